/*
 * Fetches software upgrade instructions over the Conch push channel and asks the server whether an
 * upgrade task is still valid. registerUpgradePush subscribes conchPushListener to command 200,
 * and pullUpgrade requests that command on demand. The single listener sends each result either to
 * the pull callback or to the push listener, depending on the manualCheck flag that pullUpgrade
 * sets. convertToRawUpgradeInfo turns the pushed payload into a RawUpgradeInfo, and
 * checkUpgradeInfoValid queries the shark channel separately.
 */
package upgrade;

import Protocol.MConch.SoftUpdateInfo;
import Protocol.MMGR.CSDCheckData;
import Protocol.MMGR.SCDCheckRes;

import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.conch.api.ConchConfig;
import com.tencent.tmf.conch.api.ConchService;
import com.tencent.tmf.conch.api.IConchService;
import com.tencent.tmf.conch.api.JceStructUtil;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmf.upgrade.api.IUpgradeRequester;
import com.tencent.tmf.upgrade.utils.ContextHelper;
import com.tencent.tmf.upgrade.utils.UpgradeSharkBinder;

/**
 * 升级触发方式
 */
public class UpgradeRequester implements IUpgradeRequester {
    private static final String TAG = "TMF_Upgrade_Conch";

    /**
     * Created lazily by whichever of registerUpgradePush or pullUpgrade runs first, and then
     * shared by both.
     */
    private IConchService conchService;
    private IUpgradePushListener upgradePushListener;
    private IUpgradeResultCallback resultCallback;
    /**
     * True from pullUpgrade until the next push with a non-null Conch is handled; while it is set,
     * results go to resultCallback instead of upgradePushListener.
     */
    private boolean manualCheck;

    /**
     * 注册Conch push监听
     *
     * @param iUpgradePushListener 升级push监听
     */
    @Override
    public void registerUpgradePush(final IUpgradePushListener iUpgradePushListener) {
        Log.d(TAG, "upgrade registerUpgradeCheck");
        // Only the first non-null listener is kept; later calls do not replace it, though they
        // still register the Conch push again.
        if (upgradePushListener == null) {
            upgradePushListener = iUpgradePushListener;
        }
        if (conchService == null) {
            conchService = ConchService.with(ConchConfig.builder(ContextHelper.getAppContext())
                    .setIShark(UpgradeSharkBinder.getShark())
                    .build());
        }
        Log.d(TAG, "upgrade registerConchPush");
        // 200: 软件升级指令
        conchService.registerConchPush(200, conchPushListener);
    }

    public IConchService.IConchPushListener conchPushListener = new IConchService.IConchPushListener() {

        @Override
        public void onRecvPush(IConchService.ConchPushInfo conchPushInfo) {
            Log.d(TAG, "upgrade onRecvPush");

            // A null push or Conch returns early, leaving manualCheck as it was.
            if (conchPushInfo == null || conchPushInfo.mConch == null) {
                Log.w(TAG, "upgrade fail for conch null: " + mErrorCode);
                if (manualCheck && resultCallback != null) {
                    resultCallback.onResult(2, null);
                }
                return;
            }

            // Only command 200 is acted on; other command ids skip to the flag reset without
            // calling any listener.
            switch (conchPushInfo.mConch.cmdId) {
                case 200:

                    Log.i(TAG, "mConchListener onRecvPush ECID_SoftUpdate, mErrorCode:" + mErrorCode);

                    // mErrorCode selects the branch: 0 converts and delivers the payload, which
                    // can still be null if conversion fails; -2 and every other code give a manual
                    // caller a null result and the push listener nothing.
                    if (mErrorCode == 0) {
                        RawUpgradeInfo rawUpgradeInfo = convertToRawUpgradeInfo(conchPushInfo);

                        if (manualCheck) {
                            if (resultCallback != null) {
                                resultCallback.onResult(2, rawUpgradeInfo);
                            }
                        } else {
                            if (upgradePushListener != null) {
                                upgradePushListener.onUpgrade(rawUpgradeInfo);
                            }
                        }
                    } else if (mErrorCode == -2) {
                        if (manualCheck) {
                            if (resultCallback != null) {
                                resultCallback.onResult(2, null);
                            }
                        }
                    } else {
                        Log.i(TAG, "upgrade fail for conch errorCode: " + mErrorCode);
                        if (manualCheck) {
                            if (resultCallback != null) {
                                resultCallback.onResult(2, null);
                            }
                        }
                    }
            }
            // 无论结果如何，都重置手动检查标记
            manualCheck = false;
        }
    };

    /**
     * manualCheck is set before pullConch so that the push answering this pull is routed to the
     * new callback; a second pull before then replaces the callback.
     */
    @Override
    public void pullUpgrade(IUpgradeResultCallback iUpgradeResultCallback) {
        Log.i(TAG, "upgrade manualCheck no local UpgradeInfo, need pullConch");
        this.resultCallback = iUpgradeResultCallback;
        if (conchService == null) {
            conchService = ConchService.with(ConchConfig.builder(ContextHelper.getAppContext())
                    .setIShark(UpgradeSharkBinder.getShark())
                    .build());
        }
        Log.d(TAG, "upgrade pullConch");
        manualCheck = true;
        conchService.pullConch(200);
    }

