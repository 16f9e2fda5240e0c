/*
 * Scans the device's network interfaces to find which IP families have usable addresses.
 */
package com.tencent.tmf.shark.utils.net;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The IP stacks of the device's network: 1 IPv4 only, 2 IPv6 only, 3 both, 0 none. */
public class IpStackUtil {
    public static int getLocalIpStack() {
        // A bit mask in which IPv4 sets 1 and IPv6 sets 2, so an interface with both yields 1 | 2
        // = 3.
        int stack = 0;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isLoopback() || !nif.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        stack |= 1;
                    } else if (address instanceof Inet6Address && !address.isLinkLocalAddress()) {
                        stack |= 2;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces, including a null interface list, returns 0,
            // the same as no network.
            return 0;
        }
        return stack;
    }
}
