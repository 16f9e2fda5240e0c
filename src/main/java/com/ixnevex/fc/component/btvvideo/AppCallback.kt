package com.ixnevex.fc.component.btvvideo

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.tencent.tmf.push.api.PushCenter

/**
 * Hands the first activity of the app to the TMF push registrar, which needs one for the vendor
 * push channels.
 */
class AppCallback : Application.ActivityLifecycleCallbacks {
    private var mFirstActivityGiven = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!mFirstActivityGiven) {
            mFirstActivityGiven = true
            PushCenter.initFirstActivity(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
