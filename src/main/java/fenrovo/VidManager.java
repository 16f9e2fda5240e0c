/*
 * Obtains, caches and refreshes a vendor-ID ticket and uses it to fetch an open ID. Cached tickets
 * are read from the outlet (phone and SD card) into volatile fields. When registration or an
 * update is due, a CSVIDBaseAndroidStruct is JCE-encoded and sent under command 5010, either
 * through a blocking ticket-registration send or through the ordinary sendShark path. The returned
 * VendorName is saved back through the outlet, and every outcome is reported through
 * TicketCallback, which also broadcasts it. Server pushes on commands 15020 and 15021 trigger
 * update checks, and static helpers send package-scoped, permission-guarded broadcasts.
 */
package fenrovo;

import Protocol.MShark.CSRegist;
import Protocol.MShark.SharkCode;
import Protocol.MVendorIDBase.CSVIDBaseAndroidStruct;
import Protocol.MVendorIDBase.VendorBuffer;
import Protocol.MVendorIDBase.VendorData;
import Protocol.MVendorIDBase.VendorInfo;
import Protocol.MVendorIDBase.VendorName;
import Protocol.MVendorIDBase.VendorTicket;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.ESharkCode;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmf.shark.api.ISharkOutlet;
import com.tencent.tmf.shark.api.ISharkPushListener;
import com.tencent.tmf.shark.api.IVidCallback;
import com.tencent.tmf.shark.api.JceStructUtil;
import com.tencent.tmf.shark.api.Shark;
import com.tencent.tmf.shark.api.Triple;

import java.util.ArrayList;

/**
 * Holds the two ticket strings and the last-check timestamp shared by every request path; all
 * ticket storage goes through sharkContext.getOutlet().
 */
public class VidManager {


    /**
     * Supplies the outlet, the env (builder flags, dispatcher, push registration, sendShark) and
     * asyncSendTicketReg used by the blocking path.
     */
    private SharkNetwork sharkContext;

    /**
     * This client's own ticket; null or empty means registration is still needed. Only refresh and
     * saveTicket write it, and saveTicket skips empty values.
     */
    private volatile String myTicket = "";
    /**
     * Shared ticket, read from SD-card storage by refresh or delivered by the outlet listener;
     * createVidPayload prefers it over myTicket.
     */
    private volatile String commonTicket = "";
    /**
     * Wall-clock millis of the last allowed update check; 0 means no check yet, which lets the
     * first unforced check pass.
     */
    private volatile long lastCheckTime = 0;

    /**
     * sharkContext must be assigned before refresh, which reads the outlet. The order is: load
     * cached tickets, listen for common-ticket updates, then register push handlers.
     */
    public VidManager(Context ctx, SharkNetwork sharkNetwork, int serverType) {
        sharkContext = sharkNetwork;
        refresh();
        sharkContext.getOutlet().regVidTicketListener(new ISharkOutlet.IVidTicketListener() {
            @Override
            public void onGetCommonTicket(String commonTicket) {
                // The qualified name is needed because the parameter shadows the field; only
                // commonTicket changes here, myTicket is left alone.
                VidManager.this.commonTicket = commonTicket;
                SharkLog.d("VidManagerV2", "[shark_vid_m]onGetCommonTicket(), \nmyTicket    : " + myTicket + "\ncommonTicket: " + commonTicket);
            }
        });

        registerPushListeners();
    }

    /**
     * Read from the builder on every call, so fetchTicket2 picks its transport from the current
     * flag.
     */
    public boolean isBlockMode(){
        return sharkContext.env.builder.vidInBlockMode;
    }

    public void refresh() {
        // Whatever the outlet returns, null included, is stored as is; TextUtils.isEmpty treats
        // null and "" alike in later checks.
        myTicket = sharkContext.getOutlet().onGetVidTicketFromPhone();
        commonTicket = sharkContext.getOutlet().onGetVidTicketFromSdCard();
        SharkLog.d("VidManagerV2", "[shark_vid]refresh(), \nmyTicket    : " + myTicket + "\ncommonTicket: " + commonTicket);
    }

