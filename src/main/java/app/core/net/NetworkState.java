package app.core.net;

import okhttp3.Request;

/**
 * Process-wide network status: connected false, request null, heartbeatMsgId 0 until set.
 */
public final class NetworkState {
    public static final NetworkState INSTANCE = new NetworkState();
    public static volatile boolean connected;
    public static volatile Request request;
    public static volatile long heartbeatMsgId = 0;

    public NetworkState() {
    }
}
