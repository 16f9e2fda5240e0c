package com.tencent.tmf.shark.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the transport's servers are and how it encrypts. The addresses and the server's public key are settings:
 * fc.shark_url (the HTTP address), fc.shark_tcp (host:port of the long connection), fc.shark_public_key (Base64 of
 * the RSA public key) and fc.shark_key_id; unset, the transport has no server to reach. Packets are encrypted with
 * XXTEA (1) under a random key that goes to the server under RSA (0).
 */
public class SharkConfig {

    private static List<String> setting(String name) {
        List<String> values = new ArrayList<>();
        String value = System.getProperty(name);
        if (value != null && !value.isEmpty()) {
            values.add(value);
        }
        return values;
    }

    public List<String> getHttpUrls(int serverType, int env) {
        return setting("fc.shark_url");
    }

    public List<String> getTcpDomainPorts(int serverType, int env) {
        return setting("fc.shark_tcp");
    }

    public List<String> getTcpIPPorts(int serverType, int env) {
        return null;
    }

    public List<String> getDataChannelUrls(int serverType, int env) {
        return null;
    }

    public List<String> getHttpUrlsForIPv4Report(int serverType, int env) {
        return null;
    }

    public List<String> getTcpDomainPortsIPv6(int serverType, int env) {
        return null;
    }

    public List<String> getTcpIPPortsIPv6(int serverType, int env) {
        return null;
    }

    public List<String> getHttpUrlsIPv6(int serverType, int env) {
        return null;
    }

    public List<String> getDataChannelUrlsIPv6(int serverType, int env) {
        return null;
    }

    public boolean isSupportIPv6() {
        return false;
    }

    public int getSymmetricAlgorithm() {
        return 1;
    }

    public int getASymmetricAlgorithm() {
        return 0;
    }

    public String getPublicKey(int serverType) {
        return System.getProperty("fc.shark_public_key", "");
    }

    public String getPublicKeyId(int serverType) {
        return System.getProperty("fc.shark_key_id", "");
    }
}