    /**
     * Inner, not static, so notifyFinish can reach sharkContext for the broadcast; subclasses
     * implement only onTicketResult.
     */
    public abstract class TicketCallback {

        /**
         * Maps the raw code through ESharkCode.getSharkRet and hands it to the subclass first,
         * then broadcasts the same mapped code and vid under builder.sharkPkg, so even the empty
         * callback in checkUpdateTicket2 yields a broadcast.
         */
        void notifyFinish(int ret, String vid) {
            int retCode = ESharkCode.getSharkRet(ret);
            onTicketResult(retCode, vid);
            SharkLog.d("VidManagerV2", "[shark_vid]onTicketFinish, send broadcast, retCode: " + retCode);
            broadcastTicketGot2(Shark.getAppContext(), sharkContext.env.builder.sharkPkg, retCode, vid);
        }

        public abstract void onTicketResult(int retCode, String vid);
    }

    public Protocol.MCommon.VidTicket createVidPayload() {
        Protocol.MCommon.VidTicket vidPayload = new Protocol.MCommon.VidTicket();
        vidPayload.version = 1;
        // Example: commonTicket "" and myTicket "abc" gives ticket "abc"; a non-empty commonTicket
        // always wins.
        vidPayload.ticket = !TextUtils.isEmpty(commonTicket) ? commonTicket : myTicket;
        return vidPayload;
    }

    /**
     * Returns false whenever vid is unsupported, whatever the tickets hold; otherwise true only
     * when myTicket is null or empty. commonTicket is not consulted.
     */
    public boolean needsRegister() {
        if (!sharkContext.getOutlet().isSupportVid()) {
            return false;
        }
        return TextUtils.isEmpty(myTicket);
    }

    /**
     * Three outcomes, each reported through tc, which must therefore be non-null: unsupported
     * gives -22 with null, an existing ticket gives 0 with myTicket and no network call, and
     * otherwise a struct with update reason 0 is built from the outlet's real GUID info and
     * fetched.
     */
    public void registerTicket2( TicketCallback tc){
        if(!sharkContext.getOutlet().isSupportVid()){
            SharkLog.w("VidManagerV2", "[shark_w][shark_vid_p]checkUpdateTicket(), not support vid!");
            tc.notifyFinish(-22, null);
            return;
        }

        // Support was checked just above, so here this reduces to whether myTicket is non-empty.
        if(!needsRegister()){
            SharkLog.i("VidManagerV2", "[shark_vid]registerTicket(), not necessary, mMyTicket: " + myTicket);
            tc.notifyFinish(0, myTicket);
            return;
        }

        SharkLog.i("VidManagerV2", "[shark][shark_vid]registerTicket()");
        CSVIDBaseAndroidStruct csVidBase = buildVidStruct(sharkContext.getOutlet().onGetRealInfoOfGuid(), 0);
        fetchTicket2(csVidBase, tc);
    }


    /**
     * 并不确保一定会下发或更新本地ticket
     */
    public void checkUpdateTicket2(boolean userTrigger, boolean forceUpdate, int updateReason) {
        // Unlike registerTicket2, an unsupported state returns with no callback and no broadcast.
        if (!sharkContext.getOutlet().isSupportVid()) {
            SharkLog.w("VidManagerV2", "[shark_w][shark_vid_p]checkUpdateTicket(), not support vid!");

            return;
        }

        // userTrigger is passed as the forceCheck argument, so true bypasses the frequency gate. A
        // null result means registration is pending, the check was throttled, real info was
        // missing or nothing changed.
        CSVIDBaseAndroidStruct csVidBase = getTicketInfoIfShouldUpdate2(userTrigger, forceUpdate, updateReason);
        if (csVidBase == null) {
            return;
        }

        // The result is ignored here; notifyFinish still broadcasts it and parseScVidBase has
        // already saved any new ticket.
        fetchTicket2(csVidBase, new TicketCallback() {
            @Override
            public void onTicketResult(int retCode, String vid) {
            }
        });
    }

