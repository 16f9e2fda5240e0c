// Stand-in for the Tencent Cloud speech SDK (com.tencent.aai, a speech recognition service that is not served):
// signs requests with the local secret key.
package com.tencent.aai.auth;

public class LocalCredentialProvider {
    private final String secretKey;

    public LocalCredentialProvider(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
