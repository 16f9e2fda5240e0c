/*
 * Keeps one process-wide Application reference in a static field, replaced on each setApplication
 * call.
 */
package com.tencent.tab.sdk.core.impl;

import android.app.Application;

final class AppContextHolder {

    private static Application application;

    static void setApplication(Application variable) {
        application = variable;
    }
}
