/*
 * Keeps one framed TCP connection to the server. connect2 hands the host lists to a
 * TcpParallelConnector, adopts the socket and streams that win, and starts a receive thread.
 * Frames in both directions are a 4-byte big-endian length followed by that many payload bytes.
 * send writes frames on the caller's thread, while recvLoop reads them and passes each payload to
 * the listener through the callback queue. The socket fields are guarded by stateLock, and the
 * flags stopped and ignoreCloseError tell the receive loop whether to exit and whether a failure
 * is reported through onBeforeClose/onAfterClose.
 */
package fenrovo;

import android.content.Context;

import com.tencent.tmf.shark.utils.net.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.Socket;
import java.net.SocketException;

public class TcpNetwork {

    /**
     * 当前Socket
     */
    private Socket socket;
    /**
     * socket输入流
     */
    private DataInputStream inStream;
    /**
     * socket输出流
     */
    private DataOutputStream outStream;

    /**
     * Holds the most recently started receive thread; nothing in this class joins or interrupts
     * it, and it ends when its read fails or stopped is seen.
     */
    private Thread recvThread;

    /**
     * Guards socket, inStream and outStream so they are swapped in together by connect2 and read
     * or cleared together by isConnected and closeIfNeed2.
     */
    private final Object stateLock = new Object();
    /**
     * 是否终止tcp接收循环
     */
    private volatile boolean stopped = true;
    /**
     * 是否忽略close时出现的异常
     */
    private boolean ignoreCloseError = false;
    /**
     * 监听器
     */
    private TcpListener listener;
    /**
     * Host列表提供者
     */
    private HostListProvider hostProvider;
    /**
     * 框架上下文
     */
    private SharkNetwork sharkContext;

    /**
     * The Context argument is not kept; the object starts with no socket until connect2 succeeds.
     */
    TcpNetwork(Context context, TcpListener listener, HostListProvider hostProvider, SharkNetwork sharkContext) {
        this.listener = listener;
        this.hostProvider = hostProvider;
        this.sharkContext = sharkContext;
    }

    /**
     * 连接，连接逻辑，建议加到连接异步队列中，种方法可能耗时
     *
     * @param isReconnect 是否是重连
     * @return 连接结果码
     */
    int connect2(boolean isReconnect) {
        SharkLog.i("TcpNetwork", "[shark_tcp]connect(), isReconnect: " + isReconnect);
        // A reconnect first closes actively, with isPassive false, so the old receive thread's
        // read failure is ignored rather than reported as a passive close.
        if (isReconnect) {
            this.closeIfNeed2(/* isPassive */false, true);
        }
        // 如果网络不可用
        if (!NetworkUtil.isNetworkConnected()) {
            // Returned before any host list is built, so no connector or thread is started when
            // the device has no connection.
            return -220000;
        }
        // 所有可用的ServerIp
        HostPortList firstHostPortList = new HostPortList();
        HostPortList secondHostPortList = new HostPortList();
        // 获取探测ip列表 并分成两类
        this.hostProvider.fillHostPortLists(firstHostPortList, secondHostPortList);
        // 连接器，内部维护了inStream和outStream
        final TcpParallelConnector connector = new TcpParallelConnector(this.sharkContext, this.hostProvider);
        // 创建连接 并反回连接结果
        int ret = connector.connect3(firstHostPortList, secondHostPortList);
        // 如果连接失败 直接返回
        if (ret != 0) {
            return ret;
        }
        // The three fields are published together so isConnected only sees the new socket along
        // with its streams.
        synchronized (this.stateLock) {
            this.socket = connector.socket;
            this.inStream = connector.inStream;
            this.outStream = connector.outStream;
        }
        SharkLog.i("TcpNetwork", "[shark_tcp]connect succ, startRcvThread()");
        // Both flags are reset only after the new streams are in place, so the receive thread
        // started next reads this socket and reports its failures.
        this.ignoreCloseError = false;
        this.stopped = false;
        // 建立输入流监听线程,下发数据由该线程处理
        startRecvThread();
        return 0;
    }

