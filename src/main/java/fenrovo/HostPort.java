/*
 * Holds one parsed long-connection address, unchanged after construction; toString prints
 * host:port as given.
 */
package fenrovo;

/** A server address of the long connection. */
public class HostPort {
    public final String host;
    public final int port;
    public final boolean isIpv6;

    public HostPort(String host, int port, boolean isIpv6) {
        this.host = host;
        this.port = port;
        this.isIpv6 = isIpv6;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
