/*
 * Queues outgoing batches of CsSashimi requests, holds them back until a guid exists (and, in
 * block mode, a vid ticket too), wraps each batch into a CsShark inside an encrypted and signed
 * CsSharkSkin, and hands it to SharkSender; replies are decrypted, split into responses, pushes
 * and gifts, and routed back to each sender's callback. enqueueSend fills waitingQueue and posts
 * MSG_SHARK_SEND to workHandler, which drains the queue into submitSharkSend2; that moves each
 * send into sendingMap and arms a timeout on mainHandler before sending. SharkSender reports
 * through sendListener into handleOnFinish2 or handleSharkSendFinish2, and every path ends in
 * handleSharkSendFinish2, which cancels the timeout, drops the map entry and calls the sender
 * back. Guid and ticket registration use dedicated sends kept in guidSharkSend and ticketSharkSend
 * that skip the waiting queue, while an instance that is not the main shark asks the main channel
 * through GuidManager and VidManager.
 */
package fenrovo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.tmf.shark.api.ESharkCode;
import com.tencent.tmf.shark.api.IGuidCallback;
import com.tencent.tmf.shark.api.ISharkOutlet;
import com.tencent.tmf.shark.api.IVidCallback;
import com.tencent.tmf.shark.api.IVidTicketCallback;
import com.tencent.tmf.shark.api.JceStructUtil;
import com.tencent.tmf.shark.api.SecretKey;
import com.tencent.tmf.shark.api.Shark;
import com.tencent.tmf.shark.utils.net.NetworkUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

import Protocol.MCommon.CsSharkFin;
import Protocol.MCommon.VidTicket;

/**
 * 此类作为Shark业务处理模块，包括guid获取、ticket获取、CsShark的包装、请求分发、Shark回包和push的解析
 */
public class SharkNetwork {

    private static final String TAG = "SharkNetwork";

    private Context mContext;
    private CallbackRegistry callbacks;
    private PushListener pushListener;

    /**
     * Supplies the builder settings (serverType, isMainShark, sharkPkg), the looper that both
     * handlers run on, the stats dispatcher and the cryptor used for bodies.
     */
    public SharkImpl env;

    private KeyManager secretKeyManager;
    private GuidManager guidManager;
    private VidManager ticketManager;
    /**
     * Holds the newest token taken from replies; buildCsShark copies it into every outgoing
     * CsShark, and handleOnFinish2 replaces it whenever a reply carries a non-empty newestToken.
     */
    private TextHolder tokenManager;
    /**
     * Background pool for registration, update checks and the actual send, so that work never runs
     * on the handler's looper thread.
     */
    private ExecutorService runPool;
    /**
     * Serializes every queue decision (drain, register, abort, resend) on the env looper, one
     * message at a time.
     */
    private WorkHandler workHandler;
    /**
     * Carries only the per-send timeout messages, with the SharkSend as msg.obj, so
     * removeMessages(WHAT_SHARK_TIME_OUT, send) cancels exactly one send's timer.
     */
    private Handler mainHandler;
    private SharkSender sharkSender;

    private ISharkOutlet sharkOutlet;

    /**
     * Latest guid registration send, replaced by each asyncSendGuidReg call; findSendBySeq checks
     * it before sendingMap, and MSG_SHARK_SEND_REGISTER resubmits it from here.
     */
    private SharkSend guidSharkSend = null;
    /**
     * Latest ticket registration send, handled the same way as guidSharkSend but selected by
     * MSG_SHARK_SEND_TICKET.
     */
    private SharkSend ticketSharkSend = null;

    /**
     * Sends accepted but not yet submitted; every access locks on the list itself, and readers
     * take a clone under the lock and iterate the copy afterwards.
     */
    private ArrayList<SharkSend> waitingQueue = new ArrayList<>();
    /**
     * Submitted sends awaiting a reply or a timeout, keyed by sharkSeq and locked on the map
     * itself; removing an entry is how a finish claims a send, so a later timeout for it finds
     * nothing.
     */
    private LinkedHashMap<Integer, SharkSend> sendingMap = new LinkedHashMap<>();
    /**
     * Guards against starting a second guid registration; set before fetchGuidAsync and cleared in
     * its finish callback, while guidRegStartMillis lets a flag older than the guard window be
     * ignored.
     */
    private boolean guidRegistering = false;
    private boolean ticketRegistering = false;
    private long guidRegStartMillis = 0;
    private long ticketRegStartMillis = 0;

    /**
     * Ensures the one-time ticket request made after the first good reply with sashimis happens at
     * most once per instance.
     */
    private boolean ticketRequested = false;
    /**
     * lastSharkFin is the fin last attached on the TCP channel and sharkFinNeeded is set when the
     * server returns retCode 3; together they decide whether a TCP send must carry a CsSharkFin.
     */
    private CsSharkFin lastSharkFin;
    private boolean sharkFinNeeded = false;
    /**
     * Built lazily in buildSharkFin and then reused for the life of this instance.
     */
    private String processTag;

    /**
     * Schedules the phone/SD-card consistency check three seconds later; instances that are not
     * the main shark skip it inside triggerCheckUpdate2.
     */
    public void onInitFinish() {
        SharkLog.info("SharkNetwork", "[shark_init][shark_guid][shark_vid]onInitFinish()");
        triggerCheckUpdate2();
    }

    /**
     * SharkSender reports here: a failure ends the send at once with no response sashimis, while a
     * finish, even with a non-zero retCode, goes through handleOnFinish2, which decides between a
     * single send and a batch failure.
     */
    private SharkSender.SenderListener sendListener = new SharkSender.SenderListener() {
        @Override
        public void onSendFailed(boolean isTcpChannel, int retCode, SharkSend send) {
            SharkLog.error("SharkNetwork", "[shark_e]onSendFailed(), isTcpChannel: " + isTcpChannel + " retCode: " + retCode + (send != null ? " sharkSeq: " + send.sharkSeq : "sharkSend == null"));
            handleSharkSendFinish2(isTcpChannel, send, retCode, 0, null);
        }

        @Override
        public void onSendFinish(boolean isTcpChannel, int retCode, byte[] respData, SharkSend send) {
            handleOnFinish2(isTcpChannel, retCode, respData, send);
        }
    };