    /**
     * Support is checked on externalInterface, but GUID info comes from sharkContext's outlet. A
     * fresh ticket is always fetched, with no needsRegister shortcut, and on success the open ID
     * request goes out through sharkImpl.
     */
    public void fetchOpenId2(final IVidCallback vc, final ISharkOutlet externalInterface, final SharkImpl sharkImpl) {
        if (null == vc) {
            return;
        }

        if (!externalInterface.isSupportVid()) {
            SharkLog.w("VidManagerV2", "[shark_w][shark_vid_p]fetchOpenId(), not support vid!");
            vc.onCallback(-22, null);
            return;
        }

        SharkLog.i("VidManagerV2", "[shark_vid]fetchOpenId(), 1.fetchTicket...");
        CSVIDBaseAndroidStruct vidStruct = buildVidStruct(sharkContext.getOutlet().onGetRealInfoOfGuid(), 0);
        fetchTicket2(vidStruct, new TicketCallback() {
            @Override
            public void onTicketResult(int retCode, String ticket) {
                // retCode was already mapped by ESharkCode.getSharkRet in notifyFinish, so a
                // failure passes that mapped value to vc.
                if (retCode == 0) {
                    SharkLog.i("VidManagerV2", "[shark_vid]fetchOpenId(), 2.fetchOpenIdWithTicket: " + ticket);
                    fetchOpenIdWithTicket2(vc, ticket, sharkImpl);
                } else {
                    SharkLog.w("VidManagerV2", "[shark_w][shark_vid_p]fetchOpenId(), fetchTicket failed, retCode: " + retCode);
                    vc.onCallback(retCode, null);
                }
            }
        });
    }


    public void registerPushListeners() {
        // One listener instance serves both push commands; each registration below gives a
        // SharkCode prototype for decoding the payload.
        ISharkPushListener listener = new ISharkPushListener() {
            @Override
            public Triple<Long, Integer, JceStruct> onRecvPush(int seqNo, long pushId, int cmdId, JceStruct push) {
                // A null payload is logged and dropped without any ticket check.
                if (null == push) {
                    SharkLog.w("VidManagerV2", "[shark_w]onRecvPush(), null == push, cmdId: " + cmdId + " pushId: " + pushId + " SCShasimi.seqNo: "
                            + seqNo);
                    return null;
                }

                switch (cmdId) {
                    case 15021:
                    case 15020:
                        // The cast relies on both commands being registered with a SharkCode
                        // prototype below.
                        return handlePushUpdatedTicket(cmdId, pushId, seqNo, (SharkCode) push);
                    default:
                        break;
                }

                // Every push, handled or not, returns null from this listener.
                return null;
            }
        };
        SharkLog.i("VidManagerV2", "[shark_vid_push]registerPush, Cmd_SCPushUpdateTicket: B=15021|C=15020");
        sharkContext.env.registerSharkPushSimple(0L, 15021, new SharkCode(), 0, listener);
        sharkContext.env.registerSharkPushSimple(0L, 15020, new SharkCode(), 0, listener);

    }

    /**
     * myTicket comes from memory, but commonTicket is re-read from SD-card storage rather than
     * taken from the cached field, so the two values can differ.
     */
    private CSVIDBaseAndroidStruct buildVidStruct(CSRegist csRegist, int updateReason) {
        CSVIDBaseAndroidStruct struct = new CSVIDBaseAndroidStruct();
        struct.csRegist = csRegist;
        struct.myTicket = myTicket;
        struct.commonTicket = sharkContext.getOutlet().onGetVidTicketFromSdCard();
        struct.tdid_ticket = sharkContext.getOutlet().onGetOpenidTicket();
        struct.updatereason = updateReason;
        return struct;
    }

