package fenrovo;

import com.tencent.tmf.shark.utils.net.IpStackUtil;

import java.util.List;

/**
 * The server addresses of an instance's long connection from its settings ("host:port"): IP addresses before
 * domains, IPv4 first and IPv6 as the second round.
 */
public class HostListProvider {
    private final SharkImpl impl;

    public HostListProvider(SharkImpl impl) {
        this.impl = impl;
    }

    public void fillHostPortLists(HostPortList first, HostPortList second) {
        add(first, impl.getTcpIPPorts(), false);
        add(first, impl.getTcpDomainPorts(), false);
        add(second, impl.getTcpIPPortsIPv6(), true);
        add(second, impl.getTcpDomainPortsIPv6(), true);
    }

    /** The IP stacks the device has (see IpStackUtil), which the connection reports. */
    public int getIpStackRule() {
        return IpStackUtil.getLocalIpStack();
    }

    private static void add(HostPortList list, List<String> hostPorts, boolean ipv6) {
        for (String hostPort : hostPorts) {
            int colon = hostPort.lastIndexOf(':');
            if (colon > 0) {
                String host = hostPort.substring(0, colon).replace("[", "").replace("]", "");
                list.hostPorts.add(new HostPort(host, Integer.parseInt(hostPort.substring(colon + 1).trim()), ipv6));
            }
        }
    }
}
