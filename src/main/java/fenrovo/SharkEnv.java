package fenrovo;

import java.util.List;

/** The server environment of the transport (0: the release servers), and the addresses of one instance's sends. */
public class SharkEnv {
    private static int env = 0;
    private final SharkImpl impl;

    public SharkEnv(SharkImpl impl) {
        this.impl = impl;
    }

    public static int getEnv() {
        return env;
    }

    /** The HTTP addresses of a send of the given connection policy. */
    public List<String> getHttpUrls(int sendType) {
        return impl.getHttpUrls();
    }

    public void recordAction(String action) {
        SharkLog.i("SharkEnv", "[shark_stat] action: " + action + " instance: " + impl.getInstanceKey());
    }
}
