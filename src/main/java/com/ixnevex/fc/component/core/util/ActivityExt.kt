/*
 * Activity extensions that read, restore and change window display state: raw system UI visibility
 * flags, full-screen mode and keep-screen-on. currentSystemBarsBehavior and
 * resetSystemBarsBehavior pair up, so a caller can save the flags before setFullScreen and put
 * them back afterwards.
 */
package com.ixnevex.fc.component.core.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

fun Activity.currentSystemBarsBehavior(): Int {
    return window.decorView.systemUiVisibility
}

fun Activity.resetSystemBarsBehavior(behavior: Int?) {
    // A null value, such as nothing saved, leaves the current flags unchanged.
    behavior?.let {
        window.decorView.systemUiVisibility = behavior
    }
}

fun Activity.setFullScreen() {
    window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
    // Below Q, layout-hide-navigation is set; from Q on, layout-fullscreen replaces it.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
    } else {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
    }
}

fun Activity.keepScreenOn(keep: Boolean) {
    if (keep) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