    /**
     * frequency control for update checks, skipped when forced
     */
    private boolean isAllowCheckUpdate(boolean forceCheck) {
        // Forced checks always pass and restamp the time. An unforced check is refused, without
        // touching lastCheckTime, when a check has already happened and TimeUtil.hasElapsed(curr,
        // last, 60) is false; otherwise it passes and restamps. The stamp is set before any
        // request, so a failed fetch still uses up the window.
        long currMillis = System.currentTimeMillis();
        if (forceCheck) {
            SharkLog.d("VidManagerV2", "[shark_vid]isAllowCheckUpdateWithFreqControl(), forceCheck, true");
            lastCheckTime = currMillis;
            return true;
        } else if (lastCheckTime > 0 && !TimeUtil.hasElapsed(currMillis, lastCheckTime, 60)) {
            return false;
        }
        SharkLog.d("VidManagerV2", "[shark_vid]isAllowCheckUpdateWithFreqControl(), true, mLastCheckupdateTime: " + lastCheckTime);
        lastCheckTime = currMillis;
        return true;
    }

    /**
     * @return null mean not to update
     */
    private CSVIDBaseAndroidStruct getTicketInfoIfShouldUpdate2(boolean forceCheck, boolean forceUpdate, int updateReason) {
        // An unregistered client never takes the update path; it has to go through registerTicket2
        // first. This runs before the throttle, so it does not consume the window.
        if (needsRegister()) {
            SharkLog.i("VidManagerV2", "[shark_vid]getTicketInfoIfShouldUpdate(), need register, donnot update, mMyTicket: " + myTicket);
            return null;
        }

        // The throttle is consumed here even if realInfo turns out null below.
        if (!isAllowCheckUpdate(forceCheck)) {
            return null;
        }

        CSRegist realInfo = GuidManager.getRealInfo(sharkContext.getOutlet());
        if (null == realInfo){
            SharkLog.w("VidManagerV2", "[shark_vid]getTicketInfoIfShouldUpdate(), null == realInfo");
            return null;
        }

        // Defaults to true, so a missing saved record leads to an update.
        boolean needsUpdate = true;

        if (forceUpdate) {
            SharkLog.v("VidManagerV2", "[shark_vid]getTicketInfoIfShouldUpdate(), yes, forceUpdate");
        } else {
            // The saved record is the struct stored by saveTicket on the last success, so its
            // csRegist is the info last sent to the server.
            CSVIDBaseAndroidStruct vidBase = sharkContext.getOutlet().onGetInfoSavedOfVid();
            CSRegist savedInfo = null;
            if(null != vidBase){
                savedInfo = vidBase.csRegist;
            }
            if (savedInfo == null) {
                SharkLog.w("VidManagerV2", "[shark_w][shark_vid_d]getTicketInfoIfShouldUpdate(), null == savedInfo, old vid info missed? need update...");
            } else {
                needsUpdate = GuidManager.isChanged(realInfo, savedInfo);
                if (!needsUpdate) {
                    String commonTicketSdcard = sharkContext.getOutlet().onGetVidTicketFromSdCard();
                    String currentTicket = myTicket;
                    // Example: SD card "A" and myTicket "B" gives true; either one empty, or both
                    // equal, gives false.
                    needsUpdate = !(TextUtils.isEmpty(commonTicketSdcard) || TextUtils.isEmpty(currentTicket) || commonTicketSdcard.equals(currentTicket));
                    SharkLog.v("VidManagerV2", "[shark_vid]getTicketInfoIfShouldUpdate(), info not changed, commonTicket not equals myTicket ? " + needsUpdate);
                } else {
                    SharkLog.v("VidManagerV2", "[shark_vid]getTicketInfoIfShouldUpdate(), yes, |savedInfo|" + GuidManager.toLogString(savedInfo));
                    SharkLog.v("VidManagerV2", "[shark_vid]getTicketInfoIfShouldUpdate(), yes, |realInfo |" + GuidManager.toLogString(realInfo));
                }
            }
        }

        if (!needsUpdate) {
            return null;
        }

        // The struct carries realInfo, and on success saveTicket persists it as the new comparison
        // baseline.
        CSVIDBaseAndroidStruct vidStruct = buildVidStruct(realInfo, updateReason);
        return vidStruct;
    }