    private RawUpgradeInfo convertToRawUpgradeInfo(final IConchService.ConchPushInfo conchPushInfo) {
        Log.d(TAG, "convert2RawUpgradeInfo");

        if (conchPushInfo == null || conchPushInfo.mConch == null) {
            Log.i(TAG, "conchPushInfo == null || conchPushInfo.mConch == null");
            return null;
        }

        Log.i(TAG, "mTaskId:" + conchPushInfo.mTaskId + "mTaskSeqno:" + conchPushInfo.mTaskSeqno + "cmdId:" + conchPushInfo.mConch.cmdId);

        RawUpgradeInfo rawUpgradeInfo;
        SoftUpdateInfo softUpdateInfo;
        // Decodes the Conch params into a SoftUpdateInfo; a null result ends conversion with null.
        softUpdateInfo = JceStructUtil.getJceStruct(conchPushInfo.mConch.params, new SoftUpdateInfo(), false);

        if (softUpdateInfo == null) {
            Log.i(TAG, "softUpdateInfo == null");
            return null;
        }
        // Any exception while copying fields, such as an absent tips, time or newVersion part, is
        // caught and yields null rather than a partly filled object.
        try {
            rawUpgradeInfo = new RawUpgradeInfo();
            rawUpgradeInfo.taskId = conchPushInfo.mTaskId;
            rawUpgradeInfo.taskSeqNo = conchPushInfo.mTaskSeqno;
            rawUpgradeInfo.cmdId = conchPushInfo.mConch.cmdId;
            rawUpgradeInfo.conchSeqNo = conchPushInfo.mConch.conchSeqno;
            // validEndTime is scaled by 1000, so a value of 60 becomes 60000; the long literal
            // makes the product a long, so it cannot overflow int.
            rawUpgradeInfo.expireTime = conchPushInfo.mConch.time.validEndTime * 1000L;
            rawUpgradeInfo.title = conchPushInfo.mConch.tips.title;
            rawUpgradeInfo.type = conchPushInfo.mConch.tips.type;
            rawUpgradeInfo.askType = conchPushInfo.mConch.tips.askType;
            rawUpgradeInfo.apkUrl = softUpdateInfo.url;
            rawUpgradeInfo.newFeature = softUpdateInfo.newFeature;
            // The three version parts are appended with no separator, so parts 1, 2 and 3 give
            // "123".
            StringBuffer sb = new StringBuffer().append(softUpdateInfo.newVersion.pversion);
            sb.append(softUpdateInfo.newVersion.cversion);
            sb.append(softUpdateInfo.newVersion.hotfix);
            rawUpgradeInfo.newVersion = sb.toString();
            rawUpgradeInfo.newVersionCode = softUpdateInfo.newVersionCode;
            rawUpgradeInfo.newBuildNo = softUpdateInfo.newBuildno;
            rawUpgradeInfo.newPkgSize = softUpdateInfo.newPkgSize;
            rawUpgradeInfo.noticeInterval = softUpdateInfo.noticeInterval;
            return rawUpgradeInfo;
        } catch (Throwable t) {
            Log.w(TAG, "convert2RawUpgradeInfo exception, rawUpgradeInfo is null");
            return null;
        }
    }


    /**
     * 向服务器确认升级任务是否仍然有效
     *
     * @param taskNo   升级任务号
     * @param callback 结果回调：0 有效，1 无效，2 出错
     */
    @Override
    public void checkUpgradeInfoValid(long taskNo, IUpgradeDCheckCallback callback) {

        Log.i(TAG, "DoubleCheck TaskNo : " + taskNo);
        // Task number 0 is reported as valid (0) without contacting the server.
        if (taskNo == 0) {
            callback.onResult(0);
            return;
        }
        IShark shark = UpgradeSharkBinder.getShark();
        // Without a shark instance no request can be sent, so the error result 2 is returned at
        // once.
        if (null == shark) {
            callback.onResult(2);
            return;
        }
        Log.d(TAG, "checkUpdateTipIsRunning sendShark to Check");
        CSDCheckData request = new CSDCheckData();
        request.taskNo = taskNo;
        SCDCheckRes response = new SCDCheckRes();
        shark.sendShark(3150, request, response, 2, new ISharkCallBack() {
            @Override
            public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct resp) {
                Log.i(TAG,
                        "DoubleCheck : " + seqNo + "|" + cmdId + "|" + retCode + "|" + dataRetCode);

                // A transport failure, or a reply for any command other than 13150, gives the
                // error result 2 before the response is read.
                if (retCode != 0) {
                    callback.onResult(2);
                    return;
                }

                if (cmdId != 13150) {
                    callback.onResult(2);
                    return;
                }

                // The cast and field reads are guarded, so a response of another type also gives
                // 2. A server retCode other than 0 gives 2, and res 0 or 1 is passed on as valid
                // or invalid.
                try {
                    SCDCheckRes res = (SCDCheckRes) resp;
                    Log.i(TAG, "DoubleCheck : " + res.retCode + "|" + res.res);
                    if (res.retCode == 0) {
                        if (res.res == 0) {
                            callback.onResult(0);
                        } else if (res.res == 1) {
                            callback.onResult(1);
                        }
                    } else {
                        callback.onResult(2);
                    }
                } catch (Exception e) {
                    callback.onResult(2);
                    e.printStackTrace();
                }
            }
        });
    }
}
