/*
 * Holds adapter-wide state shared with view holders: a module-settable rotation flag, an optional
 * statistics handler, and a lazy main-looper handler.
 */
package com.ixnevex.fc.component.home.adapter

import android.os.Handler
import android.os.Looper

class BaseVideoPageAdapterGetter {

    // 是否全局旋转
    var isGlobalAutoRotate: Boolean = false
        internal set

    // 统计上报handler
    var statisticsHandler: Handler? = null

    val uiHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

}
