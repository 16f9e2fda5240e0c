/*
 * Collects the settings for the one-time player setup through a fluent builder. Each setter stores
 * its value and returns the same instance, so calls can be chained before the object is handed to
 * init. Most properties have private setters and change only through these methods, but executor
 * also has a public setter. The not-authorized callback is not stored on the instance: it goes
 * into a file-level variable, so the last call on any instance wins for the whole module.
 */
package com.tencent.qqlive.svpplayer

import android.app.Application
import com.tencent.qqlive.modules.vb.playerplugin.export.trace.IVmtTraceBridge
import com.tencent.qqlive.modules.vb.vmtplayer.export.utils.IVMTPlayerLogger
import java.io.InputStream
import java.util.concurrent.ExecutorService

/**
 * Shared by every PlayerInitConfig instance. It stays null until setNotAuthorizedCallback is
 * called.
 */
internal var notAuthorizedCallback: NotAuthorizedCallback? = null

class PlayerInitConfig(val application: Application) {
    var executor: ExecutorService? = null
    var isConsoleLog: Boolean = false
        private set
    var licenseInputStream: InputStream? = null
        private set
    var licenseSecretKey: String? = null
        private set
    var logger: IVMTPlayerLogger? = null
        private set
    var traceBridge: IVmtTraceBridge? = null
        private set
    /**
     * All three flags below default to true, so auto-play, system trace and debug stay on unless
     * they are turned off explicitly.
     */
    var enableAutoPlayWhenVideoPrepared: Boolean = true
        private set
    var enableSystemTrace: Boolean = true
        private set
    var isDebug = true
        private set


    fun setDebug(debug: Boolean): PlayerInitConfig {
        this.isDebug = debug
        return this
    }

    fun setConsoleLog(consoleLog: Boolean): PlayerInitConfig {
        this.isConsoleLog = consoleLog
        return this
    }

    /**
     * Sets the bridge and the system-trace flag together. Without this call, traceBridge stays
     * null while enableSystemTrace stays true.
     */
    fun setTrace(bridge: IVmtTraceBridge, enableSystemTrace: Boolean): PlayerInitConfig {
        this.traceBridge = bridge
        this.enableSystemTrace = enableSystemTrace
        return this
    }

    fun enableAutoPlayWhenVideoPrepared(enable: Boolean): PlayerInitConfig {
        this.enableAutoPlayWhenVideoPrepared = enable
        return this
    }

    /**
     * The stream and the key are set only as a pair, and both stay null unless this is called.
     */
    fun setLicense(licenseInputStream: InputStream, secretKey: String): PlayerInitConfig {
        this.licenseInputStream = licenseInputStream
        this.licenseSecretKey = secretKey
        return this
    }

    fun setThreadPool(executor: ExecutorService): PlayerInitConfig {
        this.executor = executor
        return this
    }

    fun setLogger(logger: IVMTPlayerLogger): PlayerInitConfig {
        this.logger = logger
        return this
    }

    fun setNotAuthorizedCallback(callback: NotAuthorizedCallback): PlayerInitConfig {
        notAuthorizedCallback = callback
        return this
    }
}
