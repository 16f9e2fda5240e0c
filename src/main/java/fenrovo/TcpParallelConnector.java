/*
 * Opens one TCP connection by racing up to two tasks over lists of host/port candidates, while the
 * caller waits in connect3. Each task walks its list in order, resolving the host and connecting
 * with a timeout that grows with the index, and stops at the first success, a non-retryable error,
 * or once another task has won. The first task to connect claims winnerTask under lock and
 * publishes socket, inStream and outStream; a task that connects later closes its own socket.
 * resultCode and pendingTasks, also under lock, wake connect3 when the winner finishes or the last
 * task fails, and that task sends the single connection report.
 */
package fenrovo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tmf.shark.api.ESharkCode;
import com.tencent.tmf.shark.api.Shark;
import com.tencent.tmf.shark.utils.net.DnsResolveUtil;
import com.tencent.tmf.shark.utils.net.NetworkUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Tcp连接器
 */
public class TcpParallelConnector {

    private static String TAG = "TcpParallelConnector";

    /**
     * 连接超时
     */
    private static final int[] CONNECT_TIMEOUTS = new int[]{4*1000, 8*1000, 16*1000, 32*1000};

    /**
     * 连接上的Socket
     */
    Socket socket;

    /**
     * Set together with socket and inStream by the winning task under lock; read by the caller
     * after connect3 returns 0.
     */
    DataOutputStream outStream;

    DataInputStream inStream;

    /**
     * 实验并行检测结果
     */
    private int resultCode = -1; // is accessed by LOCK

    /**
     * 实验并行检测同步锁
     */
    private final Object lock = new Object();

    /**
     * 实验并行检测最佳线程
     */
    private int winnerTask = -1; // is accessed by LOCK

    /**
     * 实验并行检测进行中线程
     */
    private int pendingTasks = 2; // is accessed by LOCK

    /**
     * 框架上下文
     */
    private SharkNetwork sharkContext;

    /**
     * Host提供者
     */
    private HostListProvider hostProvider;

