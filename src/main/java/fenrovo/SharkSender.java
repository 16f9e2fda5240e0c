package fenrovo;

import android.content.Context;

import com.tencent.tmf.shark.api.ISharkOutlet;

/**
 * Sends the packets of an instance: on the long connection while it is up and the send's connection policy allows
 * it (policies 0 and 512 are HTTP only), else over HTTP. What comes back goes to the listener.
 */
public class SharkSender {
    private static final String TAG = "SharkSender";

    /** Told when a packet could not go out, and when the answer to a packet (or a packet from the server) is in. */
    public interface SenderListener {
        void onSendFailed(boolean isTcpChannel, int retCode, SharkNetwork.SharkSend send);

        void onSendFinish(boolean isTcpChannel, int retCode, byte[] respData, SharkNetwork.SharkSend send);
    }

    private final ISharkOutlet outlet;
    private final SenderListener listener;
    private final SharkNetwork network;
    private final HttpNetworkManager http;
    private final SendStats stats;

    public SharkSender(Context context, ISharkOutlet outlet, int serverType, SenderListener listener,
                       SharkNetwork network) {
        this.outlet = outlet;
        this.listener = listener;
        this.network = network;
        this.http = new HttpNetworkManager(context, outlet, new SharkEnv(network.env), network);
        this.stats = new SendStats(context, network, listener);
    }

    public SendStats getStats() {
        return stats;
    }

    public void send(final SharkNetwork.SharkSend send) {
        boolean tcp = send.sendType != 0 && send.sendType != 512 && stats.isConnected();
        byte[] data = network.createSendBytes2(send, tcp, network.getGuid(), outlet);
        if (data == null) {
            SharkLog.e(TAG, "[shark_e]send(), packet not built, sharkSeq: " + send.sharkSeq);
            listener.onSendFailed(tcp, -20001500, send);
            return;
        }
        if (tcp) {
            send.isTcpChannel = true;
            int ret = stats.send(send, data);
            if (ret != 0) {
                listener.onSendFailed(true, ret, send);
            } else {
                send.isSent = true;
            }
            return;
        }
        http.send(send, data, new HttpNetwork.ResponseCallback() {
            @Override
            public void onResult(int ret, byte[] bytes) {
                listener.onSendFinish(false, ret, bytes, send);
            }
        });
    }
}
