package fenrovo;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * The long connection of an instance: connects to the configured servers when started, sends the first packet on it
 * (command 997, with the device facts, so the server knows whose connection it is), carries packets while it is up,
 * hands everything the server sends to the listener (answers and pushes), and after a break reconnects when the
 * instance asks for that (autoReconnectEnable, after delayReconnectSeconds).
 */
public class SendStats implements TcpNetwork.TcpListener {
    private static final String TAG = "SendStats";
    public static final int CMD_TCP_FIRST = 997;

    private final SharkNetwork network;
    private final SharkSender.SenderListener listener;
    private final HostListProvider hosts;
    private final TcpNetwork tcp;
    private final Handler handler;
    private volatile boolean started = false;

    SendStats(Context context, SharkNetwork network, SharkSender.SenderListener listener) {
        this.network = network;
        this.listener = listener;
        this.hosts = new HostListProvider(network.env);
        this.tcp = new TcpNetwork(context, this, hosts, network);
        this.handler = new Handler(network.env.getLooper());
    }

    public void startTcpChannel() {
        started = true;
        TaskPool.addUrgentTask(new NamedTask("tcp-connect") {
            @Override
            public void runTask() {
                connect();
            }
        }, "shark-tcp-connect");
    }

    public void stopTcpChannel() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        tcp.closeIfNeed2(false, false);
    }

    public boolean isConnected() {
        return started && network.env.isTcpEnabled() && tcp.isConnected();
    }

    int send(SharkNetwork.SharkSend send, byte[] data) {
        return tcp.send(send, data);
    }

    private synchronized void connect() {
        HostPortList first = new HostPortList();
        hosts.fillHostPortLists(first, new HostPortList());
        if (!started || tcp.isConnected() || first.hostPorts.isEmpty()) {
            return;
        }
        int ret = tcp.connect2(false);
        SharkLog.i(TAG, "[shark_tcp] connect(), ret: " + ret);
        if (ret != 0) {
            reconnectLater();
            return;
        }
        CsSashimi hello = new CsSashimi();
        hello.cmd = CMD_TCP_FIRST;
        hello.seqNo = ConfigManager.getInstance().nextSeqNo();
        ArrayList<CsSashimi> sashimis = new ArrayList<>();
        sashimis.add(hello);
        network.enqueueSend(new SharkNetwork.SharkSend(2048, false, false, true, 0, sashimis, null, 0));
    }

    private void reconnectLater() {
        if (started && network.env.builder.autoReconnectEnable) {
            handler.postDelayed(new NamedTask("tcp-reconnect") {
                @Override
                public void runTask() {
                    startTcpChannel();
                }
            }, network.env.builder.delayReconnectSeconds * 1000L);
        }
    }

    @Override
    public void onBeforeClose(int reason, Object error) {
        SharkLog.w(TAG, "[shark_tcp] connection closing, reason: " + reason + " error: " + error);
    }

    @Override
    public void onAfterClose(int reason, Object error) {
        reconnectLater();
    }

    @Override
    public void onReceiveData(byte[] netData) {
        listener.onSendFinish(true, 0, netData, null);
    }
}