    /**
     * The handler runs on the main looper and only relays the delayed SECOND_ROUND message to the
     * task pool, so the second list's connect work runs on a pool thread.
     */
    public TcpParallelConnector(SharkNetwork sharkContext, HostListProvider hostProvider) {
        this.sharkContext = sharkContext;
        this.hostProvider = hostProvider;
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // msg.obj is the second HostPortList posted by connect3; its task runs with id
                    // 2.
                    case SECOND_ROUND:
                        final HostPortList hostPortList = (HostPortList) msg.obj;
                        if (null == hostPortList) {
                            return;
                        }
                        TaskPool.addUrgentTask(new NamedTask("r_tcp_connector_second") {

                            @Override
                            public void runTask() {
                                doConnect2(hostPortList, 2);
                            }

                        }, "t_tcp_connector_second");
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * Set at the start of connect3 and used for the total connect time in logs and in the report.
     */
    private long startTime;

    /***
     * 启动探测
     * @param firstHostPortList 第一类要探测的Host Port列表
     * @param secondHostPortList 第二类要探测的Host Port列表
     * @return 连接结果码
     */
    public int connect3(final HostPortList firstHostPortList, final HostPortList secondHostPortList) {
        startTime = System.currentTimeMillis();
        // Only the first list must be non-empty; the wait below relies on at least one task being
        // started.
        if (firstHostPortList.hostPorts.size() == 0) {
            throw new IllegalArgumentException("firstHostPortList must not be null or empty!");
        }
        //如果第二组为空则启动单线程
        if (secondHostPortList.hostPorts.size() == 0) {
            pendingTasks = 1;
            TaskPool.addUrgentTask(new NamedTask("r_tcp_connector_first") {

                @Override
                public void runTask() {
                    doConnect2(firstHostPortList, 0);
                }

            }, "t_tcp_connector_first");
        }
        //启动双线程
        else if (this.sharkContext.env.builder.parallelConnectEnable) {
            pendingTasks = 2;
            TaskPool.addUrgentTask(new NamedTask("r_tcp_connector_first") {

                @Override
                public void runTask() {
                    doConnect2(firstHostPortList, 1);
                }

            }, "t_tcp_connector_first");
            //延迟开始第二组探测
            Message msg2Delay = this.handler.obtainMessage(
                    SECOND_ROUND, secondHostPortList
            );
            this.handler.sendMessageDelayed(
                    msg2Delay,
                    this.sharkContext.env.builder.connectionAttemptDelayMillis
            );
            //如果不支持并行
        } else {
            // Without parallel mode both lists are merged, first list first, and tried by one task
            // with id 10.
            pendingTasks = 1;
            //前后俩组合并到一起同步探测
            final HostPortList mergedHostPortList = new HostPortList();
            mergedHostPortList.addAll(firstHostPortList.hostPorts);
            mergedHostPortList.addAll(secondHostPortList.hostPorts);
            TaskPool.addUrgentTask(new NamedTask("r_tcp_connector_first") {

                @Override
                public void runTask() {
                    doConnect2(mergedHostPortList, 10);
                }

            }, "t_tcp_connector_first");
        }
        synchronized (this.lock) {
            try {
                // If the wait is interrupted, the method returns whatever resultCode holds at that
                // moment, which is -1 if no task has finished.
                // A task that finished before this wait has already notified: then nothing is awaited.
                while (this.resultCode == -1 && this.pendingTasks > 0) {
                    this.lock.wait();
                }
            } catch (InterruptedException e) {
                SharkLog.warn(TAG, "[shark_w][shark_tcp] connect(), LOCK.wait() exception: " + e, e);
            }
            SharkLog.v(
                    TAG,
                    "[shark_tcp_connect] connect(), "
                            + (this.winnerTask != -1
                            ? ("succ on task " + this.winnerTask)
                            : ("failed: " + this.resultCode))
                            + ", cost: " + (System.currentTimeMillis() - startTime)
            );
            // Holds 0 once a task has won, or the errCode of the last task to finish when all
            // tasks failed.
            return this.resultCode;
        }
    }

    private final static int SECOND_ROUND = 1;

    /**
     * Created in the constructor; carries only the delayed SECOND_ROUND message.
     */
    private Handler handler;

    /**
     * 执行探测任务
     * @param hostPortList 探测列表
     * @param taskId 线程标识
     */
    private void doConnect2(final HostPortList hostPortList, int taskId) {
        // 所有的Host ,(host+port)的数组
        final List<HostPort> hostPorts = hostPortList.hostPorts;
        SharkLog.i(TAG, "[shark_tcp] doConnect, try connect with hostPortList: " + hostPorts + " on task: " + taskId);
        // 每一个socketAddress都尝试
        HostPort hostPort = null;
        long connectTimeBegin = 0L;
        long connectTimeCost = 0L;
        Socket socketCreated = null;
        // Stays -1 if the loop exits at once because another task already won; a losing task never
        // sets resultCode, so that value is not returned.
        int errCode = -1;
        String errExcepton = null;
        int size = hostPorts.size();
        // 尝试的次数
        int attempts = 0;
        //索引
        int i = 0;
        // i advances only after a retryable failure, so a success or a non-retryable error ends
        // the walk.
        while (i < size) {
            //如果已经获取连接成功了中断循环
            synchronized (this.lock) {
                if (winnerTask != -1) {
                    break;
                }
            }
            attempts++;
            // 获取相应索引的HostPort
            hostPort = hostPorts.get(i);
            // 获取连接超时时间
            int timeout = (i < CONNECT_TIMEOUTS.length) ? CONNECT_TIMEOUTS[i] : CONNECT_TIMEOUTS[CONNECT_TIMEOUTS.length - 1];
            // The timeout just chosen comes from CONNECT_TIMEOUTS by index and is clamped to the
            // last entry: index 0 waits 4 s, index 2 waits 16 s, and index 5 waits 32 s.
            SharkLog.d(TAG, "[shark_tcp] doConnect, (" + i + ") " + "connect " + hostPort + " on task " + taskId + " with timeout: " + timeout);
            connectTimeBegin = System.currentTimeMillis();
            // 其他任务已先连接成功时，本次结果被忽略
            boolean ignored = false;
            // Reset each pass so a failure before the socket exists does not close the previous
            // attempt's socket again.
            socketCreated = null;
            try {
                DnsResolveUtil.ResolveType resolveType;
                // IPv6 entries ask for AAAA records and the rest for A records.
                if (hostPort.isIpv6) {
                    resolveType = DnsResolveUtil.ResolveType.RESOLVETYPE_AAAA;
                } else {
                    resolveType = DnsResolveUtil.ResolveType.RESOLVETYPE_A;
                }
                //解析当前Host 有可能出现UnknownHostException异常
                InetAddress[] inetAddressArray = DnsResolveUtil.resolve(hostPort.host, resolveType);
                // A null or empty answer is turned into UnknownHostException so it takes the same
                // -70000 path as a failed lookup.
                if ((inetAddressArray == null) || (inetAddressArray.length == 0)) {
                    throw new UnknownHostException("resolveSmartly: cannot resolve host: " + hostPort.host);
                }
                //先采用第一个
                // ignore other ips currently
                InetAddress inetAddress = inetAddressArray[0];
                //dns解析用时
                long dnsTime = System.currentTimeMillis() - connectTimeBegin;
                //tcp连接开始时间
                long tcpConnectTimeBegin = System.currentTimeMillis();
                //创建Socket
                socketCreated = new Socket();
                //绑定
                socketCreated.bind(null);
                //向外层暴露当前创建的Socket
                this.sharkContext.getOutlet().onSocketCreate(socketCreated);
                // The socket is registered globally before connecting; closeSocket unregisters it
                // on failure, and TcpNetwork unregisters it when it closes the connection.
                SharkGlobals.addTcpSocket(socketCreated);
                //关闭SO_LINGER
                socketCreated.setSoLinger(/* on */false, 0);
                // Blocks up to timeout milliseconds; a timeout raises SocketTimeoutException and a
                // refused connection raises ConnectException.
                socketCreated.connect(new InetSocketAddress(inetAddress, hostPort.port), timeout);
                //获取Socket输出流
                DataOutputStream outStreamCreated = new DataOutputStream(socketCreated.getOutputStream());
                //获取Socket输入流
                DataInputStream inStreamCreated = new DataInputStream(socketCreated.getInputStream());
                long tcpTime = System.currentTimeMillis() - tcpConnectTimeBegin;
                SharkLog.v(TAG, "[shark_tcp_dns] doConnect after bind, connect time: " + dnsTime + " + " + tcpTime + " = " + (dnsTime + tcpTime) + ". socket: " + socketCreated + " socketAddress: " + hostPort + ", task: " + taskId);
                // Decides the winner atomically: a task that connects after another has won closes
                // its socket, while one that finds no winner, or itself, claims the win and
                // publishes its socket and streams.
                synchronized (this.lock) {
                    //如果存在winner 并且不是自己，则关闭创建的socket，本次结果被忽略
                    if ((winnerTask != -1) && (winnerTask != taskId)) {
                        SharkLog.d(TAG, "[shark_tcp] doConnect, another task connect succ firstly, close this socket " + socketCreated + " on task: " + taskId);
                        closeSocket(socketCreated);
                        ignored = true;
                    } else {
                        // 如果成功了 则将winnerTask设置为当前Task id,下个线程进入时直接反回
                        winnerTask = taskId;
                        //Socket 采用新创建的Socket
                        socket = socketCreated;
                        //Socket 输出流
                        outStream = outStreamCreated;
                        //Socket输入流
                        inStream = inStreamCreated;
                        SharkLog.i(TAG, "[shark_tcp] doConnect, connect succ on this task. socket: " + socketCreated + ", task: " + taskId);
                    }
                }
                // errCode becomes 0 even when this task lost, so a late successful connect ends
                // its walk without counting as a failure.
                errCode = 0;
                errExcepton = "";
            } catch (UnknownHostException e) {
                SharkLog.warn(TAG, "[shark_w] doConnect(), UnknownHostException on task: " + taskId + " " + e, e);
                errCode = -70000;
                errExcepton = e.toString();
            } catch (SocketTimeoutException e) {
                SharkLog.warn(TAG, "[shark_w] doConnect(), SocketTimeoutException on task: " + taskId + " " + e, e);
                errCode = -130000;
                errExcepton = e.toString();
            } catch (ConnectException e) {
                SharkLog.warn(TAG, "[shark_w] doConnect(), ConnectException on task: " + taskId + " " + e, e);
                errCode = ESharkCode.getNetworkErrCode(e.toString(), -500000);
                errExcepton = e.toString();
            } catch (SocketException e) {
                SharkLog.warn(TAG, "[shark_w] doConnect(), SocketException on task: " + taskId + " " + e, e);
                errCode = ESharkCode.getNetworkErrCode(e.toString(), -420000);
                errExcepton = e.toString();
            } catch (SecurityException e) {
                SharkLog.warn(TAG, "[shark_w] doConnect(), SecurityException on task: " + taskId + " " + e, e);
                errCode = ESharkCode.getNetworkErrCode(e.toString(), -440000);
                errExcepton = e.toString();
            } catch (Throwable e) {
                SharkLog.warn(TAG, "[shark_w] doConnect(), Throwable on task: " + taskId + " " + e, e);
                errCode = -900000;
                errExcepton = e.toString();
            }
            // A failed attempt closes and unregisters whatever socket it created.
            if (errCode != 0) {
                closeSocket(socketCreated);
            }
            connectTimeCost = System.currentTimeMillis() - connectTimeBegin;
            SharkLog.i(TAG, "[shark_tcp_connect] doConnect()," + (ignored ? "[ignored]" : "") + " ret: " + errCode + " connectTime: " + connectTimeCost + " timeout: " + timeout + " socketAddress: " + hostPort + " socket: " + socketCreated);
            // Only codes accepted by ESharkCode.isRetryMaySucc move on to the next host; any other
            // failure ends the walk at once.
            if ((errCode != 0) && (ESharkCode.isRetryMaySucc(errCode))) {
                //规则匹配
                if (i == 0 && this.sharkContext.env.builder.detectNetworkEnable) {
                    //网络连通性失败
                    if (NetworkUtil.isNetworkBroken("tcp connect")) {
                        errCode = -160000;
                        break;
                    }
                }
                //换个线路 再次尝试
                i++;
                continue;
            }
            break;
        }
        boolean shouldReport = false;
        int winnerTaskCopied = -1;
        // Each task counts itself out once; the winner sets resultCode to 0 and wakes the caller,
        // and if nobody won, the last task to finish sets its own errCode as resultCode.
        synchronized (this.lock) {
            // 待连接数量大小减一，
            pendingTasks--;
            if (winnerTask == taskId) {
                //如果存在代表者和当前一致，则由当前继续上报
                resultCode = 0;
                // Wakes the caller blocked in connect3.
                lock.notify();
                //上报胜者taskId
                winnerTaskCopied = this.winnerTask;
                //移除延迟信息 因为已经找到了代理者
                handler.removeMessages(SECOND_ROUND);
                shouldReport = true;
            } else {
                //如果待连接数为0 (可能连接结果失败，也可能是当前正在等待其他winner上报）
                if (pendingTasks == 0) {
                    //是否存在winner
                    //如果全部探测失败了 获取错误码和信息 并反回错误
                    if (winnerTask == -1) {
                        SharkLog.w(TAG, "[shark_tcp] doConnect, connect failed on all tasks");
                        resultCode = errCode;
                        lock.notify();
                        shouldReport = true;
                    }
                    //说明存在winner 而且不是当前线程，需要等待winner上报
                    else {
                        SharkLog.d(TAG, "[shark_tcp] doConnect, another task connect succ firstly, ignore this result on task " + taskId + ", cost: " + (System.currentTimeMillis() - startTime));
                    }
                } else {
                    //当前线程不是winner线程，并且待上报数量不为0 需要等待winner上报数据
                    SharkLog.d(TAG, "[shark_tcp] doConnect, finished on task " + taskId + ", wait for another task finish...");
                }
            }
        }
        if (shouldReport) {
            // True when every entry in this task's list was attempted; a list of 3 hosts whose
            // third attempt fails gives attempts 3 and true, while a success on the second gives 2
            // and false.
            boolean isAllTried = (attempts == size);
            // hostPort is the last host tried and connectTimeCost covers that attempt alone, while
            // the total time runs from the start of connect3.
            TcpReporter.reportConnectInfo(
                    Shark.getAppContext(),
                    hostPort,
                    connectTimeCost,
                    (System.currentTimeMillis() - startTime),
                    errCode,
                    errExcepton,
                    attempts,
                    isAllTried,
                    this.sharkContext.getOutlet(),
                    hostProvider.getIpStackRule(),
                    this.sharkContext.env.builder.detectNetworkEnable,
                    winnerTaskCopied
            );
        }
    }

    /**
     * Unregisters the socket before closing it and ignores close errors; null is skipped for
     * attempts that failed before a socket was created.
     */
    private void closeSocket(Socket s) {
        if (s == null) {
            return;
        }
        SharkGlobals.removeTcpSocket(s);
        try {
            s.close();
        } catch (Throwable e) {
            //Do nothing
        }
    }

}
