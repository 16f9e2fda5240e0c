/* Stand-in for the Bonree APM SDK: application start trace points, which record nothing here. */
package com.bonree.sdk.agent.engine.external;

import android.content.Context;

public final class AppStateInfo {
    private AppStateInfo() {
    }

    public static void attachBaseContextBegin(Context app, Context base) {
    }

    public static void attachBaseContextEnd(Context app) {
    }

    public static void onCreateAppBegin(String name) {
    }

    public static void onCreateAppEnd(String name) {
    }
}
