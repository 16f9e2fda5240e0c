/*
 * Lifecycle callbacks that keep ActivityStack in step with created and destroyed activities, and
 * keep a shared count of resumed activities in the companion object. Each created activity also
 * passes its application context to LibServerConfig.
 */
package com.ixnevex.fc.component.core.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.ixnevex.fc.component.core.LibServerConfig

import me.bravanex.android.devkit.act.ActivityStack

internal class ActivityStackCallbacks : Application.ActivityLifecycleCallbacks {

    companion object {
        var sActivityCount = 0
            private set
    }

    init {
        // The count lives in the companion object, so building an instance resets it to zero for
        // every reader.
        sActivityCount = 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LibServerConfig.setApplicationContext(activity.applicationContext)
        ActivityStack.getInstance().add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Counts up on resume and down on pause, so it is the number of resumed activities.
        sActivityCount++
    }

    override fun onActivityPaused(activity: Activity) {
        sActivityCount--
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.getInstance().remove(activity)
    }
}
