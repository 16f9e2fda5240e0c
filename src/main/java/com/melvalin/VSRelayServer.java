/*
 * Holder of one relay server's URI, user name and password, set only at construction and turned
 * into an ICE server entry.
 */
package com.melvalin;

/**
 * Description of Relay Server.
 */
public class VSRelayServer {
    private String mUri;
    private String mUser;
    private String mPwd;

    public VSRelayServer(String uri, String user, String pwd) {
        mUri = uri;
        mUser = user;
        mPwd = pwd;
    }
    public String getUri() {
        return mUri;
    }

    public String getUser() {
        return mUser;
    }

    public String getPwd() {
        return mPwd;
    }
}
