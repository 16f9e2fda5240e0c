/*
 * Receives command items pushed or pulled from the server over an IShark channel, hands each to
 * the listener registered for its cmdId, and reports per-item outcomes back. A single handler
 * thread serializes the work by message code: 4 registers for pushes, 0 delivers an item to a
 * listener, 1 sends results queued by reportConchResult, 2 re-checks cached items after a
 * registration, and 3 resends stored outcomes. Items that arrive before their listener exists are
 * kept in CacheStore under "id_" keys, and outcomes awaiting delivery under "rst_" keys, so they
 * survive until a later check or network change. The lock object guards the listener map and the
 * pending result list across threads.
 */
package conch;

import Protocol.MConch.CSConchPushResult;
import Protocol.MConch.CSConchResults;
import Protocol.MConch.CSPullConchs;
import Protocol.MConch.Conch;
import Protocol.MConch.ConchPushResult;
import Protocol.MConch.ConchResult;
import Protocol.MConch.ConchTask;
import Protocol.MConch.NewCommonConchArgs;
import Protocol.MConch.SCConchPushResult;
import Protocol.MConch.SCConchResults;
import Protocol.MConch.SCPullConchs;
import Protocol.MConch.SCPushConchs;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.conch.api.ConchConfig;
import com.tencent.tmf.conch.api.ConvertUtil;
import com.tencent.tmf.conch.api.IConchService;
import com.tencent.tmf.conch.api.JceStructUtil;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmf.shark.api.ISharkPushListener;
import com.tencent.tmf.shark.api.Triple;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Single shared instance, created only through getInstance; all server traffic goes through the
 * IShark held in the config.
 */
public class ConchServiceImpl implements IConchService {
    private static final String TAG = "a";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile ConchServiceImpl instance;

    private ConchConfig config;
    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * Monitor for pushListeners and pendingResults, which are touched both by public callers and
     * by the handler thread.
     */
    private byte[] lock = new byte[0];
    /**
     * Keyed by cmdId, one listener per cmdId; a second registration for the same cmdId is ignored,
     * not replaced.
     */
    private SparseArray<IConchPushListener> pushListeners;
    /**
     * Results queued by reportConchResult and drained in one batch by message 1.
     */
    private List<ConchResult> pendingResults = new ArrayList<>();
    /**
     * Set when message 3 sends stored outcomes and cleared in that send's callback; while set,
     * further resend triggers are skipped.
     */
    private boolean reporting;

    /**
     * Registered only after a failed resend of stored outcomes, and unregistered again at the
     * start of each message 3.
     */
    private NetworkReceiver networkReceiver;

    /**
     * Starts the handler thread before anything else, because the push registration (message 4)
     * and all later messages need its looper.
     */
    private ConchServiceImpl(ConchConfig config) {
        this.pushListeners = new SparseArray<>();
        this.pendingResults = new ArrayList<>();
        this.reporting = false;
        this.handlerThread = new HandlerThread("ConchHandler");
        this.handlerThread.start();
        this.handler = new ConchHandler(this.handlerThread.getLooper());

        this.config = config;
        // 第一次调用时，需初始化
        if ((int) CacheStore.get(config.mContext, "last_vc", 0) == 0) {
            // A stored "last_vc" of 0 means no baseline yet, so the current version code becomes
            // the baseline that checkConchCache later compares against to detect an upgrade.
            CacheStore.put(this.config.mContext, "last_vc", getVersionCode(this.config.mContext));
        }
        // Push registration runs on the handler thread, not on the caller's thread.
        this.handler.sendEmptyMessage(4);
    }

    /**
     * Only the config passed on the very first call is used; later calls return the existing
     * instance and ignore their argument.
     */
    public static ConchServiceImpl getInstance(ConchConfig config) {
        if (instance == null) {
            synchronized (ConchServiceImpl.class) {
                if (instance == null) {
                    instance = new ConchServiceImpl(config);
                }
            }
        }
        return instance;
    }

