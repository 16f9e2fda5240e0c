/*
 * Queues HTTP sends, runs at most four at once on the task pool, and hands each result to its
 * listener on a separate pool task. send enqueues and posts ALLOW_START_MSG to a handler on the
 * engine looper; each message starts at most one queued request, and each finished send posts
 * another message while work is waiting. A request runs on a new HttpNetwork over the default
 * network or, when it asks for it and the device is on WiFi with a SIM, over a requested cellular
 * network. waitingQueue, runningCount and firstReqSucc are shared across threads under lock.
 */
package fenrovo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Message;

import com.tencent.tmf.shark.api.ISharkOutlet;
import com.tencent.tmf.shark.api.SDKUtil;
import com.tencent.tmf.shark.utils.net.NetworkUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class HttpNetworkManager {
    private static String TAG = "HttpNetworkManager";

    private Context mContext;
    private ISharkOutlet mOutletNe = null;
    private SharkEnv statReporter = null;
    private SharkNetwork sender = null;
    private Handler handler;
    private boolean firstReqSucc = false;

    public HttpNetworkManager(Context context, ISharkOutlet outlet,
                              SharkEnv statReporter, SharkNetwork sender) {
        mContext = context;
        mOutletNe = outlet;
        this.statReporter = statReporter;
        this.sender = sender;

        // Start decisions happen on the engine looper, one per message, so a burst of sends drains
        // through the repeated messages posted by send and notifyReceive.
        handler = new Handler(this.sender.env.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ALLOW_START_MSG) {
                    synchronized (lock) {
                        // At the limit the message is dropped without requeueing; the next send
                        // call or finishing send posts a fresh one.
                        if (runningCount < MAX_RUNNING_COUNT) {
                            PendingRequest pr = waitingQueue.poll();
                            if (pr != null) {
                                runningCount++;
                                SharkLog.i(TAG, "[shark_http]handleMessage(), allow start, running tasks: " + runningCount);
                                doSendDataAsync(pr.request, pr.data, pr.listener);
                            } else {
                                SharkLog.i(TAG, "[shark_http]handleMessage(), allow start but no data to send, running tasks: " + runningCount);
                            }
                        } else {
                            SharkLog.w(TAG, "[shark_w][shark_http]handleMessage(), not allow start, running tasks(>=" + MAX_RUNNING_COUNT + "): " + runningCount);
                        }
                    }
                }
            }//end of handleMessage
        };
    }

    /**
     * Adding under lock before posting the message ensures the handler finds the request when it
     * polls.
     */
    public void send(SharkNetwork.SharkSend req, byte[] data, HttpNetwork.ResponseCallback listener) {
        synchronized (lock) {
            waitingQueue.add(new PendingRequest(data, req, listener));
        }
        handler.sendEmptyMessage(ALLOW_START_MSG);
    }

    /**
     * Builds one pool task per request. Both branches lower runningCount before the result is
     * reported, so the message posted by notifyReceive can start the next queued request.
     */
    private void doSendDataAsync(final SharkNetwork.SharkSend send, final byte[] data, final HttpNetwork.ResponseCallback listener) {
        NamedTask task = new NamedTask() {
            @Override
            public void run() {
                final AtomicReference<byte[]> resData = new AtomicReference<byte[]>();
                List<String> httpUrls = statReporter.getHttpUrls(send.sendType);
                int ret = 0;
                // In the forced path the slot is released before the cellular send begins, because
                // that send finishes later in a network callback; it no longer counts towards the
                // four.
                if (send != null && send.flag && isSupportForceRunOnMobileNetwork()) {
                    // 需要强制走移动网络
                    synchronized (lock) {
                        // 本次随后使用force走移动网络发送，且不作为下次allow条件，避免误触发重复发送
                        runningCount--;
                        SharkLog.i(TAG, "[shark_http][force_mobile] fake done one task, running tasks: " + runningCount);
                    }

                    forceSendOnMobileNetwork(send, data, resData, listener, httpUrls);
                } else {
                    try {
                        HttpNetwork connection = new HttpNetwork(mContext, mOutletNe, sender.env);
                        // A null network makes HttpNetwork use the process default route. Each
                        // request gets its own HttpNetwork, so redirect state never carries over
                        // between requests.
                        ret = connection.sendData2(send, data, resData, null, httpUrls);
                    } catch (Throwable tr) {
                        SharkLog.d(TAG, "[shark_e]sendDataAsyn(), exception:", tr);
                        // A thrown error from the send becomes -1200, which notifyReceive then
                        // offsets like any other negative code.
                        ret = -1200;
                    }

                    synchronized (lock) {
                        runningCount--;
                        SharkLog.i(TAG, "[shark_http] done one task, running tasks: " + runningCount);
                    }

                    notifyReceive(ret, resData, listener);
                }
            }
        };

        // fastMode和紧急任务走urgent线程池
        boolean isFastBootMode = sender.env.isFastBootMode();
        boolean withUrgentTask = sender.env.getDispatcher().hasUrgentTask();
        if (isFastBootMode || withUrgentTask) {
            SharkLog.i(TAG, "[shark_fbm] doSendDataAsyn(), isFastBootMode or withUrgentTask, use thread pool urgent task, " + isFastBootMode + " " + withUrgentTask );
            TaskPool.addUrgentTask(task, "shark-http-urgent-send");
        } else {
            SharkLog.i(TAG, "[shark_fbm] doSendDataAsyn(), use thread pool normal task");
            TaskPool.addTask(task, "shark-http-send");
        }
    }

    /**
     * Delivers the result on a pool task, then posts ALLOW_START_MSG if requests are waiting.
     * Negative results are shifted down by 42000000, so -17 reaches the listener as -42000017 and
     * -1200 as -42001200; 0 passes through and may record the first success; positive HTTP
     * statuses such as 404 pass unchanged.
     */
    private void notifyReceive(final int ret, final AtomicReference<byte[]> resData, final HttpNetwork.ResponseCallback listener) {
        NamedTask task = new NamedTask() {
            @Override
            public void run() {
                if (listener != null) {
                    byte[] data = null;
                    if (resData != null) {
                        data = resData.get();
                    }

                    int result = ret;
                    if (result <= 0) {
                        if (result < 0) {
                            // 返回进行整体偏移
                            result -= 42000000;
                        } else if (claimFirstReqSucc()) {
                            // The first success is recorded only once per manager.
                            // statistics 请求数据URL链接成功第一包
                            statReporter.recordAction("http_1st_succ");
                        }
                    }

                    listener.onResult(result, data);
                }
            }
        };

        // fastMode和紧急任务走urgent线程池
        boolean isFastBootMode = sender.env.isFastBootMode();
        boolean withUrgentTask = sender.env.getDispatcher().hasUrgentTask();
        if (isFastBootMode || withUrgentTask) {
            SharkLog.i(TAG, "[shark_fbm] notifyOnReceiveData(), isFastBootMode or withUrgentTask, use thread pool urgent task, " + isFastBootMode + " " + withUrgentTask );
            TaskPool.addUrgentTask(task, "shark-http-urgent-handleReqResult");
        } else {
            SharkLog.i(TAG, "[shark_fbm] notifyOnReceiveData(), use thread pool normal task");
            TaskPool.addTask(task, "shark-http-handleReqResult");
        }

        // Posting here, after runningCount was lowered, keeps the queue moving; otherwise requests
        // stuck behind the limit would wait for the next send call.
        synchronized (lock) {
            if (waitingQueue.size() > 0) {
                handler.sendEmptyMessage(ALLOW_START_MSG);
            }

            SharkLog.i(TAG, "[shark_http] handleReqResult(), running tasks: " + runningCount + ", waiting tasks: " + waitingQueue.size());
        }
    }

    /**
     * Check-and-set under lock, so exactly one caller per manager gets true even when results
     * arrive on several threads at once.
     */
    private boolean claimFirstReqSucc() {
        synchronized (lock) {
            if (firstReqSucc) {
                return false;
            }
            firstReqSucc = true;
            return true;
        }
    }

    /**
     * Forcing cellular needs API 21 for requestNetwork, a current network type of 2 (WiFi, per the
     * log), and a SIM reported by the outlet; if any check fails the send uses the default network
     * instead.
     */
    private boolean isSupportForceRunOnMobileNetwork() {
        if (SDKUtil.getSDKVersion() < 21) {
            SharkLog.w(TAG, "[force_mobile] isSupportForceRunOnMobileNetwork，false for version < 21: " + SDKUtil.getSDKVersion());
            return false;
        }

        int networkType = NetworkUtil.getNetworkType();
        if (2 != networkType) {
            SharkLog.w(TAG, "[force_mobile] isSupportForceRunOnMobileNetwork, false for not WiFi: " + networkType);
            return false;
        }

        if (!mOutletNe.hasSIM(mContext)) {
            SharkLog.w(TAG, "[force_mobile] isSupportForceRunOnMobileNetwork, false for no sim card");
            return false;
        }

        return true;
    }

    private void forceSendOnMobileNetwork(final SharkNetwork.SharkSend req, final byte[] data, final AtomicReference<byte[]> resData, final HttpNetwork.ResponseCallback listener, final List<String> httpUrls) {
        try {
            SharkLog.i(TAG, "[force_mobile] forceSendOnMobileNetwork...");

            // The process default network is read only for logging; the send does not use it.
            Network defaultNetwork = ConnectivityManager.getProcessDefaultNetwork();
            SharkLog.i(TAG, "[force_mobile] process default network: " + defaultNetwork);

            SharkLog.i(TAG, "[force_mobile] start requestNetwork...");
            final ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
            requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            // The callback sends once a cellular network with internet is available, binding
            // HttpNetwork to that network, then unregisters itself and reports the result to the
            // listener and, for each sashimi in the request, to the dispatcher.
            cm.requestNetwork(requestBuilder.build(), new ConnectivityManager.NetworkCallback() {
                // Guards against onAvailable firing more than once before the callback is
                // unregistered, which would send the same data twice.
                boolean done = false;

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    SharkLog.i(TAG, "[force_mobile] onAvailable");

                    if (done) {
                        SharkLog.w(TAG, "[force_mobile] onAvailable, already done, ignore");
                        return;
                    }
                    done = true;

                    int ret = 0;
                    try {
                        HttpNetwork connection = new HttpNetwork(mContext, mOutletNe, sender.env);
                        ret = connection.sendData2(req, data, resData, network, httpUrls);
                    } catch (Throwable tr) {
                        SharkLog.warnWithThrowable(TAG, "[shark_w][force_mobile] forceSendOnMobileNetwork-HttpNetwork.sendData, exception: ", tr);
                        ret = -1200;
                    }
                    SharkLog.i(TAG, "[force_mobile] forceSendOnMobileNetwork, network: " + network + " ret: " + ret);

                    try {
                        // Unregistering releases the cellular network request; if this or the
                        // reporting below throws, the listener is notified with -1200.
                        cm.unregisterNetworkCallback(this);
                        notifyReceive(ret, resData, listener);

                        for (final CsSashimi sashimi : req.sashimis) {
                            if (sashimi == null) {
                                continue;
                            }
                            // Each non-null sashimi in the request gets the send result reported
                            // to the dispatcher; null entries are skipped.
                            sender.env.getDispatcher().reportSashimiResult(TAG, sashimi.cmd, sashimi.seqNo, sashimi, 51, ret, null);
                        }
                    } catch (Throwable tr) {
                        SharkLog.w(TAG, "[shark_w][force_mobile] forceSendOnMobileNetwork-requestNetwork-onAvailable, network: " + network + ", exception: " + tr);
                        notifyReceive(-1200, resData, listener);
                    }
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    // onLosing and onLost only log; a network lost mid-send surfaces as an error
                    // code from sendData2 instead.
                    SharkLog.w(TAG, "[force_mobile] onLosing: " + network + ", maxMsToLive: " + maxMsToLive);
                }

                @Override
                public void onLost(Network network) {
                    SharkLog.w(TAG, "[force_mobile] onLost: " + network);
                }

                @Override
                public void onUnavailable() {
                    SharkLog.w(TAG, "[force_mobile] onUnavailable");
                    // No cellular network can be had: the system drops the request, and the send
                    // fails with the code used for the other failures here.
                    notifyReceive(-1200, resData, listener);
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    SharkLog.w(TAG, "[force_mobile] onCapabilitiesChanged");
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    SharkLog.w(TAG, "[force_mobile] onLinkPropertiesChanged");
                }
            });

        } catch (Throwable t) {
            // A failure while setting up the request, including a SecurityException from
            // requestNetwork, reports -1200 to the listener.
            SharkLog.warnWithThrowable(TAG, "[shark_w][force_mobile] forceSendOnMobileNetwork, exception: ", t);
            notifyReceive(-1200, resData, listener);
        }
    }

    /**
     * FIFO of requests not yet started; guarded by lock together with runningCount.
     */
    private LinkedList<PendingRequest> waitingQueue = new LinkedList<PendingRequest>();
    private int runningCount = 0;
    private final Object lock = new Object();
    /**
     * Upper bound on concurrently running sends, checked against runningCount by the handler.
     */
    private static final int MAX_RUNNING_COUNT = 4;
    // 表示是否允许发送的消息信号
    private static final int ALLOW_START_MSG = 1;

    /**
     * Carries one queued send's payload, request and listener until the handler starts it.
     */
    private class PendingRequest {
        public byte[] data = null;
        public SharkNetwork.SharkSend request = null;
        public HttpNetwork.ResponseCallback listener = null;

        public PendingRequest(byte[] data, SharkNetwork.SharkSend request, HttpNetwork.ResponseCallback listener) {
            this.data = data;
            this.request = request;
            this.listener = listener;
        }
    }

}