    /***
     * 发送数据
     * @param sharkSend 数据描述
     * @param data 数据
     * @return 结果码
     */
    int send(SharkNetwork.SharkSend sharkSend, byte[] data) {
        if ((sharkSend == null) || (data == null)) {
            return -10;
        }
        if (sharkSend.isTimedOut()) {
            return -17;
        }
        int ret;
        try {
            // The frame is built in memory first so the length prefix and payload go out in one
            // write; a 100-byte payload gives a 104-byte frame whose first four bytes hold 100
            // big-endian.
            ByteArrayOutputStream innerOutStream = new ByteArrayOutputStream();
            DataOutputStream dataOutStream = new DataOutputStream(innerOutStream);
            dataOutStream.writeInt(data.length);
            dataOutStream.write(data);
            byte[] finalData = innerOutStream.toByteArray();
            outStream.write(finalData);
            SharkLog.i("TcpNetwork", "[shark_flow_send][shark_tcp]sendDataAsync(), succ, [tcp send] bytes: " + finalData.length + ", include header(4) and data(" + data.length + ")");
            // Reached only after the whole frame was written; the reported size includes the
            // 4-byte header.
            sharkContext.env.getDispatcher().reportSharkSend("TcpNetwork", 40, sharkSend, 0, finalData.length);
            return 0;
        } catch (SocketException e) {
            SharkLog.d("TcpNetwork", "[shark_e]sendDataAsync(), SocketException: " + e.toString(), e);
            ret = -330000;
        } catch (Throwable e) {
            SharkLog.d("TcpNetwork", "[shark_e]sendDataAsync(), Throwable: " + e.toString(), e);
            ret = -320000;
        }
        return ret;
    }

    /**
     * After closeIfNeed2 the socket field is null, so this returns false even before the receive
     * thread has ended.
     */
    boolean isConnected() {
        synchronized (this.stateLock) {
            return (this.socket != null) && (!this.socket.isClosed()) && (this.socket.isConnected());
        }
    }

    /**
     * 关闭
     * @param isPassive 是否是被动关闭
     * @param isReconnect 是否是重连
     * @return 结果码
     */
    int closeIfNeed2(boolean isPassive, boolean isReconnect) {
        SharkLog.i("TcpNetwork", "[shark_tcp]closeIfNeed(), isPassive: " + isPassive + " isReconnect: " + isReconnect);
        // Tcp操作停止 收发数据的循环会停止
        this.stopped = true;
        // Passive closes come from the receive thread after it has already decided to report a
        // failure, so they leave ignoreCloseError unchanged.
        if (!isPassive) {
            SharkLog.i("TcpNetwork", "[shark_tcp]closeIfNeed(), !isPassive, set: mIsIgnoreCloseExption = true");
            // 主动关闭时，后续的异常将被忽略
            this.ignoreCloseError = true;
        }
        int ret = 0;
        try {
            synchronized (this.stateLock)
            {
                // 如果没有可断开的Socket，返回0
                if ((this.socket == null) || (this.socket.isClosed())){
                    return ret;
                }
                // 关闭Socket，移除引用，上层的俩个输入流会自动关闭
                this.socket.close();
                SharkGlobals.removeTcpSocket(this.socket);
                this.socket = null;
            }
        } catch (Throwable e) {
            SharkLog.warn("TcpNetwork", "[shark_w] closeIfNeed(), Throwable: " + e, e);
            ret = -900000;
        }
        return ret;
    }

    /**
     * Starts a new thread at maximum priority running recvLoop; only connect2 calls this, after
     * stopped has been cleared.
     */
    private void startRecvThread() {
        this.recvThread = new Thread("RcvThread") {
            @Override
            public void run() {
                recvLoop();
            }

        };
        recvThread.setPriority(Thread.MAX_PRIORITY);
        recvThread.start();
    }

