/*
 * Lifecycle hooks that a module overrides, each empty by default. Store lists the routes whose
 * destination is this type.
 */
package me.bravanex.android.router.base

import android.app.Application
import android.content.res.Configuration

/**
 * A module's part of the application's lifecycle.
 */
open class BaseComponent {
    open fun onCreate(application: Application) {}

    open fun onConfigurationChanged(application: Application, newConfig: Configuration) {}

    open fun onLowMemory(application: Application) {}

    open fun onTrimMemory(application: Application, level: Int) {}
}
