/* Stand-in for the Bonree APM SDK: click trace points, which record nothing here. */
package com.bonree.sdk.agent.engine.external;

import android.view.View;

public final class MethodInfo {
    private MethodInfo() {
    }

    public static void onClickEventEnter(View view, Class<?> owner) {
    }

    public static void onClickEventEnd() {
    }
}