    /**
     * Both handlers are built on env.getLooper(), so the queue logic and the timeout callbacks
     * share one thread; the managers and SharkSender receive this instance, and the same
     * serverType is given to the guid, vid and sender parts.
     */
    SharkNetwork(Context context, ISharkOutlet sharkOutlet, CallbackRegistry callbacks, PushListener pushListener, SharkImpl env) {
        SharkLog.info("SharkNetwork", "[shark_init]SharkNetwork()");
        this.mContext = context;
        this.sharkOutlet = sharkOutlet;
        this.callbacks = callbacks;
        this.pushListener = pushListener;
        this.env = env;
        int serverType = env.builder.serverType;
        secretKeyManager = new KeyManager(context, this);
        guidManager = new GuidManager(context, this, serverType);
        ticketManager = new VidManager(context, this, serverType);
        tokenManager = new TextHolder();

        runPool = TaskPool.createPool("SharkNetwork-SharkRunPool");
        sharkSender = new SharkSender(context, sharkOutlet, serverType, sendListener, this);

        workHandler = new WorkHandler(this.env.getLooper());
        mainHandler = new Handler(this.env.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHAT_SHARK_TIME_OUT) {
                    onTimeout2((SharkSend) msg.obj);
                }
            }
        };
    }

    public SendStats getSendStats() {
        return sharkSender.getStats();
    }

    public String getGuid() {
        return guidManager.getGuid();
    }

    /**
     * With queryPhone set, a guid already stored on the phone is returned synchronously with code
     * 0 and nothing is registered or sent; otherwise the callback is left in the registry and
     * registration starts locally on the main shark or through the main channel elsewhere.
     */
    public void requestGuid(IGuidCallback callback, boolean queryPhone) {
        if (queryPhone) {
            String guidFromPhone = sharkOutlet.onGetGuidFromPhone();
            if (!TextUtils.isEmpty(guidFromPhone)) {
                callback.onCallback(0, guidFromPhone);
                return;
            }
        }

        if (callbacks != null) {
            callbacks.registerGuidCallback(callback);
        }

        if (!env.builder.isMainShark) {
            SharkLog.info(TAG, "[shark_guid][shark_ipc] getGuidAsyn(), send MSG_REQUEST_MAINCHANNEL_REG_GUID");
            // Removing any pending request first collapses a burst of calls into a single
            // main-channel request.
            workHandler.removeMessages(MSG_REQUEST_MAINCHANNEL_REG_GUID);
            workHandler.sendEmptyMessage(MSG_REQUEST_MAINCHANNEL_REG_GUID);
        } else {
            triggerGuidRegister();
        }
    }

    /**
     * 获取vid
     */
    public void getVidAsyn(IVidCallback vidCallback) {
        if (!env.builder.isMainShark) {
            SharkLog.info(TAG, "[shark_vid][shark_ipc] getVidAsyn(), !isMainShark, regVidCallback() & requestMainChannelGetVid()");
            if (callbacks != null) {
                callbacks.registerVidCallback(vidCallback);
            }
            workHandler.removeMessages(MSG_REQUEST_MAINCHANNEL_GET_VID);
            workHandler.sendEmptyMessage(MSG_REQUEST_MAINCHANNEL_GET_VID);
            SharkLog.info(TAG, "[shark_vid][shark_ipc] getVidAsyn(), !isMainShark, send MSG_REQUEST_MAINCHANNEL_GET_VID");
        } else {
            ticketManager.fetchOpenId2(new IVidCallback() {
                @Override
                public void onCallback(int retCode, String openId) {
                    vidCallback.onCallback(retCode, openId);
                    VidManager.broadcastVidGot2(mContext, env.builder.sharkPkg, retCode, openId);
                }
            }, sharkOutlet, env);
        }
    }

    /**
     * 获取TICKET
     */
    public void requestVidTicket(IVidTicketCallback callback, boolean queryPhone) {
        if (queryPhone) {
            String vidTicketFromPhone = sharkOutlet.onGetVidTicketFromPhone();
            if (!TextUtils.isEmpty(vidTicketFromPhone)) {
                callback.onCallback(0, vidTicketFromPhone);
                return;
            }
        }
        if (callbacks != null) {
            callbacks.registerTicketCallback(callback);
        }
        if (!env.builder.isMainShark) {
            SharkLog.info(TAG, "[shark_vid][shark_ipc] getVidTicketAsyn(), send MSG_REQUEST_MAINCHANNEL_REG_TICKET");
            workHandler.removeMessages(MSG_REQUEST_MAINCHANNEL_REG_TICKET);
            workHandler.sendEmptyMessage(MSG_REQUEST_MAINCHANNEL_REG_TICKET);
        } else {
            triggerTicketRegister();
        }
    }


    public ISharkOutlet getOutlet() {
        return sharkOutlet;
    }

    /**
     * The send gets timeoutMillis 0, so submitSharkSend2 falls back to TIME_OUT_MILLIS, and the
     * channel choice is stored through setFlag in its flag field.
     */
    public void asyncSend(boolean isTcpChannel, int sendType, long extra, ArrayList<CsSashimi> csSashimis, SendResultListener callback) {
        SharkSend send = new SharkSend(sendType, false, false, false, extra, csSashimis, callback, 0);
        send.setFlag(isTcpChannel);
        this.enqueueSend(send);

        // On the main shark a guid update check follows every send, unless the batch itself
        // carries a cmd 2 sashimi; for example, a batch of cmds 1 and 2 skips the check, a batch
        // of cmds 1 and 3 triggers it.
        boolean checkGuid = env.builder.isMainShark;
        for (CsSashimi s : csSashimis) {
            if (s.cmd == 2) {
                checkGuid = false;
                SharkLog.warn(TAG, "[shark_guid_k] asyncSendShark(), donot trigger update guid for already exist in csSashimis!");
            }
        }
        if (checkGuid) {
            guidManager.checkUpdateGuid(false, null);
        }
    }

    /**
     * 请求入队，交由MSG_SHARK_SEND统一判断是否要发送
     */
    public void enqueueSend(SharkSend s) {
        if (s == null || s.sashimis == null || s.sashimis.size() <= 0) {
            return;
        }
        synchronized (waitingQueue) {
            waitingQueue.add(s);
            SharkLog.info(TAG, "asyncSendShark() mSharkQueueWaiting.size(): " + waitingQueue.size());
        }

        for (CsSashimi request : s.sashimis) {
            if (request == null) {
                continue;
            }
            env.getDispatcher().reportSashimi(TAG, request.cmd, request.seqNo, request, 20);
        }

        // No removeMessages here; duplicate MSG_SHARK_SEND messages are harmless because the
        // handler removes the pending ones and drains the whole queue in one pass.
        workHandler.sendEmptyMessage(MSG_SHARK_SEND);
    }

    /**
     * The registration send bypasses waitingQueue, because MSG_SHARK_SEND refuses to drain while
     * the guid is empty and would never submit it; MSG_SHARK_SEND_REGISTER submits it directly on
     * the TCP path.
     */
    public void asyncSendGuidReg(ArrayList<CsSashimi> csSashimis, SendResultListener callback) {
        guidSharkSend = new SharkSend(0, true, false, false, 0, csSashimis, callback, 0);
        guidSharkSend.isGuidRegister = true;
        Message m = workHandler.obtainMessage(MSG_SHARK_SEND_REGISTER, MSG_SHARK_SEND_GUID, 0);
        m.sendToTarget();
    }

    /**
     * Same as asyncSendGuidReg but for the ticket; the send is marked isTicketRegister so an
     * expired key or a token resend routes it back through MSG_SHARK_SEND_REGISTER.
     */
    public void asyncSendTicketReg(ArrayList<CsSashimi> csSashimis, SendResultListener callback) {
        ticketSharkSend = new SharkSend(0, true, false, false, 0, csSashimis, callback, 0);
        ticketSharkSend.isTicketRegister = true;
        Message m = workHandler.obtainMessage(MSG_SHARK_SEND_REGISTER, MSG_SHARK_SEND_TICKET, 0);
        m.sendToTarget();
    }

    /**
     * 将sharkSend转化为可以发送的byte[]，并完成CsShark和CsSharkSkin的封装
     */
    public byte[] createSendBytes2(SharkSend sharkSend, boolean isTcpChannel, String guid, ISharkOutlet sharkOutlet) {
        if (sharkSend == null) {
            return null;
        }

        byte[] data;
        if (sharkSend.isHello) {
            data = new byte[]{sharkSend.helloCode};
        } else {
            sharkSend.secretKey = secretKeyManager.getSecretKey();
            CsShark csShark = buildCsShark(Shark.getAppContext(), isTcpChannel, sharkSend, sharkSend.secretKey, sharkSend.sashimis, guid, sharkOutlet, env.builder.isMainShark);
            data = encodeSendBytes(csShark, guid, sharkSend);
        }

        SharkLog.info(TAG, "createSendBytes(), isHello? " + sharkSend.isHello
                + " sendData.length: " + (data != null ? data.length : -1));
        return data;
    }

    public void reportStat(SharkSend send, int stat, int statRet, int serverRet) {
        env.getDispatcher().reportSharkSend(TAG, stat, send, statRet, serverRet);
    }

    void refreshGuid2() {
        SharkLog.info(TAG, "[shark_guid]refreshGuid()");
        guidManager.refresh();
    }

    void refreshTicket2() {
        SharkLog.info(TAG, "[secret_key]refreshTicket()");
        ticketManager.refresh();
    }

    /**
     * 本地guid发生变更，1秒后检查更新guid
     */
    void onGuidInfoChange() {
        SharkLog.info(TAG, "[shark_guid] onGuidInfoChange(), send msg: MSG_CHECK_UPDATE_GUID in 1s");
        workHandler.removeMessages(MSG_CHECK_UPDATE_GUID);
        workHandler.sendEmptyMessageDelayed(MSG_CHECK_UPDATE_GUID, 1000);
    }

    /**
     * Same one-second debounce as onGuidInfoChange, ending in a forced ticket check.
     */
    void onVidInfoChange2() {
        SharkLog.info(TAG, "[shark_vid] onVidInfoChange(), send msg: MSG_CHECK_UPDATE_TICKET in 1s");
        workHandler.removeMessages(MSG_CHECK_UPDATE_TICKET);
        workHandler.sendEmptyMessageDelayed(MSG_CHECK_UPDATE_TICKET, 1000);
    }

    /**
     * Collapses repeated triggers into one MSG_REG_GUID; a registration already running is
     * filtered again on the pool by the guidRegistering guard.
     */
    void triggerGuidRegister() {
        workHandler.removeMessages(MSG_REG_GUID);
        workHandler.sendEmptyMessage(MSG_REG_GUID);
    }

    /**
     * The callback ignores the result; on the main shark getVidAsyn still passes the vid to
     * VidManager.broadcastVidGot2.
     */
    void prefetchVid() {
        this.getVidAsyn(new IVidCallback() {
            @Override
            public void onCallback(int retCode, String svid) {
            }
        });
    }

    void triggerTicketRegister() {
        workHandler.removeMessages(MSG_REG_TICKET);
        workHandler.sendEmptyMessage(MSG_REG_TICKET);
    }

    /**
     * Only the main shark runs the check, three seconds after being triggered, and a repeated
     * trigger restarts the delay.
     */
    private void triggerCheckUpdate2() {
        if (!env.builder.isMainShark) {
            return;
        }
        workHandler.removeMessages(MSG_CHECK_UPDATE);
        workHandler.sendEmptyMessageDelayed(MSG_CHECK_UPDATE, 3000);
        SharkLog.debug("SharkNetwork", "[shark_vid][shark_guid]triggerCheckUpdate(), send msg: MSG_CHECK_UPDATE in 3s");
    }

    /**
     * 需要guid时的处理
     */
    private void handleOnNeedGuid2() {
        dispatchMessageSend(23);
        requestGuid(new IGuidCallback() {
            @Override
            public void onCallback(int retCode, String guid) {
                SharkLog.info(TAG, "[shark_guid]handleOnNeedGuid()-onCallback, invoke onGuidRegisterResult? " + !env.builder.isMainShark);
                if (!env.builder.isMainShark) {
                    onGuidRegisterResult2(retCode);
                }
            }
        }, false);
    }

    /**
     * 需要ticket时的处理
     */
    private void handleOnNeedVidTicket2() {
        dispatchMessageSend(25);
        requestVidTicket(new IVidTicketCallback() {
            @Override
            public void onCallback(int retCode, String ticket) {
                SharkLog.info(TAG, "[shark_vid]handleOnNeedVidTicket()-onCallback, invoke onTicketRegisterResult? " + !env.builder.isMainShark);
                if (!env.builder.isMainShark) {
                    onTicketRegisterResult2(retCode);
                }
            }
        }, false);
    }

    /**
     * Only reports the given stat for each waiting sashimi; the queue is cloned under its lock so
     * the reporting runs without holding it, and no send is removed or submitted.
     */
    private void dispatchMessageSend(int stat) {
        ArrayList<SharkSend> waitingCpy = null;
        synchronized (waitingQueue) {
            waitingCpy = (ArrayList<SharkSend>) waitingQueue.clone();
        }
        if (waitingCpy == null || waitingCpy.size() <= 0) {
            return;
        }
        for (SharkSend send : waitingCpy) {
            reportSendStats(send, stat);
        }
    }

    private void reportSendStats(SharkSend send, int stat) {
        if (send == null || send.sashimis == null || send.sashimis.size() <= 0) {
            return;
        }
        for (CsSashimi request : send.sashimis) {
            if (request == null) {
                continue;
            }
            env.getDispatcher().reportSashimi(TAG, request.cmd, request.seqNo, request, stat);
        }
    }

    /**
     * Runs the queue state machine on the env looper; registration and update checks are pushed to
     * runPool from here, while the main-channel requests run inline.
     */
    private class WorkHandler extends LooperHandler {

        public WorkHandler(Looper looper) {
            super(looper, TAG + "-WorkHandler");
        }

        @Override
        public void onHandleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHARK_SEND:
                    SharkLog.info(TAG, "MSG_SHARK_SEND");
                    // Pending duplicates are removed because this pass drains everything that is
                    // queued now.
                    workHandler.removeMessages(MSG_SHARK_SEND);
                    // Without a guid the queue is left intact and a registration starts; a
                    // successful registration posts MSG_SHARK_SEND again, and a failed one empties
                    // the queue through handleBatchError2.
                    if (guidManager.isGuidEmpty()) {
                        SharkLog.warn(TAG, "[shark_guid] MSG_SHARK_SEND, without guid, handleOnNeedGuid()");
                        handleOnNeedGuid2();
                        return;
                    }

                    // In block mode sends also wait for a vid ticket; outside block mode they go
                    // out even while the ticket still needs registering.
                    if (ticketManager.isBlockMode() && ticketManager.needsRegister()) {
                        SharkLog.warn(TAG, "[shark_vid] MSG_SHARK_SEND, without vid ticket, handleOnNeedVidTicket()");
                        handleOnNeedVidTicket2();
                        return;
                    }
                    ArrayList<SharkSend> tmpQueue = null;
                    synchronized (waitingQueue) {
                        if (waitingQueue.size() <= 0) {
                            // This break leaves the whole switch case, so an empty queue submits
                            // nothing.
                            break;
                        }
                        // The queue is cloned and cleared under the lock, so sends enqueued during
                        // submission wait for the next MSG_SHARK_SEND.
                        tmpQueue = (ArrayList<SharkSend>) waitingQueue.clone();
                        waitingQueue.clear();
                    }

                    for (SharkSend send : tmpQueue) {
                        if (send == null) {
                            continue;
                        }
                        // Hello sends are passed with false and every other send with true.
                        if (send.isHello) {
                            submitSharkSend2(false, send);
                        } else {
                            submitSharkSend2(true, send);
                        }
                    }
                    break;
                case MSG_REG_TICKET: {
                    SharkLog.debug("SharkNetwork", "[shark_vid]handle MSG_SHARK_REG_TICKET");
                    runPool.submit(new NamedTask() {
                        @Override
                        public void runTask() {
                            // A new ticket registration is skipped while one is flagged as running
                            // and started less than 3 minutes ago. The flag is cleared in the
                            // finish callback.
                            if (ticketRegistering && TimeUtil.isWithin(System.currentTimeMillis(), ticketRegStartMillis, 3)) {
                                SharkLog.warn("SharkNetwork", "[shark_vid]registering ticket, ignore, millis since start reg: "
                                        + (System.currentTimeMillis() - ticketRegStartMillis));
                                return;
                            }
                            ticketRegistering = true;
                            ticketRegStartMillis = System.currentTimeMillis();
                            // The flag is cleared before the result is forwarded, so a
                            // registration triggered by that result is not rejected by the guard.
                            ticketManager.registerTicket2(ticketManager.new TicketCallback() {
                                @Override
                                public void onTicketResult(int ret, String ticket) {
                                    ticketRegistering = false;
                                    onTicketRegisterResult2(ret);
                                }
                            });
                        }
                    });
                    break;
                }
                // Uses the same running-flag and start-time guard as the ticket case, so a
                // duplicate request within the window is dropped.
                case MSG_REG_GUID: {
                    SharkLog.info(TAG, "[shark_guid_d]handle MSG_SHARK_REG_GUID");
                    runPool.submit(new NamedTask() {
                        @Override
                        public void runTask() {
                            if (guidRegistering && TimeUtil.isWithin(System.currentTimeMillis(), guidRegStartMillis, 3)) {
                                SharkLog.warn(TAG, "[shark_guid_d]registering guid, ignore, millis since start reg: "
                                        + (System.currentTimeMillis() - guidRegStartMillis));
                                return;
                            }
                            guidRegistering = true;
                            guidRegStartMillis = System.currentTimeMillis();
                            guidManager.fetchGuidAsync(new GuidManager.GuidCallback() {
                                @Override
                                public void onGuidFinish(int seqNo, int retCode, int errCode, String guid) {
                                    // The error code is mapped through ESharkCode.getSharkRet, and
                                    // that mapped value, not retCode, decides success in
                                    // onGuidRegisterResult2; retCode and seqNo only feed the stat
                                    // report.
                                    errCode = ESharkCode.getSharkRet(errCode);
                                    SharkLog.info(TAG, "[shark_guid_d]onGuidFinish(), send broadcast, retCode: " + errCode);
                                    // The flag is cleared before the broadcast and the queue
                                    // resume, for the same reason as in the ticket case.
                                    guidRegistering = false;
                                    GuidManager.broadcastGuidGot2(mContext, env.builder.sharkPkg, errCode, guid);
                                    onGuidRegisterResult2(errCode);
                                    env.getDispatcher().reportRawStat(SharkNetwork.TAG, retCode, seqNo, 62, errCode);
                                    env.getDispatcher().clearGuidRegister(seqNo);
                                }
                            });
                        }
                    });
                    break;
                }
                // Forced guid update check, run on the pool to keep the looper free.
                case MSG_CHECK_UPDATE_GUID: {
                    runPool.submit(new NamedTask() {
                        @Override
                        public void runTask() {
                            SharkLog.info(TAG, "[shark_guid]deal msg: MSG_CHECK_UPDATE_GUID");
                            guidManager.checkUpdateGuid(true, null);
                        }
                    });
                    break;
                }
                case MSG_CHECK_UPDATE_TICKET: {
                    runPool.submit(new NamedTask() {
                        @Override
                        public void runTask() {
                            SharkLog.info(TAG, "[shark_vid]deal msg: MSG_CHECK_UPDATE_TICKET");
                            ticketManager.checkUpdateTicket2(true, false, 0);
                        }
                    });
                    break;
                }
                // The three main-channel requests go from an instance that is not the main shark
                // to the main process and run inline on the handler.
                case MSG_REQUEST_MAINCHANNEL_REG_GUID: {
                    GuidManager.sendRegisterGuidRequest(mContext, env.builder.sharkPkg);
                    break;
                }
                case MSG_REQUEST_MAINCHANNEL_REG_TICKET: {
                    VidManager.sendRegisterTicketRequest(mContext, env.builder.sharkPkg);
                    break;
                }
                case MSG_REQUEST_MAINCHANNEL_GET_VID: {
                    VidManager.sendGetVidRequest(mContext, env.builder.sharkPkg);
                    break;
                }
                case MSG_CHECK_UPDATE: {
                    SharkLog.debug("SharkNetwork", "[shark_guid][shark_vid]deal msg: MSG_CHECK_UPDATE");
                    checkUpdate();
                    break;
                }
                // Posted 100 ms after a secret-expired reply by handleParsedFinish, with the send
                // as msg.obj.
                case MSG_SHARK_SEND_ABORT:
                    SharkSend abortedSend = (SharkSend) msg.obj;
                    if (abortedSend != null) {
                        // The send leaves sendingMap and goes back to the waiting queue (a ticket
                        // register send goes through MSG_SHARK_SEND_REGISTER) under its old
                        // sharkSeq. submitSharkSend2 then puts it back into the map and posts a
                        // new timeout.
                        synchronized (sendingMap) {
                            sendingMap.remove(abortedSend.sharkSeq);
                        }
                        if (abortedSend.isTicketRegister) {
                            Message m = workHandler.obtainMessage(MSG_SHARK_SEND_REGISTER, MSG_SHARK_SEND_TICKET, 0);
                            m.sendToTarget();
                            break;
                        }
                        synchronized (waitingQueue) {
                            waitingQueue.add(abortedSend);
                        }
                        SharkLog.verbose(TAG, "[shark_w][secret_key]密钥过期，将任务放回等待队列重发一次！sharkSeq: " + abortedSend.sharkSeq);
                        workHandler.sendEmptyMessage(MSG_SHARK_SEND);
                    }
                    break;
                // arg1 selects which stored registration send to submit; if the selected field is
                // still null, nothing is sent.
                case MSG_SHARK_SEND_REGISTER:
                    workHandler.removeMessages(MSG_SHARK_SEND_REGISTER);
                    if (guidSharkSend != null && msg.arg1 == MSG_SHARK_SEND_GUID) {
                        submitSharkSend2(true, guidSharkSend);
                    } else if (ticketSharkSend != null && msg.arg1 == MSG_SHARK_SEND_TICKET) {
                        submitSharkSend2(true, ticketSharkSend);
                    }
                    break;
            }
        }
    }

    /**
     * Handler what codes for workHandler; MSG_SHARK_SEND_GUID and MSG_SHARK_SEND_TICKET are arg1
     * values of MSG_SHARK_SEND_REGISTER, so sharing numbers with MSG_REG_TICKET and MSG_REG_GUID
     * does not matter.
     */
    private static final int MSG_CHECK_UPDATE_GUID = 4;
    private static final int MSG_CHECK_UPDATE_TICKET = 5;
    private static final int MSG_CHECK_UPDATE = 10;
    private static final int MSG_SHARK_SEND_ABORT = 11;
    private static final int MSG_SHARK_SEND = 1;
    private static final int MSG_REG_TICKET = 2;
    private static final int MSG_REG_GUID = 3;
    private static final int MSG_REQUEST_MAINCHANNEL_REG_GUID = 6;
    private static final int MSG_REQUEST_MAINCHANNEL_REG_TICKET = 7;
    private static final int MSG_REQUEST_MAINCHANNEL_GET_VID = 8;
    // 发送guid/ticket注册任务，arg1区分类型
    private static final int MSG_SHARK_SEND_REGISTER = 20;
    private static final int MSG_SHARK_SEND_GUID = 2;
    private static final int MSG_SHARK_SEND_TICKET = 3;

    /**
     * For guid and ticket alike, the phone value is copied to the SD card only when the phone has
     * one and the card is empty. Equal values or an empty phone value only log "do nothing", and
     * two different non-empty values skip both branches. Both update checks are then forced
     * whatever the outcome.
     */
    private void checkUpdate() {
        String guidFromPhone = sharkOutlet.onGetGuidFromPhone();
        String guidFromSd = sharkOutlet.onGetGuidFromSdCard();
        SharkLog.info(TAG, "[shark_guid][check update]  fromPhone: " + guidFromPhone + " fromSDCard: " + guidFromSd);
        if (TextUtils.isEmpty(guidFromPhone) || TextUtils.isEmpty(guidFromSd) || equalsNullSafe(guidFromPhone, guidFromSd)) {
            if (!TextUtils.isEmpty(guidFromPhone) && TextUtils.isEmpty(guidFromSd)) {
                SharkLog.info(TAG, "[shark_guid][check update]  sdcard permission granted, save guid to sdcard");
                sharkOutlet.onSaveGuidToSdCard(guidFromPhone, false);
            } else {
                SharkLog.info(TAG, "[shark_guid][check update]  do nothing");
            }
        }

        String vidFromPhone = sharkOutlet.onGetVidTicketFromPhone();
        String vidFromSDCard = sharkOutlet.onGetVidTicketFromSdCard();
        SharkLog.debug(TAG, "[shark_vid][check update] \nfromPhone: " + vidFromPhone + "\nfromSDCard: " + vidFromSDCard);
        if (TextUtils.isEmpty(vidFromPhone) || TextUtils.isEmpty(vidFromSDCard) || equalsNullSafe(vidFromPhone, vidFromSDCard)) {
            if (!TextUtils.isEmpty(vidFromPhone) && TextUtils.isEmpty(vidFromSDCard)) {
                SharkLog.info(TAG, "[shark_vid][check update] save vid to sdcard");
                sharkOutlet.onSaveVidTicketToSdCard(vidFromPhone, false);
            } else {
                SharkLog.info(TAG, "[shark_vid][check update] do nothing");
            }
        }
        SharkLog.info(TAG, "[shark_guid][shark_vid][check update] force check update guid and ticket");
        guidManager.checkUpdateGuid(true, null);
        ticketManager.checkUpdateTicket2(true, false, 0);
    }

    /**
     * The work runs on runPool. The send enters sendingMap before the timeout is armed and before
     * SharkSender.send, so a quick reply or a timeout can always find it.
     */
    private void submitSharkSend2(boolean isTcpChannel, final SharkSend sharkSend) {
        if (sharkSend == null) {
            return;
        }
        final ArrayList<CsSashimi> sashimis = sharkSend.sashimis;
        if (sashimis == null || sashimis.size() == 0) {
            return;
        }
        SharkLog.info(TAG, "submitSharkSend(), sharkSend.sharkSeq: " + sharkSend.sharkSeq);

        runPool.submit(new NamedTask("submitSharkSend") {
            @Override
            public void runTask() {
                try {
                    for (CsSashimi request : sashimis) {
                        if (request == null) {
                            continue;
                        }
                        env.getDispatcher().reportSashimi(TAG, request.cmd, request.seqNo, request, 24);
                    }
                    synchronized (sendingMap) {
                        sendingMap.put(sharkSend.sharkSeq, sharkSend);
                    }

                    // timeoutMillis of zero or less means the default: a send from asyncSend (0)
                    // waits 600000 ms, one built with 5000 waits 5000 ms.
                    long timeOut = TIME_OUT_MILLIS;
                    if (sharkSend.timeoutMillis > 0) {
                        timeOut = sharkSend.timeoutMillis;
                    }

                    Message msg = Message.obtain(mainHandler, WHAT_SHARK_TIME_OUT, sharkSend);
                    mainHandler.sendMessageDelayed(msg, timeOut);
                    sharkSender.send(sharkSend);
                } catch (Exception e) {
                    SharkLog.debug(TAG, "[shark_e]submitSharkSend(), exception: ", e);
                }
            }
        });
    }

    /**
     * 将请求从sendingMap中移除
     */
    private SharkSend removeSendingBySeqNo2(int sharkSeq) {
        SharkLog.info(TAG, "removeSendingBySeqNo()， sharkSeq: " + sharkSeq);
        SharkSend send;
        synchronized (sendingMap) {
            send = sendingMap.remove(sharkSeq);
        }

        return send;
    }

    /**
     * Fills sequence, body, a 16-byte nonce, the current token and the time, then decides on the
     * CsSharkFin. A fin built for a non-TCP send is attached but does not update lastSharkFin, so
     * it never affects the TCP comparison.
     */
    private CsShark buildCsShark(Context context, boolean isTcpChannel, SharkSend sharkSend, SecretKey secretKey,
                                 ArrayList<CsSashimi> sashimis, String guid, ISharkOutlet sharkOutlet, boolean isMainShark) {
        CsShark csShark = new CsShark();

        // Shark的seqno
        csShark.seqNo = sharkSend.sharkSeq;

        // CSShark的body[]
        csShark.sashimis = sashimis;
        // CsShark的nonce
        csShark.nonce = SharkUtil.randomNonce(16);
        // CsShark的token
        csShark.token = this.tokenManager.getText();
        // CsShark的timestamp
        csShark.timestamp = System.currentTimeMillis();

        // 非tcp通道、注册任务或tcp首包必须携带sharkFin，否则仅在sharkFin变化或服务端要求时携带
        if (!isTcpChannel || sharkSend.isGuidRegister || sharkSend.isTicketRegister || sharkSend.isTcpFirst) {
            SharkLog.info(TAG, "[shark_v4][shark_fin] must take sharkfin: " + "!isTcpChannel: " + !isTcpChannel +
                    " isGuid: " + sharkSend.isGuidRegister + " isTicket: " + sharkSend.isTicketRegister +
                    " isTcpFirst: " + sharkSend.isTcpFirst);
            CsSharkFin sharkFin = buildSharkFin(context, false, secretKey, guid, sharkOutlet, isMainShark);
            csShark.sharkFin = sharkFin;
            if (isTcpChannel) {
                lastSharkFin = sharkFin;
                sharkFinNeeded = false;
            }
            logSharkFin(sharkFin, "[shark_fin][must take]");
        } else if (!sharkSend.isHello) {
            CsSharkFin sharkFin = buildSharkFin(context, false, secretKey, guid, sharkOutlet, isMainShark);
            if (!isSharkFinSame(sharkFin, lastSharkFin)) {
                SharkLog.info(TAG, "[shark_v4][shark_fin] sharkfin changed, needed!");
                logSharkFin(lastSharkFin, "[shark_fin][last]");
                logSharkFin(sharkFin, "[shark_fin][cur]");
                csShark.sharkFin = sharkFin;
                lastSharkFin = sharkFin;
                sharkFinNeeded = false;
            } else if (sharkFinNeeded) {
                SharkLog.warn(TAG, "[shark_w][shark_v4][shark_fin] mazu said need sharkfin!");
                logSharkFin(sharkFin, "[shark_fin][cur]");
                csShark.sharkFin = sharkFin;
                lastSharkFin = sharkFin;
                sharkFinNeeded = false;
            } else {
                SharkLog.info(TAG, "[shark_v4][shark_fin] sharkfin unchanged, no need to take sharkfin");
            }
        }

        return csShark;
    }

    /**
     * The serialized CsShark is compressed with the head, encrypted, and the encrypted body is
     * signed with HMAC-SHA256 under the same key bytes. Any failure, including a thrown Throwable,
     * yields null.
     */
    private byte[] encodeSendBytes(CsShark csShark, String guid, SharkSend sharkSend) {
        try {
            // CSShark序列化
            byte[] csShardData = JceStructUtil.jceStructToUTF8ByteArray(csShark);
            if (csShardData == null) {
                SharkLog.error(TAG, "[shark_e][shark_req]getSendBytesFromCSShark(), jce encode CSShark failed");
                return null;
            }

            CsSharkSkin csSharkSkin = new CsSharkSkin();
            {
                // CsSharkHead
                csSharkSkin.head = new CsSharkHead();

                // guid
                csSharkSkin.head.guid = guid;
                // shark版本号
                csSharkSkin.head.sharkVer = 21;
                csSharkSkin.head.encryptedType = env.getSymmetricAlgorithm();

                // head的sequence
                csSharkSkin.head.seqNo = csShark.seqNo;
                csSharkSkin.head.refSeqNo = csShark.refSeqNo;
            }

            // body, compress & crypt
            byte[] bodyCrypt = ScPacketUtil.compressWithHead(csShardData, csSharkSkin.head);
            if (bodyCrypt == null) {
                SharkLog.error(TAG, "[shark_e][shark_req]getSendBytesFromCSShark(), compress failed");
                return null;
            }

            // With a valid stored key only its sessionId is sent; otherwise getSecretPair2
            // supplies a fresh random key plus the secret bytes that go in csSharkSkin.secret, the
            // head's sessionId is null, and stat 21 is reported.
            boolean isGuessKeyValid = SecretKey.isValid(sharkSend.secretKey);
            if (isGuessKeyValid) {
                byte[] keyBytes = ConvertUtil.hexToBytes(sharkSend.secretKey.randomKey);
                csSharkSkin.secret = null;
                csSharkSkin.head.sessionId = sharkSend.secretKey.sessionId;
                csSharkSkin.body = ScPacketUtil.encryptBody(bodyCrypt, keyBytes, env.getSharkCryptor());
                csSharkSkin.head.sign = SharkUtil.hmacSign(keyBytes, csSharkSkin.body, "HmacSHA256", true);
                SharkLog.debug(TAG, "[secret_key_k][shark_0RTT]getSendBytesFromCSShark(), 使用本地已有的合法密钥对: " + sharkSend.secretKey);
            } else {
                Pair<String, byte[]> secretPair = secretKeyManager.getSecretPair2(sharkSend);
                String randomKey = secretPair.first;
                byte[] keyBytes = ConvertUtil.hexToBytes(randomKey);
                csSharkSkin.secret = secretPair.second;

                csSharkSkin.head.sessionId = null;
                csSharkSkin.body = ScPacketUtil.encryptBody(bodyCrypt, keyBytes, env.getSharkCryptor());
                csSharkSkin.head.sign = SharkUtil.hmacSign(keyBytes, csSharkSkin.body, "HmacSHA256", true);
                reportStat(sharkSend, 21, 0, 0);
                SharkLog.info(TAG, "[secret_key_k][shark_0RTT]getSendBytesFromCSShark(), 本地无合法密钥对，本次使用动态生成的randomKey: " + SecretKey.conv(randomKey) + "，sharkSeq: " + csSharkSkin.head.seqNo);
            }

            SharkLog.debug("SharkNetwork", "[shark_req_k][secret_key_k][shark_cryptor_type][anti_replay] getSendBytesFromCSShark(), + csSharkSkin: " +
                    "\nhead.sharkVer\t\t: " + csSharkSkin.head.sharkVer +
                    "\nhead.guid\t\t\t: " + csSharkSkin.head.guid +
                    "\nhead.encrytedType\t: " + KeyManager.symmetricAlgoName(csSharkSkin.head.encryptedType) +
                    "\nhead.seqNo\t\t\t: " + csSharkSkin.head.seqNo +
                    "\nhead.refSeqNo\t\t: " + csSharkSkin.head.refSeqNo +
                    "\nhead.sign\t        : " + csSharkSkin.head.sign +
                    "\ncsSharkSkin.body\t: " + (csSharkSkin.body != null ? String.valueOf(csSharkSkin.body.length) : "null") +
                    "\ncsSharkSkin.secret\t: " + (csSharkSkin.secret != null ? String.valueOf(csSharkSkin.secret.length) : "null") +
                    "\n----\nnonce              : " + csShark.nonce +
                    "\ntoken              : " + csShark.token +
                    "\ntimeStamp          : " + csShark.timestamp);

            // csSharkSkin序列化
            byte[] csSharkSkinData = JceStructUtil.jceStructToUTF8ByteArray(csSharkSkin);
            return csSharkSkinData;
        } catch (Throwable e) {
            SharkLog.debug(TAG, "[shark_e][shark_req]getSendBytesFromCSShark(), exception: " + e, e);
            return null;
        }
    }

    /**
     * Returns null when there is no outlet. sessionId is taken from the key, or is empty when the
     * key is null, and authType is -1 unless the outlet supplies a custom root status.
     */
    private CsSharkFin buildSharkFin(Context context, boolean isLastest, SecretKey secretKey, String guid, ISharkOutlet sharkOutlet, boolean isMainShark) {
        if (sharkOutlet == null)
            return null;

        CsSharkFin sharkFin = new CsSharkFin();
        String sessionId = secretKey != null ? secretKey.sessionId : "";
        sharkFin.sessionId = isLastest ? "" : sessionId;
        sharkFin.buildno = sharkOutlet.onGetBuildNo();
        sharkFin.apn = NetworkUtil.getApn(context);
        sharkFin.netType = NetworkUtil.getNetType(context);
        if (sharkOutlet.useCustomRootStatus()) {
            sharkFin.authType = sharkOutlet.onGetCustomRootStatus();
        } else {
            sharkFin.authType = -1;
        }

        sharkFin.guid = guid;
        sharkFin.accountId = sharkOutlet.onGetAccountId();
        sharkFin.bootType = sharkOutlet.onGetBootType();
        sharkFin.wsGuid = sharkOutlet.onGetWSGuid();
        sharkFin.vidTicket = ticketManager.createVidPayload();
        // The process tag is built once: "b" on the main shark, "f" otherwise, followed by the
        // pid, so pid 1234 on the main shark gives "b1234".
        if (processTag == null) {
            processTag = (isMainShark ? "b" : "f") + android.os.Process.myPid();
        }
        sharkFin.ext1 = processTag;

        return sharkFin;
    }

    /**
     * The first sashimi with retCode 3 sets sharkFinNeeded and ends the loop; buildCsShark then
     * attaches a fin to the next TCP send and clears the flag.
     */
    private void markNeedSharkFin(ArrayList<ScSashimi> sashimis) {
        if (sashimis == null || sashimis.size() <= 0) {
            return;
        }
        for (ScSashimi s : sashimis) {
            if (s == null || s.retCode != 3) {
                continue;
            }
            SharkLog.info(TAG, "[shark_v4][shark_fin]mazu said need sharkfin, cmdId: " + s.cmd + " CSSashimi.seqNo: " + s.refSeqNo + " SCSashimi.seqNo: " + s.seqNo);
            sharkFinNeeded = true;
            break;
        }
    }

    /**
     * Success resumes the queue. A failure is moved into the 800000000 band so its origin stays
     * visible: 5 becomes 800000005 and -5 becomes -800000005. Every sending and waiting send is
     * then failed with that code.
     */
    private void onGuidRegisterResult2(int retCode) {
        if (retCode == 0) {
            SharkLog.info(TAG, "[shark_guid][shark_ipc] onGuidRegisterResult(), succ, send MSG_SHARK_SEND");
            workHandler.sendEmptyMessage(MSG_SHARK_SEND);
        } else {
            if (retCode > 0) {
                retCode = Math.abs(-800000000) + retCode;
            } else {
                retCode = -800000000 + retCode;
            }
            SharkLog.warn(TAG, "[shark_guid][shark_ipc] onGuidRegisterResult(), retCode: " + retCode);
            handleBatchError2(false, retCode, true);
        }
    }

    /**
     * Uses the 600000000 band in the same way (7 becomes 600000007). Only in block mode does a
     * failure flush the queue, since only then were sends held back for the ticket.
     */
    private void onTicketRegisterResult2(int retCode) {
        if (retCode == 0) {
            SharkLog.info(TAG, "[shark_vid][shark_ipc] onTicketRegisterResult(), succ, send MSG_SHARK_SEND");
            workHandler.sendEmptyMessage(MSG_SHARK_SEND);
        } else {
            if (retCode > 0) {
                retCode = Math.abs(-600000000) + retCode;
            } else {
                retCode = -600000000 + retCode;
            }
            SharkLog.warn(TAG, "[shark_vid][shark_ipc] onTicketRegisterResult(), retCode: " + retCode);
            if (ticketManager.isBlockMode()) {
                handleBatchError2(false, retCode, true);
            }
        }
    }

    /**
     * mainHandler的超时消息
     */
    private final static int WHAT_SHARK_TIME_OUT = 1;
    /**
     * 本地超时默认值
     */
    private final static long TIME_OUT_MILLIS = 10 * 60 * 1000L;

    /**
     * Runs on mainHandler but moves the work to TaskPool. The map removal decides the race: if a
     * reply already claimed the send, nothing happens. Otherwise the send fails with -21050000
     * when isSent is true, or -21000020 when it is false.
     */
    private void onTimeout2(final SharkSend sharkSend) {
        if (sharkSend == null) {
            return;
        }
        SharkLog.info(TAG, "onTimeout(), will check timeout for sharkSend with seqNoTag: " + sharkSend.sharkSeq);
        TaskPool.addTask(new NamedTask() {
            @Override
            public void runTask() {
                SharkSend send = removeSendingBySeqNo2(sharkSend.sharkSeq);
                if (send == null) {
                    return;
                }
                int retCode = send.isSent ? -21050000 : -21000020;
                SharkLog.info(TAG, "onTimeout(), sharkSend.seqNoTag: " + sharkSend.sharkSeq
                        + " isSent: " + sharkSend.isSent
                        + " retCode: " + retCode);
                handleSharkSendFinish2(sharkSend.isTcpChannel, send, retCode, 0, null);
            }
        }, "onTimeout");
    }

    //---------------------------------------------------------------------------数据回包处理-----------------------------------------------------------------------------------------//

    /**
     * 回包处理，解析后回调发送方
     *
     * @param retCode      网络状态码
     * @param respData     服务器回包
     * @param finishedSend 发送任务
     */
    private void handleOnFinish2(boolean isTcpChannel, int retCode, byte[] respData, SharkSend finishedSend) {
        SharkLog.info(TAG, "handleOnFinish(), isTcpChannel: " + isTcpChannel + ", retCode: " + retCode);
        if (retCode != 0) {
            SharkLog.warn(TAG, "[shark_w]handleOnFinish(), retCode: " + retCode + ", callback for sharkSeq: " + (finishedSend != null ? finishedSend.sharkSeq : "all"));
            if (finishedSend != null) {
                handleSharkSendFinish2(isTcpChannel, finishedSend, retCode, 0, null);
            } else {
                handleBatchError2(isTcpChannel, retCode, false);
            }
            return;
        }
        if (respData == null || respData.length == 0) {
            SharkLog.warn(TAG, "[shark_w][shark_resp]handleOnFinish(), respData is empty: " + respData + " retCode: -21001805");
            if (finishedSend != null) {
                handleSharkSendFinish2(isTcpChannel, finishedSend, -21001805, 0, null);
            } else {
                handleBatchError2(isTcpChannel, -21001805, false);
            }
            return;
        }

        SharkLog.info(TAG, "[shark_resp]handleOnFinish(), respData.length(bytes of SCSharkSkin): " + respData.length);

        if (handleSpecialResp(respData)) {
            return;
        }

        ParseResult parseResult = parseRespData2(respData);
        // When SharkSender gives no send, the reply's refSeqNo serves as the sequence for logging,
        // and the send matched during parsing is used.
        int sharkSeq = finishedSend != null ? finishedSend.sharkSeq : -1;
        if (sharkSeq == -1 && parseResult.refSeqNo >= 0) {
            sharkSeq = parseResult.refSeqNo;
        }
        int seqNo = sharkSeq;
        SharkSend matchedSend = finishedSend != null ? finishedSend : parseResult.matchedSend;

        if (parseResult.retCode != 0) {
            handleParsedFinish(isTcpChannel, matchedSend, parseResult);
        } else {
            ScShark scShark = parseResult.scShark;
            ArrayList<ScSashimi> scSashimis = scShark.scSashimis;

            // The token is stored before any dispatch, so resends triggered by this reply already
            // carry the new token.
            if (!TextUtils.isEmpty(scShark.newestToken)) {
                tokenManager.setText(scShark.newestToken);
                SharkLog.info(TAG, "[shark_resp][anti_replay] handleOnFinish()， sharkSeq: " + seqNo
                        + " newestToken: " + scShark.newestToken + " sharkSend: " + matchedSend
                        + " scSashimis: " + (scSashimis == null ? "null" : scSashimis.size()));
            }

            // A well-formed reply with no sashimis finishes the send with -21002600.
            if (scSashimis == null || scSashimis.size() == 0) {
                SharkLog.warn(TAG, "[shark_w][shark_resp]handleOnFinish(), scSashimis is empty: " + scSashimis + " sharkSeq: " + seqNo);
                handleSharkSendFinish2(isTcpChannel, matchedSend, -21002600, scShark.seqNo, null);
            } else {
                markNeedSharkFin(scSashimis);
                // 分发push和礼物包，并返回resp包
                ArrayList<ScSashimi> respSashimis = dispatchPushRemainResp2(isTcpChannel, scShark, scSashimis);
                if (respSashimis == null || respSashimis.size() <= 0) {
                    // 没有resp回包
                } else {
                    for (ScSashimi respSashimi : respSashimis) {
                        if (respSashimi == null) {
                            continue;
                        }
                        // retCode is always 0 here because non-zero codes returned earlier; the
                        // detail string is the reply length plus 4 over the sashimi count, so a
                        // 96-byte reply with 3 sashimis logs "100/3".
                        env.getDispatcher().reportSashimiDetail(TAG, respSashimi.cmd, respSashimi.refSeqNo, 61, retCode,
                                respData != null ? String.format("%d/%d", respData.length + 4, scSashimis.size()) : null);
                    }
                    // Responses with no matching send are only logged and then dropped.
                    if (matchedSend == null) {
                        SharkLog.error(TAG, "[shark_e][shark_resp]handleOnFinish(), cannot find SharkSend for sharkSeq: "
                                + seqNo + " scShark.refSeqNo: " + scShark.refSeqNo);
                    } else {
                        handleSharkSendFinish2(isTcpChannel, matchedSend, 0, scShark.seqNo, respSashimis);
                    }
                }
                // Runs once per instance outside block mode, on the main shark, after the first
                // decoded reply with sashimis; queryPhone is true, so a ticket already stored on
                // the phone satisfies it without a registration.
                if (!ticketRequested && !ticketManager.isBlockMode() && env.builder.isMainShark) {
                    ticketRequested = true;
                    requestVidTicket(new IVidTicketCallback() {
                        @Override
                        public void onCallback(int retCode, String ticket) {
                        }
                    }, true);
                }
            }
        }
    }

    /**
     * Decodes the skin, checks the head, picks a key, decrypts and decodes the ScShark. Each
     * failing step sets its own code: -1800 empty data, -2300 skin decode, -2200 missing head, the
     * head's non-zero skinCode, -2000 invalid key from the secret, -1900 no key for a non-push,
     * -2100 empty body, -600 decrypt, -2400 ScShark decode, -2500 exception.
     */
    private ParseResult parseRespData2(byte[] respData) {
        ParseResult parseResult = new ParseResult();
        try {
            if (respData == null || respData.length == 0) {
                SharkLog.error(TAG, "[shark_e]parseRespData(), respData is empty: " + respData);
                parseResult.retCode = -1800;
                return parseResult;
            }

            ScSharkSkin scSharkSkin = new ScSharkSkin();
            scSharkSkin = JceStructUtil.getJceStructInner(respData, scSharkSkin, false);
            if (scSharkSkin == null) {
                SharkLog.error(TAG, "[shark_e]parseRespData(), decode SCSharkSkin failed");
                parseResult.retCode = -2300;
                return parseResult;
            }

            ScSharkHead head = scSharkSkin.head;
            if (head == null) {
                SharkLog.error(TAG, "[shark_e]parseRespData(), scSharkSkin.head == null");
                parseResult.retCode = -2200;
                return parseResult;
            }

            SharkLog.info(TAG, "[shark_resp][secret_key_k]parseRespData(), "
                    + "\nhead.refSeqNo      : " + head.refSeqNo
                    + "\nhead.seqNo         : " + head.seqNo
                    + "\nhead.skinCode      : " + head.skinCode
                    + "\nhead.flag in binary: " + Integer.toBinaryString(head.flag)
                    + "\nsecret             : " + (scSharkSkin.secret != null ? String.valueOf(scSharkSkin.secret.length) : "null")
                    + "\nbody               : " + (scSharkSkin.body != null ? String.valueOf(scSharkSkin.body.length) : "null"));

            // refSeqNo 0 marks a push; refSeqNo and matchedSend are stored before the skinCode
            // check so that every later failure still knows its request.
            boolean isPush = head.refSeqNo == 0;
            parseResult.refSeqNo = head.refSeqNo;
            parseResult.matchedSend = findSendBySeq(head.refSeqNo);
            if (head.skinCode != 0) {
                SharkLog.error(TAG, "[shark_e]parseRespData(), scSharkSkin.head.skinCode: " + head.skinCode + ", SCSharkHead.refSeqNo: " + head.refSeqNo);
                parseResult.retCode = head.skinCode;
                // A skinCode of 2 marks an expired secret, which handleParsedFinish retries once
                // instead of failing at once.
                parseResult.secretExpired = head.skinCode == 2;
                return parseResult;
            }

            SecretKey secretKey = parseResult.matchedSend != null ? parseResult.matchedSend.secretKey : null;
            byte[] secret = scSharkSkin.secret;

            // A secret in the reply is parsed using the matched send's key; with no secret, the
            // send's own key is used, or the current stored key when no send matched.
            if (secret != null && secret.length > 0) {
                secretKey = secretKeyManager.parseSCSecret2(secret, secretKey);
                if (!SecretKey.isValid(secretKey)) {
                    SharkLog.warn(TAG, "[shark_e][secret_key_k][shark_0RTT]parseRespData(), 从返回的非空secret解析出非法密钥对: " + secretKey + ", SCSharkHead.refSeqNo: " + head.refSeqNo);
                    parseResult.retCode = -2000;
                    return parseResult;
                } else {
                    SharkLog.info(TAG, "[secret_key_k][shark_0RTT]parseRespData(), 从返回的非空secret解析出合法密钥对: " + secretKey + ", SCSharkHead.refSeqNo: " + head.refSeqNo + " on thread: " + Thread.currentThread().getId());
                }
            } else {
                if (secretKey == null) {
                    secretKey = secretKeyManager.getSecretKey();
                }
                if (SecretKey.isValid(secretKey)) {
                    SharkLog.info(TAG, "[secret_key_k][shark_0RTT]parseRespData(), 使用本地已有的合法密钥对: " + secretKey + ", SCSharkHead.refSeqNo: " + head.refSeqNo);
                } else {
                    // A push may arrive before any key exists and is let through here; only a
                    // non-push fails with -1900.
                    if (isPush) {
                        SharkLog.warn(TAG, "[shark_w][secret_key_k][shark_0RTT]parseRespData(), 回包为空的secret且本地无合法密钥对，但这是个push，放过。本地密钥对: " + secretKey + ", SCSharkHead.refSeqNo: " + head.refSeqNo);
                    } else {
                        SharkLog.error(TAG, "[shark_e][secret_key_k][shark_0RTT]parseRespData(), 非push且本地无合法密钥对， " +
                                "回包的secret字段不应为空。本地密钥对: " + secretKey + ", SCSharkHead.refSeqNo: " + head.refSeqNo);
                        parseResult.retCode = -1900;
                        return parseResult;
                    }
                }
            }

            byte[] body = scSharkSkin.body;
            if (body == null || body.length == 0) {
                if (secret != null && secret.length > 0) {
                    SharkLog.warn(TAG, "[shark_w]parseRespData(), SCSharkSkin.body为空，secret非空, body: " + body);
                } else {
                    SharkLog.error(TAG, "[shark_e]parseRespData(), SCSharkSkin.body和SCSharkSkin.secret都是空的，非法数据！");
                }
                parseResult.retCode = -2100;
                return parseResult;
            }

            // 第二次解码
            byte[] scShardData = ScPacketUtil.decryptBody(Shark.getAppContext(), env.getSharkCryptor(), ConvertUtil.hexToBytes(secretKey.randomKey), body, head.flag);
            if (scShardData == null || scShardData.length <= 0) {
                parseResult.retCode = -600;
                return parseResult;
            }

            // 第三次解码
            ScShark scShark = JceStructUtil.getJceStructInner(scShardData, new ScShark(), false);
            if (scShark == null) {
                parseResult.retCode = -2400;
                return parseResult;
            }
            parseResult.retCode = 0;
            parseResult.scShark = scShark;
        } catch (Exception e) {
            SharkLog.exception(TAG, "[shark_e]parseRespData(), exception: " + e, e);
            parseResult.retCode = -2500;
        }
        return parseResult;
    }

    /**
     * Result of one parse: retCode starts at -1 and is 0 only on full success, the one case where
     * scShark is set.
     */
    private static class ParseResult {
        int retCode = -1;
        ScShark scShark;
        SharkSend matchedSend;
        int refSeqNo = -1;
        boolean secretExpired = false;
    }

    /**
     * A secret-expired reply gets exactly one retry for its send after 100 ms, except for guid
     * registration, which fails at once. A second expiry fails for good. An expiry with no
     * matching send fails every in-flight send, but leaves the waiting queue alone.
     */
    private void handleParsedFinish(boolean isTcpChannel, SharkSend matchedSend, ParseResult parseResult) {
        int retCode = parseResult.retCode;
        SharkLog.warn(TAG, "[shark_e]onFinish(), parseRespData retCode: " + (parseResult.retCode)
                + " 是否为密钥过期：" + (parseResult.secretExpired)
                + " new retCode：" + retCode);

        if (parseResult.secretExpired) {
            if (matchedSend != null) {
                SecretKey failedKey = matchedSend.secretKey;
                // The failed key and the send's sequence go to clearSecretKeyIfNeed2 before the
                // retry, so createSendBytes2 picks up whatever key the manager then holds.
                secretKeyManager.clearSecretKeyIfNeed2(failedKey, matchedSend.sharkSeq);

                if (matchedSend.resendCount == 0) {
                    reportSendStats(matchedSend, 22);
                    if (!matchedSend.isGuidRegister) {
                        SharkLog.warn(TAG, "[shark_w][secret_key_k][shark_0RTT]密钥过期，0.1s后将任务放回等待队列重发一次！sharkSeq: " + matchedSend.sharkSeq);
                        matchedSend.resendCount++;
                        Message msg = workHandler.obtainMessage(MSG_SHARK_SEND_ABORT, matchedSend);
                        workHandler.sendMessageDelayed(msg, 100);
                    } else {
                        SharkLog.warn(TAG, "[shark_w][secret_key_k]密钥过期，本次为注册GUID的任务，不重发！sharkSeq: " + matchedSend.sharkSeq);
                        handleSharkSendFinish2(isTcpChannel, matchedSend, retCode, 0, null);
                    }
                } else {
                    SharkLog.warn(TAG, "[shark_w][secret_key_k]密钥过期，此任务已经重发过一次了，不再重发！");
                    handleSharkSendFinish2(isTcpChannel, matchedSend, retCode, 0, null);
                }
            } else {
                SharkLog.warn(TAG, "[shark_w]onFinish(), 密钥过期，未找到具体对应哪个请求，只好让进行中的任务都失败了");
                handleBatchError2(isTcpChannel, retCode, false);
            }
        } else if (matchedSend != null) {
            handleSharkSendFinish2(isTcpChannel, matchedSend, retCode, 0, null);
        } else {
            handleBatchError2(isTcpChannel, retCode, false);
        }
    }

    /**
     * Registration sends are checked before sendingMap, so they still match a reply after leaving
     * the map.
     */
    private SharkSend findSendBySeq(int seqNo) {
        SharkSend matched;
        if (guidSharkSend != null && guidSharkSend.sharkSeq == seqNo) {
            matched = guidSharkSend;
        } else if (ticketSharkSend != null && ticketSharkSend.sharkSeq == seqNo) {
            matched = ticketSharkSend;
        } else {
            synchronized (sendingMap) {
                matched = sendingMap.get(seqNo);
            }
        }
        return matched;
    }

    /**
     * Linear search by seqNo; a null list or no match returns null.
     */
    private CsSashimi findSashimiBySeq(ArrayList<CsSashimi> sashimis, int seqNo) {
        if (sashimis != null) {
            for (CsSashimi s : sashimis) {
                if (s.seqNo == seqNo) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * 结束发送任务并回调发送方，需要token的sashimi重新发送
     */
    private void handleSharkSendFinish2(boolean isTcpChannel, SharkSend sharkSend, int retCode, int sharkSeq, ArrayList<ScSashimi> sCSashimis) {
        if (sharkSend == null) {
            return;
        }
        try {
            mainHandler.removeMessages(WHAT_SHARK_TIME_OUT, sharkSend);
            removeSendingBySeqNo2(sharkSend.sharkSeq);
            if (retCode == 0 && sCSashimis != null) {
                ArrayList<CsSashimi> resendSashimis = new ArrayList<>();
                ArrayList<ScSashimi> callbackSashimis = new ArrayList<>();
                for (ScSashimi s : sCSashimis) {
                    if (s == null) {
                        continue;
                    }
                    CsSashimi sub = null;
                    // resendCount at most 1 allows two token resends: counts 0 and 1 resend
                    // (rising to 1 and 2), and at count 2 the retCode 72 response goes to the
                    // callback. An earlier expired-key retry also raises resendCount and so uses
                    // up one of them.
                    if (s.retCode == 72 && ScPacketUtil.isRespSashimi(s) && sharkSend.resendCount <= 1) {
                        sub = findSashimiBySeq(sharkSend.sashimis, s.refSeqNo);
                    }
                    if (sub != null) {
                        SharkLog.info(TAG, "[anti_replay] handleSharkSendFinish(), need token and resend, cmdId: " + s.cmd + " csSashimi.seqNo: " + sub.seqNo);
                        resendSashimis.add(sub);
                        env.getDispatcher().reportSashimi(TAG, sub.cmd, sub.seqNo, sub, 60);
                    } else {
                        callbackSashimis.add(s);
                    }
                }

                // The same SharkSend is reused with only the sashimis to resend and keeps its
                // sharkSeq; registration sends go back through MSG_SHARK_SEND_REGISTER so their
                // stored field stays current.
                if (resendSashimis.size() > 0) {
                    sharkSend.resendCount++;
                    sharkSend.sashimis = resendSashimis;
                    if (sharkSend.isGuidRegister) {
                        Message m = workHandler.obtainMessage(MSG_SHARK_SEND_REGISTER, MSG_SHARK_SEND_GUID, 0);
                        m.sendToTarget();
                    } else if (sharkSend.isTicketRegister) {
                        Message m = workHandler.obtainMessage(MSG_SHARK_SEND_REGISTER, MSG_SHARK_SEND_TICKET, 0);
                        m.sendToTarget();
                    } else {
                        enqueueSend(sharkSend);
                    }
                }
                // If every sashimi was resent, the callback is not called for this reply.
                if (callbackSashimis.size() > 0 && sharkSend.callback != null) {
                    sharkSend.callback.onSendResult(isTcpChannel, retCode, sharkSeq, callbackSashimis);
                }
            } else if (sharkSend.callback != null) {
                sharkSend.callback.onSendResult(isTcpChannel, retCode, sharkSeq, sCSashimis);
            }
        } catch (Exception e) {
            SharkLog.debug(TAG, "[shark_e]handleSharkSendFinish(), exception: ", e);
        }
    }

    /**
     * sendingMap is cleared before any callback, so the removals inside handleSharkSendFinish2
     * find nothing. Waiting sends are failed too only when isVipResult is set, as for guid and
     * ticket registration failures.
     */
    private void handleBatchError2(boolean isTcpChannel, int retCode, boolean isVipResult) {
        SharkLog.warn(TAG, "[shark_w]handleBatchError(), retCode: " + retCode);
        ArrayList<SharkSend> tempList = new ArrayList<>();
        synchronized (sendingMap) {
            SharkLog.info(TAG, "onSharkVipError(), callback failed for all sending: " + sendingMap.keySet());
            tempList.addAll(sendingMap.values());
            sendingMap.clear();
        }
        if (isVipResult) {
            synchronized (waitingQueue) {
                SharkLog.info(TAG, "onSharkVipError(), callback failed for mSharkQueueWaiting: " + waitingQueue.size());
                tempList.addAll(waitingQueue);
                waitingQueue.clear();
            }
        }
        for (SharkSend sharkSend : tempList) {
            handleSharkSendFinish2(isTcpChannel, sharkSend, retCode, 0, null);
        }
    }

    /**
     * 是否特殊包，特殊包时按其中的seq结束对应的发送任务
     */
    private boolean handleSpecialResp(byte[] respData) {
        if (!ScPacketUtil.isSpecialResp(respData)) {
            return false;
        }

        byte header = respData[0];
        int sharkSeq = env.getDispatcher().parseSeqNo(header);
        if (sharkSeq >= 0) {
            SharkSend send = null;
            synchronized (sendingMap) {
                send = sendingMap.get(sharkSeq);
            }
            if (send != null) {
                handleSharkSendFinish2(true, send, 0, 0, null);
            }
        }

        return true;
    }

    /**
     * 分发push和礼物包，返回resp包
     **/
    private final ArrayList<ScSashimi> dispatchPushRemainResp2(boolean isTcpChannel, ScShark scShark, ArrayList<ScSashimi> scSashimis) {
        if (scSashimis == null) {
            return null;
        }

        ArrayList<ScSashimi> callbackSashimis = new ArrayList<>();

        int sashimiSize = scSashimis.size();
        for (int i = 0; i < sashimiSize; i++) {
            ScSashimi s = scSashimis.get(i);
            if (s == null) {
                continue;
            }
            boolean isResp = ScPacketUtil.isRespSashimi(s);
            boolean isPush = ScPacketUtil.isPush(s);
            SharkLog.info(TAG, "[shark_extra] dispatchPushRemainResp(), [" + (i + 1) + "/" + sashimiSize + "]" +
                    (isResp ? "[resp]" : (isPush ? "[push]" : "[gift]")) +
                    " SCShark.seqNo: " + scShark.seqNo +
                    " SCSashimi.refSeqNo: " + s.refSeqNo +
                    " SCSashimi.seqNo: " + s.seqNo +
                    " cmd: " + s.cmd + " retCode: "
                    + s.retCode + " dataRetCode: "
                    + s.dataRetCode + " data.length: "
                    + (s.data != null ? s.data.length : 0)
                    + " scSashimi.extra: " + s.extra);
            if (isResp) {
                callbackSashimis.add(s);
            } else if (isPush) {
                pushListener.onPush2(isTcpChannel, scShark.seqNo, s);
            } else {
                pushListener.onGift(isTcpChannel, scShark.seqNo, s);
            }
        }
        return callbackSashimis;
    }

    /**
     * Compares every field that buildSharkFin sets; two nulls count as equal, and one null counts
     * as a change.
     */
    private static boolean isSharkFinSame(CsSharkFin one, CsSharkFin two) {
        if (one == null && two == null) {
            return true;
        }
        if (one == null || two == null) {
            return false;
        }
        return one.apn == two.apn
                && one.authType == two.authType
                && equalsNullSafe(one.guid, two.guid)
                && equalsNullSafe(one.ext1, two.ext1)
                && equalsNullSafe(one.sessionId, two.sessionId)
                && one.buildno == two.buildno
                && one.netType == two.netType
                && one.accountId == two.accountId
                && one.bootType == two.bootType
                && equalsNullSafe(one.wsGuid, two.wsGuid)
                && isTicketSame(one.vidTicket, two.vidTicket);
    }

    private static boolean equalsNullSafe(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }

    /**
     * Two tickets match when both are null, or when version and ticket text are equal.
     */
    private static boolean isTicketSame(VidTicket one, VidTicket two) {
        if (one == null && two == null) {
            return true;
        }
        if (one == null || two == null) {
            return false;
        }
        return one.version == two.version
                && equalsNullSafe(one.ticket, two.ticket);
    }

    private static void logSharkFin(CsSharkFin sharkFin, String tag) {
        if (sharkFin == null) {
            SharkLog.info(TAG, "[shark_v4][shark_fin]" + tag + ": sharkfin is null");
        } else {
            SharkLog.info(TAG, "[shark_v4][shark_fin]" + tag + "\n" +
                    "sharkfin.buildno\t: " + sharkFin.buildno + "\n" +
                    "sharkfin.apn\t\t: " + sharkFin.apn + "\n" +
                    "sharkfin.netType\t: " + sharkFin.netType + "\n" +
                    "sharkfin.authType\t: " + sharkFin.authType + "\n" +
                    "sharkfin.guid\t\t: " + sharkFin.guid + "\n" +
                    "sharkfin.ext1\t\t: " + sharkFin.ext1 + "\n" +
                    "sharkfin.accountId\t: " + sharkFin.accountId + "\n" +
                    "sharkfin.bootType\t: " + sharkFin.bootType + "\n" +
                    "sharkfin.wsGuid\t: " + sharkFin.wsGuid + "\n" +
                    "sharkfin.vidTicket\t: " + (sharkFin.vidTicket == null ? "null" : ("{ver=" + sharkFin.vidTicket.version + ", ticket=" + sharkFin.vidTicket.ticket + "}")));
        }
    }

    /**
     * sharkSeq is the reply's ScShark seqNo on success and 0 on failure paths; sCSashimis is null
     * on failure.
     */
    public interface SendResultListener {
        void onSendResult(boolean isTcpChannel, int retCode, int sharkSeq, ArrayList<ScSashimi> sCSashimis);
    }

    /**
     * Receives the server-initiated sashimis split out by dispatchPushRemainResp2, with the
     * reply's ScShark seqNo.
     */
    public interface PushListener {
        long onPush2(boolean isTCPSend, int sharkSeq, ScSashimi scSashimi);

        long onGift(boolean isTCPSend, int sharkSeq, ScSashimi scSashimi);
    }

    /**
     * One outgoing batch of sashimis with its routing flags. sharkSeq is drawn from ConfigManager
     * at construction, so a resent or retried instance keeps the same sequence and map key.
     */
    public static class SharkSend {
        public int sendType = 0;
        public boolean isGuidTask = false;
        public boolean isGuidRegister = false;
        public boolean isTicketRegister = false;
        public boolean isTcpFirst = false;
        public boolean isHello = false;
        public boolean isTcpChannel = false;

        public long createTime = System.currentTimeMillis();
        /**
         * onTimeout2 reads this to choose between its two timeout codes.
         */
        public boolean isSent = false;
        public byte helloCode = 0;
        /**
         * Zero or less means TIME_OUT_MILLIS is used.
         */
        public long timeoutMillis = -1;
        public SharkNetwork.SendResultListener callback;

        public int sharkSeq;
        public long extra = 0;
        public ArrayList<CsSashimi> sashimis;
        public SecretKey secretKey;
        /**
         * Holds the channel choice passed to setFlag by asyncSend.
         */
        public boolean flag = false;
        /**
         * Shared by the expired-key retry and the token resend; both read it to cap repeats.
         */
        public int resendCount = 0;


        public SharkSend(int sendType, boolean isGuidTask,
                         boolean isHello, boolean isTcpFirst, long extra, ArrayList<CsSashimi> csSashimis,
                         SharkNetwork.SendResultListener callback, long timeoutMillis) {
            this.sendType = sendType;
            this.isGuidTask = isGuidTask;
            this.isHello = isHello;
            this.isTcpFirst = isTcpFirst;
            this.extra = extra;
            this.sashimis = csSashimis;
            this.callback = callback;
            this.sharkSeq = ConfigManager.getInstance().nextSeqNo();
            this.timeoutMillis = timeoutMillis;
        }

        /**
         * Measured from construction, not from submission. The absolute value means a clock moved
         * back by ten minutes or more also counts as timed out.
         */
        public boolean isTimedOut() {
            return Math.abs(System.currentTimeMillis() - createTime) >= TIME_OUT_MILLIS;
        }

        public void setFlag(boolean isTcpChannel) {
            this.flag = isTcpChannel;
        }

        public boolean isHelloOrTcpFirst() {
            return isHello || isTcpFirst;
        }

        /**
         * True for both guid and ticket registration sends, which are built with isGuidTask set.
         */
        public boolean isInternal() {
            return isGuidTask;
        }
    }

    /**
     * Holds callbacks that wait for an asynchronous guid, ticket or vid result; SharkNetwork only
     * registers them.
     */
    public interface CallbackRegistry {
        void registerGuidCallback(IGuidCallback callback);

        void registerTicketCallback(IVidTicketCallback callback);

        void registerVidCallback(IVidCallback callback);
    }
}
