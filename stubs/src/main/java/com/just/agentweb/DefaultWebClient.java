/* Stand-in for AgentWeb's default client settings (see AgentWeb.java): how pages of other apps are opened. */
package com.just.agentweb;

public final class DefaultWebClient {
    public enum OpenOtherPageWays { DERECT, ASK, DISALLOW }

    private DefaultWebClient() {
    }
}
