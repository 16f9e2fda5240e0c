/*
 * Talks to the server over the IShark channel to learn about new app versions in three ways: a
 * registered push listener, an on-demand pull that sends the installed version, and a check of
 * whether a given upgrade task is still valid. Push replies and pull replies both pass through
 * convertToRawInfo, which flattens the server structure into a RawUpgradeInfo. It returns null
 * when the update section is missing or cannot be read. The push path tags results with the push
 * id, while the pull path uses 0. Every method first gets the channel from UpgradeSharkBinder and
 * stops when it is null.
 */
package upgrade;

import Protocol.MAppRelease.CSDoubleCheck;
import Protocol.MAppRelease.CSSoftUpdateInfo;
import Protocol.MAppRelease.SCDoubleCheck;
import Protocol.MAppRelease.SCSoftUpdateInfo;
import Protocol.MCommon.ProductVersion;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmf.shark.api.ISharkCallbackEx;
import com.tencent.tmf.shark.api.ISharkPushListenerEx;
import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmf.shark.api.Triple;
import com.tencent.tmf.upgrade.api.IUpgradeRequester;
import com.tencent.tmf.upgrade.utils.ContextHelper;
import com.tencent.tmf.upgrade.utils.UpgradeSharkBinder;

public class UpgradeRequesterImpl implements IUpgradeRequester {

    @Override
    public void registerUpgradePush(final IUpgradeRequester.IUpgradePushListener listener) {
        Log.d("TMF_Upgrade_Request", "upgrade registerUpgradeListener");

        IShark shark = UpgradeSharkBinder.getShark();
        // With no channel the listener is never registered, and the caller gets no error.
        if (shark == null) {
            return;
        }

        shark.registerSharkPushEx(
                19990, new SCSoftUpdateInfo(),
                new ISharkPushListenerEx() {

                    @Override
                    public Triple<Long, Integer, JceStruct> onRecvPush(
                            int seqNo, long revReqId, int cmdId, JceStruct push, SharkExtra extra) {
                        Log.d("TMF_Upgrade_Request", "recv upgrade push, seqNo=" + seqNo
                                + ",pushId=" + revReqId + ",cmdId=" + cmdId + ",push="
                                + push + ",traceId=" + extra.getTraceId());
                        // Pushes with any other command id or payload type are ignored. A matching
                        // push whose conversion fails still reaches the listener, as null.
                        if (19990 == cmdId && push instanceof SCSoftUpdateInfo) {
                            IUpgradeRequester.RawUpgradeInfo rawUpgradeInfo = convertToRawInfo((SCSoftUpdateInfo) push,
                                    19990, revReqId, extra.getTraceId());
                            listener.onUpgrade(rawUpgradeInfo);
                        }

                        // Returning null sends no reply triple back for the push.
                        return null;
                    }

                });

    }