    /**
     * Hooks connectivity changes so that stored outcomes are resent once the network returns; any
     * failure while registering is swallowed and leaves no receiver.
     */
    private void registerNetworkReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.networkReceiver = new NetworkReceiver();
            this.config.mContext.registerReceiver(networkReceiver, intentFilter);
            this.networkReceiver.setNetworkListener(new NetworkReceiver.NetworkListener() {

                @Override
                public void onNetworkChanged(int type) {
                    // 如果网络可用，重新上报缓存中尚未上报成功的结果
                    if (type != 0) {
                        // Removing any queued message 3 first means bursts of connectivity events
                        // post only one resend.
                        handler.removeMessages(3);
                        handler.sendEmptyMessage(3);
                        Log.i(TAG, "mNetworkMsgReceiver onReceive network connected!");
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Called at the start of every message 3, even when no receiver is registered; the resulting
     * exception is swallowed.
     */
    private void unregisterNetworkReceiver() {
        try {
            this.config.mContext.unregisterReceiver(this.networkReceiver);
        } catch (Throwable e) {
        }
    }

    /**
     * Null listeners are rejected. A new registration schedules a cache check one second later;
     * because the earlier message 2 is removed first, registering cmdIds 5 and 6 half a second
     * apart gives one check about one second after the second call.
     */
    @Override
    public void registerConchPush(int cmdId, IConchPushListener listener) {
        Log.i(TAG, "registerConchPush cmdId:" + cmdId);
        if (listener == null) {
            Log.i(TAG, "registerConchPush listener is null!");
            return;
        }
        synchronized (this.lock) {
            if (ValueChecks.isNull(pushListeners.get(cmdId))) {
                pushListeners.put(cmdId, listener);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 1000);
            } else {
                Log.i(TAG, "registerConchPush cmdId " + cmdId + " duplicate");
            }
        }
    }

    /**
     * Same rules as the single-cmdId form applied to each entry; one listener may serve several
     * cmdIds, and an empty or null list or a null listener does nothing.
     */
    @Override
    public void registerConchPush(List<Integer> cmdIds, IConchPushListener listener) {
        if (ValueChecks.isEmpty(cmdIds) || ValueChecks.isNull(listener)) {
            Log.i(TAG, "registerConchPush cmdIds or listener is null!");
            return;
        }
        Log.i(TAG, "registerConchPush cmdIds:" + cmdIds.size());
        synchronized (this.lock) {
            for (Integer cmdId : cmdIds) {
                if (ValueChecks.isNull(this.pushListeners.get(cmdId))) {
                    Log.i(TAG, "registerConchPush cmdId:" + cmdId);
                    this.pushListeners.put(cmdId, listener);
                    this.handler.removeMessages(2);
                    this.handler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    Log.i(TAG, "registerConchPush cmdId " + cmdId + " duplicate");
                }
            }
        }
    }

    /**
     * Removing a cmdId that has no listener is a no-op; items already queued for that cmdId find
     * no listener when message 0 runs and are only logged.
     */
    @Override
    public void unRegisterConchPush(int cmdId) {
        Log.i(TAG, "unRegisterConchPush cmdId:" + cmdId);
        synchronized (this.lock) {
            if (!ValueChecks.isNull(pushListeners.get(cmdId))) {
                pushListeners.remove(cmdId);
                Log.i(TAG, "unRegisterConchPush remove cmdId:" + cmdId);
            }
        }
    }

    /**
     * Same as the single-cmdId form for each entry; an empty or null list does nothing.
     */
    @Override
    public void unRegisterConchPush(List<Integer> cmdIds) {
        if (ValueChecks.isEmpty(cmdIds)) {
            Log.i(TAG, "unRegisterConchPush cmdIds is empty!");
            return;
        }
        Log.i(TAG, "unRegisterConchPush cmdIds:");
        synchronized (this.lock) {
            for (Integer cmdId : cmdIds) {
                if (!ValueChecks.isNull(pushListeners.get(cmdId))) {
                    Log.i(TAG, "unRegisterConchPush cmdId:" + cmdId);
                    pushListeners.remove(cmdId);
                }
            }
        }
    }

    /**
     * Builds one ConchResult with phase set to actionType, queues it, and lets message 1 send
     * everything queued so far in a single request.
     */
    @Override
    public void reportConchResult(long taskId, long taskSeqno, int cmdId, int conchSeqno, int actionType, int actionState) {
        Log.i(TAG, "reportConchResult result :" + cmdId + ":" + taskId);
        Log.i(TAG, "2|c0|" + taskId + "|" + cmdId);
        ConchResult conchResult = new ConchResult();
        conchResult.taskId = taskId;
        conchResult.taskSeqno = taskSeqno;
        conchResult.cmdId = cmdId;
        conchResult.conchSeqno = conchSeqno;
        conchResult.phase = actionType;

        // actionState lands in a different field per phase: 1 fills action, 2 fills confirmType,
        // and 3 or any other value fills result.
        switch (actionType) {
            case 1:
                conchResult.action = actionState;
                break;
            case 2:
                conchResult.confirmType = actionState;
                break;
            case 3:
                conchResult.result = actionState;
                break;
            default:
                conchResult.result = actionState;
                break;
        }

        synchronized (this.lock) {
            pendingResults.add(conchResult);
        }
        // Several calls before the handler runs collapse into one message 1, which drains the
        // whole pending list at once.
        this.handler.removeMessages(1);
        this.handler.sendMessage(this.handler.obtainMessage(1));
    }

    /**
     * Asks for every cmdId (cmdId 0); the response here is only logged, so no listener is called
     * from this method.
     */
    @Override
    public void pullConch() {
        Log.i(TAG, "pullConch");
        IShark shark = this.getShark();
        if (shark == null) {
            return;
        }
        CSPullConchs csPullConchs = new CSPullConchs();
        csPullConchs.cmdId = 0;
        shark.sendShark(11, csPullConchs, new SCPullConchs(), 2, new ISharkCallBack() {

            @Override
            public void onFinish(int reqSeqno, int cmdId, int retCode, int busiRetCode, JceStruct resp) {
                Log.i(TAG, "seqNo:" + reqSeqno + "  cmdId:" + cmdId + "  retCode:" + retCode + "  dataRetCode:" + busiRetCode);
            }

        });
    }

    /**
     * Pulls items for one cmdId, which must already have a listener, otherwise nothing is sent.
     * The callback maps errors onto listener.mErrorCode, posts the matching items to the listener
     * through message 0, and sends one acknowledgement per item back with command 13.
     */
    @Override
    public void pullConch(final int conchCmdId) {
        Log.i(TAG, "pullConch : conchCmdId:" + conchCmdId);
        final IConchPushListener listener;
        synchronized (lock) {
            listener = this.pushListeners.get(conchCmdId);
        }
        if (ValueChecks.isNull(listener)) {
            Log.i(TAG, "pullConch cmdId " + conchCmdId + " listener == null");
            return;
        }
        IShark shark = this.getShark();
        if (shark == null) {
            return;
        }
        CSPullConchs csPullConchs = new CSPullConchs();
        csPullConchs.cmdId = conchCmdId;
        shark.sendShark(11, csPullConchs, new SCPullConchs(), 2, new ISharkCallBack() {

            @Override
            public void onFinish(int reqSeqno, int cmdId, int retCode, int busiRetCode, JceStruct resp) {
                // mErrorCode stays 0 only on full success; for example retCode -1 gives -8001, a
                // business code of 2 gives -8078, and a reply under any cmdId other than 10011
                // gives -4000.
                listener.mErrorCode = 0;
                if (retCode != 0) {
                    listener.mErrorCode = retCode - 8000;
                } else if (busiRetCode != 0) {
                    listener.mErrorCode = busiRetCode - 8080;
                } else if (cmdId != 10011) {
                    listener.mErrorCode = -4000;
                }

                // Any error is reported as an empty callback: message 0 with the requested cmdId
                // in arg1 and no item, so the listener receives null.
                if (listener.mErrorCode != 0) {
                    // 回调空列表
                    handler.sendMessage(handler.obtainMessage(0, conchCmdId, 0, null));
                    return;
                }

                SCPullConchs scPullConchs = null;
                if (!ValueChecks.isNull(resp)) {
                    scPullConchs = (SCPullConchs) resp;
                }
                // A missing reply or an empty task list also ends in an empty callback, and no
                // acknowledgement is sent.
                if (ValueChecks.isNull(resp) || ValueChecks.isEmpty(scPullConchs.conchTaskList)) {
                    // 回调空列表
                    handler.sendMessage(handler.obtainMessage(0, conchCmdId, 0, null));
                    Log.i(TAG, "resp == null");
                    return;
                }
                CSConchPushResult csConchPushResult = new CSConchPushResult();
                csConchPushResult.conchResultList = new ArrayList<>();
                boolean isMatched = false;
                // 遍历拉到的任务列表
                for (ConchTask conchTask : scPullConchs.conchTaskList) {
                    // 遍历每个任务的螺旋桨列表
                    if (ValueChecks.isEmpty(conchTask.conchList)) {
                        // A task with no items is acknowledged as a whole with code 3 and no cmdId
                        // or seqno.
                        Log.i(TAG, "pullConch|(conchTask.conchList == null) || (conchTask.conchList.size() == 0)|conchTask.taskId:" + conchTask.taskId);
                        ConchPushResult conchPushResult = createPushResult(conchTask.taskId, conchTask.taskSeqno, null, 3);
                        csConchPushResult.conchResultList.add(conchPushResult);
                        continue;
                    }
                    for (Conch conch : conchTask.conchList) {
                        // Only items for the requested cmdId are delivered; with items for cmdIds
                        // 7 and 9 and a request for 7, item 7 is posted and acknowledged with 1
                        // while item 9 gets 5.
                        if (conch.cmdId == conchCmdId) {
                            isMatched = true;
                            Log.i(TAG, "isMatched = " + isMatched);
                            // validEndTime is compared in seconds after scaling by 1000 against
                            // the clock in milliseconds; 0 or a missing time means the item has no
                            // end. Expired items are acknowledged with 4 and not delivered.
                            if (conch.time != null && conch.time.validEndTime != 0 && conch.time.validEndTime * 1000L < System.currentTimeMillis()) {
                                // 代表无效的螺旋桨，抛弃并告知服务器已过期
                                Log.i(TAG, "pullConch|expired conch! taskId:" + conchTask.taskId + ",cmdId:" + conch.cmdId + ", validEndTime:" + conch.time.validEndTime * 1000L + ", currentTime:" + System.currentTimeMillis());
                                ConchPushResult conchPushResult = createPushResult(conchTask.taskId, conchTask.taskSeqno, conch, 4);
                                csConchPushResult.conchResultList.add(conchPushResult);
                                continue;
                            }

                            // 回调螺旋桨列表
                            ConchPushInfo conchPushInfo = new ConchPushInfo(conchTask.taskId, conchTask.taskSeqno, conch);
                            // Delivery runs later on the handler thread, which looks the listener
                            // up again, so an unregister in between drops the item.
                            handler.sendMessage(handler.obtainMessage(0, conchPushInfo));
                            ConchPushResult conchPushResult = createPushResult(conchTask.taskId, conchTask.taskSeqno, conch, 1);
                            csConchPushResult.conchResultList.add(conchPushResult);
                        } else {
                            // 回调回应消息给服务器
                            ConchPushResult conchPushResult = createPushResult(conchTask.taskId, conchTask.taskSeqno, conch, 5);
                            csConchPushResult.conchResultList.add(conchPushResult);
                        }
                    }
                }
                // isMatched is set even for expired items, so a pull whose only matches all
                // expired delivers nothing and also sends no empty callback.
                if (isMatched == false) {
                    // 回调空列表
                    handler.sendMessage(handler.obtainMessage(0, conchCmdId, 0, null));
                }

                // 回应消息给服务器
                if (csConchPushResult.conchResultList.size() > 0) {
                    // Acknowledgements go out with no callback, so a failed send is neither
                    // retried nor stored.
                    IShark shark = getShark();
                    if (shark == null) {
                        return;
                    }
                    shark.sendShark(13, csConchPushResult, new SCConchPushResult(), 2, null);
                }
            }

        });
    }

    /**
     * Builds one acknowledgement entry; with a null conch the cmdId and conchSeqno stay at their
     * defaults, as used for tasks with no items.
     */
    private ConchPushResult createPushResult(long taskId, long seqno, Conch conch, int errorCode) {
        Log.i(TAG, "createConchPushResult :taskId" + taskId);
        ConchPushResult conchPushResult = new ConchPushResult();
        conchPushResult.taskId = taskId;
        conchPushResult.taskSeqno = seqno;
        if (conch != null) {
            Log.i(TAG, "createConchPushResult :taskId" + taskId + " conch:" + conch.cmdId);
            conchPushResult.cmdId = conch.cmdId;
            conchPushResult.conchSeqno = conch.conchSeqno;
        }
        conchPushResult.result = errorCode;
        return conchPushResult;
    }

    /**
     * 处理撤销任务
     *
     * @param conchPushInfo 螺旋桨推送信息
     * @return 直接响应结果；缓存中没有要撤销的推送时返回null
     */
    private ConchPushResult handleRevokeTask(ConchPushInfo conchPushInfo) {
        // 解析出需要撤销的cmdId和conchSeqno
        if (conchPushInfo.mConch.params == null) {
            // A revoke item carrying no params is acknowledged with 3 and processing continues in
            // the caller.
            return createPushResult(conchPushInfo.mTaskId, conchPushInfo.mTaskSeqno, conchPushInfo.mConch, 3);
        }
        // The revoked cmdId and seqno come as strings in newParam entries 2 and 3; parseCmdId
        // turns text it can't read into -1.
        NewCommonConchArgs newCommonConchArgs = JceStructUtil.getJceStruct(conchPushInfo.mConch.params, new NewCommonConchArgs(), false);
        String revokeId = newCommonConchArgs.newParam.get(2);
        String revokeSeqno = newCommonConchArgs.newParam.get(3);
        int revokeCmdId = parseCmdId(revokeId);
        int revokeConchSeqno = parseCmdId(revokeSeqno);
        // Stored on the item before the cache lookup so that, when null is returned, the caller
        // and message 0 look up the listener of the revoked cmdId, not the revoke item's own
        // cmdId.
        conchPushInfo.mRevokeInfo = new RevokeTaskInfo(revokeCmdId, revokeConchSeqno);
        // 从缓存中取出
        String pushInfoStr = (String) CacheStore.get(this.config.mContext, "id_" + revokeCmdId + "_" + revokeConchSeqno, "");
        // Only an item still waiting in the "id_" cache can be withdrawn here; if none is found,
        // the method returns null and the revoke item is delivered like any other.
        if (!TextUtils.isEmpty(pushInfoStr)) {
            ConchPushInfo oldConchPushInfo = ConchPushInfo.string2ConchPushInfo(pushInfoStr);
            // 服务器需撤销这个任务，成功
            if (oldConchPushInfo != null && oldConchPushInfo.mConch != null) {
                Log.i(TAG, "handleRevokeTask|ER_Revoke|" + oldConchPushInfo.mTaskId + "|" + oldConchPushInfo.mConch.cmdId);
                // The cached item becomes a stored "rst_" outcome with code 11 and its "id_" entry
                // is removed, so it is never delivered later.
                saveConchResult("id_" + revokeCmdId + "_" + revokeConchSeqno, oldConchPushInfo, 11);
                // Skipped while a resend is in flight; the new outcome is then picked up by the
                // next resend trigger.
                if (!reporting) {
                    handler.removeMessages(3);
                    handler.sendEmptyMessage(3);
                }
            }
            // 同时返回成功给服务器
            ConchPushResult result = createPushResult(conchPushInfo.mTaskId, conchPushInfo.mTaskSeqno, conchPushInfo.mConch, 1);

            // 回应服务器确认消息
            reportConchResult(conchPushInfo.mTaskId, conchPushInfo.mTaskSeqno, conchPushInfo.mConch.cmdId, conchPushInfo.mConch.conchSeqno, 3, 1);
            // Beyond the direct acknowledgement, a phase 3 result with value 1 for the revoke item
            // itself is queued for message 1.
            return result;
        }
        return null;
    }

    /**
     * Runs on the dedicated handler thread, so all listener calls and cache checks happen in the
     * order their messages were posted.
     */
    class ConchHandler extends Handler {

        public ConchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "handleMessage :msg:" + msg.what);
            switch (msg.what) {
                // Registers for pushes of command 10010 decoded as SCPushConchs; without an IShark
                // the handler returns and nothing is registered.
                case 4: {
                    IShark shark = getShark();
                    if (shark == null) {
                        return;
                    }
                    shark.registerSharkPush(10010, new SCPushConchs(), 2, sharkPushListener);
                    Log.i(TAG, "conch push register finish");
                    break;
                }
                // obj carries a ConchPushInfo for a real item; a null obj with the cmdId in arg1
                // is an empty callback from a pull.
                case 0: {
                    Log.i(TAG, "handleMessage :MSG_ON_RECEIVE_PUSH:");
                    ConchPushInfo conchPushInfo = null;
                    if (msg.obj != null) {
                        conchPushInfo = (ConchPushInfo) msg.obj;
                    }
                    int cmdId = msg.arg1;
                    if (conchPushInfo != null) {
                        cmdId = conchPushInfo.mConch.cmdId;
                    }
                    // For revoke items the lookup uses the revoked cmdId, matching the lookup done
                    // when the push arrived.
                    IConchPushListener listener;
                    synchronized (lock) {
                        listener = pushListeners.get(
                                conchPushInfo != null && conchPushInfo.mRevokeInfo != null ? conchPushInfo.mRevokeInfo.mRevokeCmdId : cmdId);
                    }
                    if (listener != null) {
                        // Listener exceptions are swallowed so the handler thread keeps processing
                        // later messages.
                        try {
                            listener.onRecvPush(conchPushInfo);
                        } catch (Throwable t) {
                        }
                        Log.i(TAG, "handleMessage :listener.onRecvPush");
                        if (conchPushInfo != null) {
                            Log.i(TAG, "push 10|cmdId:" + cmdId + "|taskId:" + conchPushInfo.mTaskId);
                        } else {
                            Log.i(TAG, "pull 10|cmdId:" + cmdId);
                        }
                    } else {
                        Log.i(TAG, "listener is null when handle!");
                        if (conchPushInfo != null) {
                            Log.i(TAG, "push -10|cmdId:" + cmdId + "|taskId:" + conchPushInfo.mTaskId);
                        } else {
                            Log.i(TAG, "pull -10|cmdId:" + cmdId);
                        }
                    }
                    break;
                }
                case 1: {
                    Log.i(TAG, "handleMessage :MSG_REPORT_CONCH_RESULTS:");
                    CSConchResults result = null;
                    // The pending list is copied and cleared under the lock, so results added
                    // afterwards wait for the next message 1.
                    synchronized (lock) {
                        if (pendingResults.size() > 0) {
                            result = new CSConchResults();
                            result.conchResultList = new ArrayList<>(pendingResults);
                            pendingResults.clear();
                        }
                    }
                    if (result == null || result.conchResultList == null) {
                        break;
                    }
                    StringBuilder stringBuilder = new StringBuilder(result.conchResultList.size());
                    for (ConchResult conchResult : result.conchResultList) {
                        stringBuilder.append(conchResult.taskId + "|" + conchResult.cmdId + "|" + conchResult.taskSeqno + "|");
                    }
                    Log.i(TAG, "2|c2|" + stringBuilder.toString());
                    IShark shark = getShark();
                    if (shark == null) {
                        return;
                    }
                    // Sent as command 21; the callback only logs, so drained results are not
                    // re-queued if the send fails.
                    shark.sendShark(21, result, new SCConchResults(), 2, new ISharkCallBack() {

                        @Override
                        public void onFinish(int reqSeqno, int cmdId, int retCode, int busiRetCode, JceStruct resp) {
                            Log.i(TAG, "2|c2|seqNo:" + reqSeqno + "retCode:" + retCode + "|dataRetCode:" + busiRetCode);
                        }

                    });
                    Log.i(TAG, "handleMessage :MSG_REPORT_CONCH_RESULTS:" + "sendShark");

                    break;
                }
                // Posted one second after the latest listener registration.
                case 2: {
                    Log.i(TAG, "handleMessage:MSG_CHECK_CONCH_PUSH_CACHE");
                    checkConchCache();
                    break;
                }
                case 3: {
                    Log.i(TAG, "handleMessage:MSG_REPORT_CACHE_PUSH_RESULTS");
                    // The receiver is only needed until the next resend starts; a failure in this
                    // resend registers it again.
                    unregisterNetworkReceiver();
                    if (reporting) {
                        break;
                    }
                    // Scans every stored entry but sends only the "rst_" ones that decode to a
                    // result.
                    Map<String, ?> caches = CacheStore.getAll(config.mContext);
                    if (caches == null || caches.isEmpty()) {
                        Log.i(TAG, "handleMessage:MSG_REPORT_CACHE_PUSH_RESULTS|(caches == null) || caches.isEmpty()");
                        break;
                    }
                    CSConchPushResult result = new CSConchPushResult();
                    result.conchResultList = new ArrayList<>(1);
                    List<String> expiredKeys = new ArrayList<>(1);
                    for (Map.Entry<String, ?> entry : caches.entrySet()) {// 找出有没有需要重新上报的结果
                        String key = entry.getKey();
                        if (key.startsWith("rst_")) {// 对应需要上报的结果
                            ConchPushResult conchPushResult = parsePushResult((String) entry.getValue());
                            if (conchPushResult != null) {
                                result.conchResultList.add(conchPushResult);
                                expiredKeys.add(key);
                            }
                        }
                    }
                    // Each sent key is recorded in expiredKeys so that only those entries, and not
                    // ones stored during the send, are removed on success.
                    if (result != null && result.conchResultList.size() > 0) {
                        // When no IShark is available the handler returns right after this, before
                        // any callback that would clear the flag.
                        reporting = true;
                        Log.i(TAG, "handleMessage:MSG_REPORT_CACHE_PUSH_RESULTS|sendShark");
                        IShark shark = getShark();
                        if (shark == null) {
                            return;
                        }
                        shark.sendShark(13, result, new SCConchPushResult(), 2, new ISharkCallBack() {

                            @Override
                            public void onFinish(int reqSeqno, int cmdId, int retCode, int busiRetCode, JceStruct resp) {
                                Log.i(TAG, "5|c1|seqNo" + reqSeqno + "retCode:" + retCode + "|dataRetCode:" + busiRetCode);
                                // Failure keeps the entries and waits for a connectivity change to
                                // trigger message 3 again.
                                if (retCode != 0 || busiRetCode != 0) {// 失败
                                    Log.i(TAG, "handleMessage:MSG_REPORT_CACHE_PUSH_RESULTS|sendShark|failure|retCode:" + retCode
                                            + "|dataRetCode:" + busiRetCode);
                                    registerNetworkReceiver();
                                } else {// 成功
                                    Log.i(TAG, "handleMessage:MSG_REPORT_CACHE_PUSH_RESULTS|sendShark|success");
                                    for (String key : expiredKeys) {// 移除上报成功过的点
                                        CacheStore.remove(config.mContext, key);
                                        Log.i(TAG, "handleMessage:MSG_REPORT_CACHE_PUSH_RESULTS|sendShark|success|remove|" + key);
                                    }
                                }
                                // Cleared on success and failure alike so the next trigger can
                                // start a new resend.
                                reporting = false;
                            }

                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Handles pushed command lists. The returned Triple of cookie, cmdId and the acknowledgement
     * list is handed back to IShark; null is returned for other cmdIds or empty pushes.
     */
    private ISharkPushListener sharkPushListener = new ISharkPushListener() {

        @Override
        public Triple<Long, Integer, JceStruct> onRecvPush(int seqno, long cookie, int cmdId, JceStruct pushMsg) {
            Log.i(TAG, "ConchServiceImpl onRecvPush" + seqno + ":pushId:" + cookie + " cmdId:" + cmdId);
            Log.i(TAG, "1|" + seqno + "|" + cookie + "|" + cmdId);
            if (cmdId != 10010) {
                Log.i(TAG, "onRecvPush|cmdId != ECmd.Cmd_SCPushConch : " + cmdId);
                return null;
            }
            Log.i(TAG, "onRecvPush|recv conch push");
            // Payload is cast straight to SCPushConchs, matching the type registered in message 4.
            SCPushConchs scPushConchs = (SCPushConchs) pushMsg;
            if (scPushConchs == null) {
                Log.i(TAG, "onRecvPush|scPushConchs == null");
                Log.i(TAG, "1|e1");
                return null;
            }

            List<ConchTask> conchTasks = scPushConchs.conchTaskList;
            if (conchTasks == null || conchTasks.size() == 0) {
                Log.i(TAG, "onRecvPush|scPushConchs is not null but conchTasks is null!");
                Log.i(TAG, "1|e2");
                return null;
            }

            CSConchPushResult csConchPushResult = new CSConchPushResult();
            csConchPushResult.conchResultList = new ArrayList<>();
            //遍历conchTasks
            for (ConchTask conchTask : conchTasks) {
                //遍历conchTask.conchList
                if (conchTask.conchList == null || conchTask.conchList.size() == 0) {
                    // As in pullConch, an empty task is acknowledged with 3 and no item fields.
                    Log.i(TAG, "onRecvPush|(conchTask.conchList == null) || (conchTask.conchList.size() == 0)|conchTask.taskId:" + conchTask.taskId);
                    ConchPushResult conchPushResult = createPushResult(conchTask.taskId, conchTask.taskSeqno, null, 3);
                    csConchPushResult.conchResultList.add(conchPushResult);
                    Log.i(TAG, "1|e3|" + conchTask.taskId + "|" + conchTask.taskSeqno);
                    continue;
                }
                for (Conch conch : conchTask.conchList) {
                    // 需要判断conch过期
                    if (conch.time != null && conch.time.validEndTime != 0 && conch.time.validEndTime * 1000L < System.currentTimeMillis()) {
                        // 这个代表无效的螺旋桨，直接抛弃并告知服务器说这个螺旋桨已经过期清除
                        Log.i(TAG, "onRecvPush|expired conch! taskId:" + conchTask.taskId + ",cmdId:" + conch.cmdId + ", validEndTime:" + conch.time.validEndTime * 1000L + ", currentTime:"
                                + System.currentTimeMillis());
                        // Expired items are acknowledged with 4 and neither delivered nor cached.
                        ConchPushResult conchPushResult = createPushResult(conchTask.taskId, conchTask.taskSeqno, conch, 4);
                        csConchPushResult.conchResultList.add(conchPushResult);
                        continue;
                    }
                    // 将螺旋桨对外抛出
                    Log.i(TAG, "onRecvPush|conch cmdId:" + conch.cmdId);

                    ConchPushInfo conchPushInfo = new ConchPushInfo(conchTask.taskId, conchTask.taskSeqno, conch);
                    // cmdId 1701 按撤销任务处理
                    if (conch.cmdId == 1701) {
                        // A non-null result means the revoke was settled here or had no params, so
                        // it is not delivered; null falls through to normal delivery under the
                        // revoked cmdId.
                        ConchPushResult conchPushResult = handleRevokeTask(conchPushInfo);
                        if (conchPushResult != null) {
                            csConchPushResult.conchResultList.add(conchPushResult);
                            continue;
                        }
                    }
                    IConchPushListener listener;
                    synchronized (lock) {
                        listener = pushListeners.get(
                                conchPushInfo.mRevokeInfo != null ? conchPushInfo.mRevokeInfo.mRevokeCmdId : conch.cmdId);
                    }
                    // Having a listener now means immediate delivery through message 0 and
                    // acknowledgement 1.
                    if (listener != null) {
                        Log.i(TAG, "onRecvPush|conch cmdId:" + conch.cmdId + "mLocalConchPushListener is not null");
                        Log.i(TAG, "1|c1|" + conchTask.taskId + "|" + conch.cmdId);
                        handler.sendMessage(handler.obtainMessage(0, conchPushInfo));
                        ConchPushResult conchPushResult = createPushResult(conchTask.taskId, conchTask.taskSeqno, conch, 1);
                        csConchPushResult.conchResultList.add(conchPushResult);
                    } else {
                        Log.i(TAG, "onRecvPush|conch cmdId:" + conch.cmdId + "no registered!");
                        Log.i(TAG, "1|c2|" + conchTask.taskId + "|" + conch.cmdId);
                        Log.i(TAG, "onRecvPush|conch cmdId:" + conch.cmdId + "no registered ER_Publish_Delayed");
                        // No listener yet: acknowledged with 6 and kept under
                        // "id_<cmdId>_<conchSeqno>", for example "id_5_7", for checkConchCache to
                        // deliver after a later registration.
                        ConchPushResult conchPushResult = createPushResult(conchTask.taskId, conchTask.taskSeqno, conch, 6);
                        csConchPushResult.conchResultList.add(conchPushResult);
                        String value = ConchPushInfo.conchPushInfo2String(conchPushInfo);
                        // Items that fail to serialize to text are acknowledged but not kept.
                        if (!TextUtils.isEmpty(value)) {// 未注册，则缓存，后启动再进行对应的回调
                            CacheStore.put(config.mContext, "id_" + conch.cmdId + "_" + conch.conchSeqno, value);
                        }
                    }
                }
            }
            return new Triple<>(cookie, cmdId, csConchPushResult);
        }

    };

    /**
     * Sorts every cached "id_" item into one of three outcomes, stores it as an "rst_" result, and
     * triggers a resend when anything is waiting to be sent.
     */
    private void checkConchCache() {
        Map<String, ?> caches = CacheStore.getAll(this.config.mContext);
        if (caches == null || caches.isEmpty()) {
            Log.i(TAG, "checkConchCache|(caches == null) || caches.isEmpty()!");
            return;
        }
        // 判断当前版本号是否改变
        int lastVersionCode = (int) CacheStore.get(this.config.mContext, "last_vc", 0);
        // A different version code marks an upgrade; the new code is stored immediately, so only
        // this check treats the cache as stale.
        int versionCode = getVersionCode(this.config.mContext);
        boolean isUpgrading = false;
        if (lastVersionCode != versionCode) {
            isUpgrading = true;
            CacheStore.put(this.config.mContext, "last_vc", versionCode);
        }
        // 未注册的成功上报的，注册但已过期的和版本已升级的进行统一上报
        boolean isCacheUpdate = false;
        // Entries that fail to decode are skipped and stay in the cache.
        for (Map.Entry<String, ?> entry : caches.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("id_")) {
                Log.i(TAG, "checkConchCache|key" + key);
                String value = (String) entry.getValue();
                ConchPushInfo conchPushInfo = ConchPushInfo.string2ConchPushInfo(value);
                if (conchPushInfo == null || conchPushInfo.mConch == null) {
                    continue;
                }
                // 版本号已更新，为无效螺旋桨
                if (isUpgrading) {// 无效螺旋桨
                    // After an upgrade every readable cached item is dropped with outcome 7,
                    // whether or not it has expired or has a listener.
                    Log.i(TAG, "checkConchCache|ER_Publish_Delayed_Failed|" + conchPushInfo.mTaskId + "|" + conchPushInfo.mConch.cmdId);
                    saveConchResult(key, conchPushInfo, 7);
                    isCacheUpdate = true;
                } else if (conchPushInfo.mConch.time != null && conchPushInfo.mConch.time.validEndTime != 0
                        && conchPushInfo.mConch.time.validEndTime * 1000L < System.currentTimeMillis()) {
                    // 代表无效的螺旋桨，直接抛弃并告知服务器说这个螺旋桨已经过期清除
                    Log.i(TAG, "checkConchCache|ER_Publish_Delayed_Expired|" + conchPushInfo.mTaskId + "|" + conchPushInfo.mConch.cmdId);
                    // Expired items get outcome 8, using the same seconds-to-milliseconds rule as
                    // incoming pushes.
                    saveConchResult(key, conchPushInfo, 8);
                    isCacheUpdate = true;
                } else {
                    // The cmdId is read back from the key itself; "id_5_7" splits into "id", "5"
                    // and "7", giving 5, and a key with fewer parts gives -1.
                    String[] keyParts = key.split("_");
                    int cmdId = -1;
                    if (keyParts != null && keyParts.length > 2) {
                        cmdId = parseCmdId(keyParts[1]);
                    }
                    if (this.pushListeners == null) {
                        continue;
                    }
                    IConchPushListener registered;
                    synchronized (lock) {
                        registered = this.pushListeners.get(conchPushInfo.mRevokeInfo != null ? conchPushInfo.mRevokeInfo.mRevokeCmdId : cmdId);
                    }
                    // Items whose listener is still missing stay under their "id_" key for a later
                    // check.
                    if (registered != null) {// 已经注册，成功稍后回调
                        Log.i(TAG, "checkConchCache|ER_Publish_Delayed_success|" + conchPushInfo.mTaskId + "|" + conchPushInfo.mConch.cmdId);
                        // Delivered through message 0 and stored with outcome 9 in the same pass.
                        this.handler.sendMessage(this.handler.obtainMessage(0, conchPushInfo));
                        saveConchResult(key, conchPushInfo, 9);
                        isCacheUpdate = true;
                    }
                }
            } else if (key.startsWith("rst_")) {
                // Leftover outcomes from an earlier failed send also trigger a resend.
                isCacheUpdate = true;
            }
        }
        // 有待上报的结果时触发上报
        if (isCacheUpdate) {
            if (!reporting) {
                this.handler.removeMessages(3);
                this.handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * 存储缓存的点
     */
    private void saveConchResult(String key, ConchPushInfo conchPushInfo, int ret) {
        // Stored under "rst_" plus the conchSeqno only, so a later outcome with the same
        // conchSeqno replaces an earlier one that was not sent yet.
        ConchPushResult conchPushResult = createPushResult(conchPushInfo.mTaskId, conchPushInfo.mTaskSeqno, conchPushInfo.mConch, ret);
        CacheStore.put(config.mContext, "rst_" + conchPushInfo.mConch.conchSeqno, serializePushResult(conchPushResult));
        // The result is written before the source entry is removed, so stopping between the two
        // steps keeps the item rather than losing it.
        CacheStore.remove(config.mContext, key);
    }

    /**
     * Encodes the result at tag 0 with UTF-8 strings and stores it as hex text; parsePushResult
     * reverses this.
     */
    private String serializePushResult(ConchPushResult pushResult) {
        if (pushResult == null) {
            return null;
        }
        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("UTF-8");
        jceOutputStream.write(pushResult, 0);
        return ConvertUtil.bytesToHexString(jceOutputStream.toByteArray());
    }

    private ConchPushResult parsePushResult(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        byte[] buffer = ConvertUtil.hexStringToByte(content);
        JceInputStream jceInputStream = new JceInputStream(buffer);
        jceInputStream.setServerEncoding("UTF-8");
        ConchPushResult result = new ConchPushResult();
        // Reads tag 0 as optional, as written by serializePushResult.
        result = (ConchPushResult) jceInputStream.read(result, 0, false);
        return result;
    }

    /**
     * 动态获取cmdId，解析失败返回-1
     */
    public static int parseCmdId(String content) {
        // The blank check trims but the parse does not; "12" gives 12, while " 12", "abc", null or
        // blank text give -1.
        int cmdId = -1;
        try {
            if (content != null && content.trim().length() > 0) {
                cmdId = Integer.valueOf(content);
            }
        } catch (Exception e) {
        }
        return cmdId;
    }

    /**
     * Returns 0 when the package info can't be read.
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Throwable e) {
        }
        return versionCode;
    }

    /**
     * Every caller checks for null and then skips its send or registration.
     */
    public IShark getShark() {
        return this.config.mIShark;
    }

}
