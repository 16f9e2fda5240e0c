/* Stand-in for the Bonree APM SDK (com.bonree.sdk): no monitoring service here; the user data calls are dropped. */
package com.bonree.sdk.agent;

import java.util.Map;

public final class Bonree {
    private Bonree() {
    }

    public static void setUserID(String userId) {
    }

    public static void setExtraInfo(Map<String, ?> extraInfo) {
    }
}