    @Override
    public void pullUpgrade(final IUpgradeRequester.IUpgradeResultCallback callback) {
        Log.d("TMF_Upgrade_Request", "upgrade pullUpgradeInfo");
        final IShark shark = UpgradeSharkBinder.getShark();
        // A missing channel returns here without calling the callback, unlike
        // checkUpgradeInfoValid, which reports 2.
        if (shark == null) {
            return;
        }

        ProductVersion version = new ProductVersion();
        try {
            PackageManager manager = ContextHelper.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(ContextHelper.getAppContext().getPackageName(), 0);
            String srcVersion = info.versionName;
            String[] temp = srcVersion.split("\\.");
            if (temp.length == 3) {
                version.pversion = Integer.parseInt(temp[0]);
                version.cversion = Integer.parseInt(temp[1]);
                version.hotfix = Integer.parseInt(temp[2]);
            }
            Log.d("TMF_Upgrade_Request", "pullUpgrade srcVersion=" +
                    version.pversion + version.cversion + version.hotfix);
        } catch (Throwable tr) {
            // Failures here are swallowed so the request is still sent, with whatever fields were
            // filled in.
            tr.printStackTrace();
        }

        CSSoftUpdateInfo softUpdateInfoReq = new CSSoftUpdateInfo();
        softUpdateInfoReq.srcVersion = version;

        shark.sendSharkEx(
                9991, softUpdateInfoReq,
                new SCSoftUpdateInfo(),
                0,
                new ISharkCallbackEx() {

                    @Override
                    public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode,
                                         JceStruct resp, SharkExtra extra) {
                        Log.d("TMF_Upgrade_Request", "pullUpgrade seqNo=" + seqNo + ",cmdId=" + cmdId +
                                ",retCode=" + retCode + ",dataRetCode=" + dataRetCode + ",resp=" + resp);
                        // The reply must carry command 19991 for request 9991 and show success at
                        // the transport, data and body levels. Then result 1 delivers the
                        // converted info, which can still be null. Any other outcome gives 2 with
                        // null.
                        if (retCode == 0 && dataRetCode == 0
                                && 19991 == cmdId
                                && resp instanceof SCSoftUpdateInfo) {
                            SCSoftUpdateInfo result = (SCSoftUpdateInfo) resp;
                            if (result.retCode == 0) {
                                IUpgradeRequester.RawUpgradeInfo rawUpgradeInfo = convertToRawInfo((SCSoftUpdateInfo) resp,
                                        9991, 0, extra.getTraceId());
                                callback.onResult(1, rawUpgradeInfo);
                                return;
                            }
                        }

                        callback.onResult(2, null);
                    }
                },
                30 * 1000, // timeout
                null);
    }

    @Override
    public void checkUpgradeInfoValid(final long taskId, final IUpgradeRequester.IUpgradeDCheckCallback callback) {
        Log.i("TMF_Upgrade_Request", "DoubleCheck TaskId : " + taskId);

        // Task id 0 is answered with 0 at once, without sending a request.
        if (taskId == 0) {
            callback.onResult(0);
            return;
        }

        IShark shark = UpgradeSharkBinder.getShark();
        if (shark == null) {
            callback.onResult(2);
            return;
        }

        Log.d("TMF_Upgrade_Request", "checkUpdateTipIsRunning sendShark to Check");

        CSDoubleCheck reqBody = new CSDoubleCheck();
        reqBody.taskId = taskId;

        shark.sendShark(
                9992, reqBody,
                new SCDoubleCheck(),
                2,
                new ISharkCallBack() {
                    @Override
                    public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode,
                                         JceStruct resp) {
                        Log.i("TMF_Upgrade_Request", "DoubleCheck : "
                                + seqNo + "|" + cmdId + "|" + retCode + "|" + dataRetCode);
                        if (retCode == 0) {
                            if (cmdId == 19992) {
                                try {
                                    // The cast sits inside the try, so a reply of another type, or
                                    // a null reply, gives result 2 instead of an exception
                                    // escaping.
                                    SCDoubleCheck rspObj = (SCDoubleCheck) resp;
                                    Log.i("TMF_Upgrade_Request", "DoubleCheck : "
                                            + rspObj.retCode + "|" + rspObj.DCheckret);
                                    if (rspObj.retCode == 0) {
                                        // Only DCheckret 0 or 1 is passed on. Any other value with
                                        // body retCode 0 ends without calling the callback.
                                        if (rspObj.DCheckret == 0) {
                                            callback.onResult(0);
                                        } else if (rspObj.DCheckret == 1) {
                                            callback.onResult(1);
                                        }
                                    } else {
                                        callback.onResult(2);
                                    }
                                } catch (Exception e) {
                                    callback.onResult(2);
                                    e.printStackTrace();
                                }

                            } else {
                                callback.onResult(2);
                            }

                        } else {
                            callback.onResult(2);
                        }
                    }
                });
    }

    private RawUpgradeInfo convertToRawInfo(SCSoftUpdateInfo pushInfo, int cmdId, long pushId, String traceId) {
        RawUpgradeInfo rawUpgradeInfo = null;
        try {
            // A missing push or update section gives null, which both callers pass on unchanged.
            if (pushInfo == null || pushInfo.updateInfo == null) {
                return null;
            }
            rawUpgradeInfo = new RawUpgradeInfo();
            rawUpgradeInfo.taskId = pushInfo.taskId;
            rawUpgradeInfo.cmdId = cmdId;
            rawUpgradeInfo.expireTime = pushInfo.expireTime;
            // Without tipsInfo, the title, type and askType fall back to a fixed title, 0 and 2.
            rawUpgradeInfo.title = pushInfo.tipsInfo == null ? "新版本已发布" : pushInfo.tipsInfo.title;
            rawUpgradeInfo.type = pushInfo.tipsInfo == null ? 0 : pushInfo.tipsInfo.type;
            rawUpgradeInfo.askType = pushInfo.tipsInfo == null ? 2 : pushInfo.tipsInfo.atype;
            rawUpgradeInfo.apkUrl = pushInfo.updateInfo.url;
            rawUpgradeInfo.newFeature = pushInfo.updateInfo.newFeature;
            // The version parts are joined with no separator, so 2, 3, 1 becomes "231" and 2, 10,
            // 1 becomes "2101".
            rawUpgradeInfo.newVersion = new StringBuffer().append(pushInfo.updateInfo.newVersion.pversion)
                    .append(pushInfo.updateInfo.newVersion.cversion)
                    .append(pushInfo.updateInfo.newVersion.hotfix).toString();
            rawUpgradeInfo.newVersionCode = pushInfo.updateInfo.newVersionCode;
            rawUpgradeInfo.newBuildNo = pushInfo.updateInfo.newBuildno;
            rawUpgradeInfo.newPkgSize = pushInfo.updateInfo.newPkgSize;
            rawUpgradeInfo.noticeInterval = pushInfo.updateInfo.noticeInterval;
            rawUpgradeInfo.pushId = pushId;
            rawUpgradeInfo.traceId = traceId;
        } catch (Throwable tr) {
            Log.w("TMF_Upgrade_Request", "convert2RawUpgradeInfo exception, rawUpgradeInfo is null");
            return null;
        }
        return rawUpgradeInfo;
    }
}