    /**
     * Wraps the encoded struct in a VendorBuffer with vendorId 1 and sends it as command 5010.
     * Both branches finish by calling tc.notifyFinish exactly once, either with an error code or
     * through parseScVidBase.
     */
    private void fetchTicket2(CSVIDBaseAndroidStruct csVidBase, final TicketCallback tc) {

        VendorBuffer req = new VendorBuffer();
        req.vendorId = 1;
        // The encoder can return null; the blocking branch checks for that below before encoding
        // the outer VendorBuffer.
        req.buffer = JceStructUtil.jceStructToUTF8ByteArray(csVidBase);
        SharkLog.i("VidManagerV2", "[shark_vid]-----------------------------------");
        SharkLog.i("VidManagerV2", "[shark_vid]fetchTicket(), csVidBase.ver: " + req.vendorId + " csVidBase.buffer: " + ConvertUtil.bytesToHex(req.buffer));
        SharkLog.i("VidManagerV2", "[shark_vid]fetchTicket(),   commonTicket: " + csVidBase.commonTicket);
        SharkLog.i("VidManagerV2", "[shark_vid]fetchTicket(),   myTicket    : " + csVidBase.myTicket);
        SharkLog.i("VidManagerV2", "[shark_vid]fetchTicket(),   csRegist    : " + GuidManager.toLogString(csVidBase.csRegist));


        if (isBlockMode()) {

            SharkLog.w("VidManagerV2", "[shark_vid_mode]fetchTicket(), 阻塞模式，如果走TCP通道，ticket在997之前");

            // The sequence number links the dispatcher bookkeeping below to this one request.
            int seqNo = ConfigManager.getInstance().nextSeqNo();
            byte[] csVidBaseBin = req.buffer;
            if (null == csVidBaseBin) {
                SharkLog.w("VidManagerV2", "[shark_vid]getCSVIDBase(), jceStructToUTF8ByteArray(CSVIDBaseAndroidStruct) got null!");
                tc.notifyFinish(-20001500, null);
                return;
            }

            // The outer VendorBuffer is encoded separately, because CsSashimi carries raw bytes
            // rather than a struct.
            byte[] data = JceStructUtil.jceStructToUTF8ByteArray(req);
            if (null == data) {
                SharkLog.w("VidManagerV2", "[shark_w][shark_vid]fetchTicket(), jceStructToUTF8ByteArray(CSVIDBase) got null!");
                tc.notifyFinish(-20001500, null);
                return;
            }

            CsSashimi shaReq = new CsSashimi();
            shaReq.cmd = 5010;
            shaReq.seqNo = seqNo;
            shaReq.data = data;

            ArrayList<CsSashimi> list = new ArrayList<CsSashimi>();
            list.add(shaReq);


            // The task is registered with the dispatcher before sending, so the onTaskCallback and
            // onTaskFinished calls in the listener refer to a known seqNo.
            sharkContext.env.getDispatcher().onTaskAdded(shaReq.seqNo, 5010, -1L, null, false, false, null);


            sharkContext.asyncSendTicketReg(list, new SharkNetwork.SendResultListener() {
                @Override
                public void onSendResult(boolean success, int retCode, int mazuSeqNo, ArrayList<ScSashimi> rsList) {


                    // Dispatcher callback and finish are reported before any result check, so the
                    // task is closed on every outcome, failures included.
                    VidManager.this.sharkContext.env.getDispatcher().onTaskCallback("VidManagerV2", 5010, seqNo, 62, retCode);

                    VidManager.this.sharkContext.env.getDispatcher().onTaskFinished(seqNo);

                    // A transport failure passes the raw retCode; after that the response is
                    // checked in order: list, first element, server retCode, dataRetCode, data
                    // bytes, then decode.
                    if (retCode != 0) {
                        SharkLog.e("VidManagerV2", "[shark_e][shark_vid]fetchTicket(), retCode: " + retCode);

                        tc.notifyFinish(retCode, null);
                        return;
                    }

                    SharkLog.d("VidManagerV2", "[shark][shark_vid]fetchTicket(), retCode: " + retCode);

                    if (null == rsList) {
                        SharkLog.e("VidManagerV2", "[shark_e][shark_vid]fetchTicket(), null == scSashimis");
                        tc.notifyFinish(-21002600, null);
                        return;
                    } else if (rsList.size() <= 0) {
                        SharkLog.e("VidManagerV2", "[shark_e][shark_vid]fetchTicket(), scSashimis.size() <= 0");
                        tc.notifyFinish(-21002600, null);
                        return;
                    }

                    // Only the first response is examined; any further entries are ignored.
                    ScSashimi rs = rsList.get(0);

                    if (null == rs) {
                        SharkLog.e("VidManagerV2", "[shark_e][shark_vid]fetchTicket(), scSashimi is null");
                        tc.notifyFinish(-21002600, null);
                        return;
                    }

                    // A server error code is passed through as is, while any non-zero dataRetCode
                    // collapses to -21300000.
                    if (rs.retCode != 0) {
                        SharkLog.e("VidManagerV2", "[shark_e][shark_vid]fetchTicket(), mazu error: " + rs.retCode);
                        tc.notifyFinish(rs.retCode, null);
                        return;
                    } else if (rs.dataRetCode != 0) {
                        SharkLog.e("VidManagerV2", "[shark_e][shark_vid]fetchTicket(), dataRetCode: " + rs.dataRetCode);
                        tc.notifyFinish(-21300000, null);
                        return;
                    }

                    byte[] respData = rs.data;
                    if (null == respData) {
                        SharkLog.e("VidManagerV2", "[shark_e][shark_vid]fetchTicket(), null == respData");
                        tc.notifyFinish(-21000005, null);
                        return;
                    }

                    SharkLog.d("VidManagerV2", "[shark_vid]fetchTicket() rs.data.length: " + rs.data.length);


                    VendorData vendorData = JceStructUtil.getJceStructInner(respData, new VendorData(), false);

                    if (null == vendorData) {
                        SharkLog.e("VidManagerV2", "[shark_e][shark_vid]fetchTicket(), decode jce failed: SCVIDBase");
                        tc.notifyFinish(-21000700, null);
                        return;
                    }

                    parseScVidBase(vendorData, tc, csVidBase);
                }
            });
        } else {

            SharkLog.w("VidManagerV2", "[shark_vid_mode]fetchTicket(), 非阻塞模式，如果走TCP通道，ticket在997后");

            // The non-blocking path lets sendShark decode the reply into the VendorData prototype,
            // with 60000L as the timeout argument.
            sharkContext.env.sendShark(5010, req, new VendorData(), 0, new ISharkCallBack() {
                @Override
                public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct jceStruct) {
                    if (retCode == 0 && dataRetCode == 0 && null != jceStruct) {
                        VendorData vendorData = (VendorData) jceStruct;
                        parseScVidBase(vendorData, tc, csVidBase);
                    } else {
                        SharkLog.e("VidManagerV2", "[shark_e][shark_vid]fetchTicket(), failed, retCode: " + retCode + " dataRetCode: " + dataRetCode);
                        // The transport code takes precedence: retCode 0 with dataRetCode 5
                        // reports 5, and retCode 3 reports 3 whatever dataRetCode is.
                        tc.notifyFinish(retCode == 0 ? dataRetCode : retCode, null);
                    }
                }
            }, 60000L);
        }
    }

    /**
     * The ticket is the vendorName of a VendorName decoded from VendorData.buffer; a null buffer,
     * a failed decode or an empty name all report -21000700.
     */
    private void parseScVidBase(VendorData scVidBase, TicketCallback tc, CSVIDBaseAndroidStruct csVidBase) {

        if (null == scVidBase.buffer) {
            SharkLog.w("VidManagerV2", "[shark_w][shark_vid]parseSCVIDBase(), scVidBase.buffer == null!");
            tc.notifyFinish(-21000700, null);
            return;
        }

        VendorName scVidBaseStruct = JceStructUtil.getJceStructInner(scVidBase.buffer, new VendorName(), false);
        if (scVidBaseStruct == null || TextUtils.isEmpty(scVidBaseStruct.vendorName)) {
            SharkLog.w("VidManagerV2", "[shark_w][shark_vid]parseSCVIDBase(), parse ticket from scVidBase.buffer failed, " +
                    (null != scVidBaseStruct ? "scVidBaseStruct.ticket is empty: " + scVidBaseStruct.vendorName : "scVidBaseStruct == null"));
            tc.notifyFinish(-21000700, null);
            return;
        }

        String ticket = scVidBaseStruct.vendorName;
        SharkLog.i("VidManagerV2", "[shark_vid]parseSCVIDBase(), succ, ticket: " + ticket);

        // Saves before notifying, so callbacks and the broadcast observe the stored myTicket. The
        // request struct is saved too, becoming the baseline for later change checks.
        saveTicket(ticket, csVidBase, true);

        tc.notifyFinish(0, ticket);

    }

    /**
     * An empty ticket is ignored completely, leaving memory and storage unchanged. Otherwise the
     * order is memory, vid info, phone and SD card, with saveLocal2SP forwarded to both ticket
     * saves. The cached commonTicket field is not updated here.
     */
    private void saveTicket(String ticket, CSVIDBaseAndroidStruct vidStruct, boolean saveLocal2SP) {

        if (TextUtils.isEmpty(ticket)) {
            return;
        }

        myTicket = ticket;

        sharkContext.getOutlet().onSaveInfoOfVid(vidStruct);

        sharkContext.getOutlet().onSaveVidTicketToPhone(ticket, saveLocal2SP);

        sharkContext.getOutlet().onSaveVidTicketToSdCard(ticket, saveLocal2SP);

    }


    private Triple<Long, Integer, JceStruct> handlePushUpdatedTicket(int cmdId, long pushId, int seqNo, SharkCode scCode) {

        SharkLog.i("VidManagerV2", "[shark_push_handle][shark_vid_push]handleSCPushUpdatedTicket(), cmdId: " + cmdId + " pushId: " + pushId + " scSashimiSeqNo: " + seqNo + " 更新模式: " + (scCode.code == 0 ? "无条件更新" : "字段变化才更新"));

        // Code 0 forces an update, code 1 updates only if GUID info or tickets differ, and any
        // other code does nothing. Both cases pass true as the first argument, which bypasses the
        // frequency gate, and use update reason 1.
        if (scCode.code == 0) {
            checkUpdateTicket2(true/*用户触发*/, true/*强制更新*/, 1);
        } else if (scCode.code == 1) {
            checkUpdateTicket2(true/*用户触发*/, false/*不强制更新*/, 1);
        }


        return null;
    }

    /**
     * Sends the ticket as a version-1 VendorTicket under command 5011 through sharkImpl rather
     * than sharkContext.env, and delivers VendorInfo.vendorName as the open ID.
     */
    private void fetchOpenIdWithTicket2(final IVidCallback vc, String ticket, SharkImpl sharkImpl) {

        SharkLog.d("VidManagerV2", "[shark_w][shark_vid]fetchOpenIdWithTicket(), ticket: " + ticket);

        VendorTicket openIdReq = new VendorTicket();
        openIdReq.ver = 1;
        openIdReq.ticket = ticket;

        sharkImpl.sendShark(5011, openIdReq, new VendorInfo(), 0, new ISharkCallBack() {
            @Override
            public void onFinish(int seqno, int cmdId, int retCode, int dataRetCode, JceStruct scJceStruct) {

                if (retCode == 0 && dataRetCode == 0 && null != scJceStruct) {
                    VendorInfo vidInfo = (VendorInfo) scJceStruct;
                    SharkLog.i("VidManagerV2", "[shark_w][shark_vid_p]fetchOpenIdWithTicket(), succ, parsed vid(openid): " + vidInfo.vendorName);
                    vc.onCallback(0, vidInfo.vendorName);
                } else {
                    SharkLog.w("VidManagerV2", "[shark_w][shark_vid_p]fetchOpenIdWithTicket(), failed: \nticket\t\t\t: " + ticket + "\nretCode\t\t: " + retCode + "\ndataRetCode\t: " + dataRetCode);
                    // Same precedence as in fetchTicket2: a non-zero retCode wins, otherwise
                    // dataRetCode is reported.
                    int rc = (retCode == 0 ? dataRetCode : retCode);
                    vc.onCallback(rc, null);
                }
            }
        }, 60000L);

    }


    /**
     * The action embeds this app's own package name, setPackage keeps delivery within that
     * package, and receivers must hold Shark.getPermissionString(). pkgName travels under "k.s.p",
     * and any Throwable is caught and only logged at debug level.
     */
    public static void sendRegisterTicketRequest(Context ctx, String pkgName) {
        try {
            SharkLog.i("VidManagerV2", "[shark_vid][shark_ipc]requestMainChannelRegisterTicket()");
                String action = String.format("action.reg.tk:%s", ctx.getPackageName());
                Intent intent = new Intent(action);
                intent.setPackage(ctx.getPackageName());
                intent.putExtra("k.s.p", pkgName);
                ctx.sendBroadcast(intent, Shark.getPermissionString());
        } catch (Throwable e) {
            SharkLog.d("VidManagerV2", "[shark_e][shark_vid][shark_ipc]requestMainChannelRegisterTicket(): " + e, e);
        }
    }

    /**
     * Same delivery rules as the register request, adding the mapped result code under "k.rc" and
     * the ticket, possibly null, under "k.tk".
     */
    public static void broadcastTicketGot2(Context ctx, String pkgName, int retCode, String vid) {
        try {
                String action = String.format("action.tk.got:%s", ctx.getPackageName());
                Intent intent = new Intent(action);
                intent.setPackage(ctx.getPackageName());
                intent.putExtra("k.s.p", pkgName);
                intent.putExtra("k.rc", retCode);
                intent.putExtra("k.tk", vid);
                ctx.sendBroadcast(intent, Shark.getPermissionString());
        } catch (Throwable e) {
            SharkLog.d("VidManagerV2", "[shark_w][shark_vid][shark_ipc]broadcastTicketGot(): " + e, e);
        }
    }


    /**
     * Same delivery rules, with action prefix "action.get.vid" and only the "k.s.p" extra.
     */
    public static void sendGetVidRequest(Context context, String pkgName) {
        try {
            SharkLog.i("VidManagerV2", "[shark_vid][shark_ipc]requestMainChannelRegisterTicket()");
                String action = String.format("action.get.vid:%s", context.getPackageName());
                Intent intent = new Intent(action);
                intent.setPackage(context.getPackageName());
                intent.putExtra("k.s.p", pkgName);
                context.sendBroadcast(intent, Shark.getPermissionString());
        } catch (Throwable e) {
            SharkLog.d("VidManagerV2", "[shark_e][shark_vid][shark_ipc]requestMainChannelRegisterTicket(): " + e, e);
        }
    }


    /**
     * Like broadcastTicketGot2, but the value goes under "k.v" and the action prefix is
     * "action.vid.got".
     */
    public static void broadcastVidGot2(Context ctx, String pkgName, int retCode, String vid) {
        try {
                String action = String.format("action.vid.got:%s", ctx.getPackageName());
                Intent intent = new Intent(action);
                intent.setPackage(ctx.getPackageName());
                intent.putExtra("k.s.p", pkgName);
                intent.putExtra("k.rc", retCode);
                intent.putExtra("k.v", vid);
                ctx.sendBroadcast(intent, Shark.getPermissionString());
        } catch (Throwable e) {
            SharkLog.d("VidManagerV2", "[shark_w][shark_vid][shark_ipc]broadcastVidGot(): " + e, e);
        }
    }

}