    /**
     * 数据接收循环
     */
    private void recvLoop() {
        SharkLog.i("TcpNetwork", "[shark_tcp]recv()...");
        // Each pass reads exactly one frame; any exception ends the loop through the break below,
        // so one bad frame closes the connection.
        while (!stopped) {
            try {
                //步骤1，读取返回长度
                int lengthRespData = this.inStream.readInt();
                // The limit is exclusive: with maxRespBytes 65536 a length of 65536 is rejected.
                // The RuntimeException is caught by the Throwable branch below and handled with
                // reason 12.
                if (lengthRespData >= this.sharkContext.env.builder.maxRespBytes) {
                    SharkLog.e("TcpNetwork", "[shark_e][shark_flow_recv][shark_tcp]包有误，数据过大, [tcp receive] bytes: " + lengthRespData);
                    throw new RuntimeException("Resp data must not be large than " + this.sharkContext.env.builder.maxRespBytes + ", size: " + lengthRespData);
                }
                SharkLog.i("TcpNetwork", "[shark_flow_recv][shark_tcp]recv(), [tcp receive] bytes: " + lengthRespData);
                //步骤2，读取数据
                byte[] returnData = StreamUtil.readBytes(this.inStream, 0, lengthRespData, null);
                if (returnData == null) {
                    SharkLog.e("TcpNetwork", "[shark_e][shark_tcp]recv(), getBytesFromInputStream got null!");
                } else {
                    //步骤3，分发数据
                    SharkLog.i("TcpNetwork", "[shark_tcp]recv(), notifyOnReceiveData, length: " + returnData.length);
                    notifyReceive(returnData);
                }
                // Only a handled frame continues; every catch branch falls through to the break.
                continue;
            } catch (SocketException e) {
                if (!ignoreCloseError) {
                    SharkLog.warn("TcpNetwork", "[shark_w][shark_tcp]recv(), SocketException: " + e, e);
                    listener.onBeforeClose(10, e);
                    closeIfNeed2(true, false);
                    listener.onAfterClose(10, e);
                } else {
                    SharkLog.trace("TcpNetwork", "[shark_w][shark_tcp]recv(), ignore SocketException: " + e, e);
                    // On an ignored error only stopped is set, since the active close that set
                    // ignoreCloseError has already closed the socket.
                    stopped = true;
                }
                //服务器主动关闭
            } catch (EOFException e) {
                if (!ignoreCloseError) {
                    SharkLog.warn("TcpNetwork", "[shark_w][shark_tcp]recv(), EOFException: " + e, e);
                    listener.onBeforeClose(11, e);
                    closeIfNeed2(true, false);
                    listener.onAfterClose(11, e);
                } else {
                    SharkLog.trace("TcpNetwork", "[shark_w][shark_tcp]recv(), ignore EOFException: " + e, e);
                    stopped = true;
                }
            } catch (Throwable e) {
                if (!ignoreCloseError) {
                    SharkLog.warn("TcpNetwork", "[shark_w][shark_tcp]recv(), Throwable: " + e, e);
                    listener.onBeforeClose(12, e);
                    closeIfNeed2(true, false);
                    listener.onAfterClose(12, e);
                } else {
                    SharkLog.trace("TcpNetwork", "[shark_e][shark_tcp]recv(), ignore Throwable: " + e, e);
                    stopped = true;
                }
            }
            break;
        }
        //结束之前如果不忽略关闭异常，尝试关闭
        if (!ignoreCloseError) {
            closeIfNeed2(false, false);
        }
        //需要有结束的地方
        SharkLog.i("TcpNetwork", "[shark_tcp]recv(), end!!!");
    }

    /**
     * Runs the listener on the callback queue rather than the receive thread, so a slow or
     * throwing onReceiveData does not stall reading; its exceptions are logged and dropped.
     */
    private void notifyReceive(final byte[] bytes) {
        NamedTask task = new NamedTask() {

            @Override
            public void runTask() {
                try {
                    listener.onReceiveData(bytes);
                } catch (Throwable e) {
                    SharkLog.warn("TcpNetwork", "[shark_w]notifyOnReceiveData(), exception: " + e, e);
                }
            }

        };
        sharkContext.env.post2CallbackQueue(task, "shark-notifyOnReceiveData-in-queue");
    }

    /**
     * Tcp连接监听器
     */
    interface TcpListener {
        /**
         * reason is 10, 11 or 12 from recvLoop and error is the caught exception; called on the
         * receive thread before the socket is closed.
         */
        public abstract void onBeforeClose(int reason, Object error);

        /**
         * Called on the receive thread after the passive close has cleared the socket.
         */
        public abstract void onAfterClose(int reason, Object error);

        /**
         * Called from the callback queue with one frame's payload, without its length prefix.
         */
        public abstract void onReceiveData(byte[] netData);
    }
}
