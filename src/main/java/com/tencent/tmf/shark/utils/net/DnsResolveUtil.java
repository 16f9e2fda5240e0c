/*
 * Resolves a host with the platform resolver and keeps only the addresses of one family, IPv6 for
 * AAAA and IPv4 otherwise.
 */
package com.tencent.tmf.shark.utils.net;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/** Resolves a host to its addresses of one family. */
public class DnsResolveUtil {
    public enum ResolveType {
        RESOLVETYPE_A, RESOLVETYPE_AAAA
    }

    public static InetAddress[] resolve(String host, ResolveType type) throws UnknownHostException {
        List<InetAddress> found = new ArrayList<>();
        for (InetAddress address : InetAddress.getAllByName(host)) {
            // A host that has no address of the chosen family gives an empty array, while a host
            // that cannot be resolved at all throws UnknownHostException.
            if (type == ResolveType.RESOLVETYPE_AAAA ? address instanceof Inet6Address
                    : address instanceof Inet4Address) {
                found.add(address);
            }
        }
        return found.toArray(new InetAddress[0]);
    }
}
