/*
 * Runs the process-wide setup of logging and the player SDKs from a PlayerInitConfig, at most
 * once. init uses a flag that is checked both outside and inside a lock on the VMTPlayerInitConfig
 * class. It then configures, in order, the file logger, the app context, the VMT player SDK, TVK
 * log forwarding with the TVK SDK, and the diagnose entry. The VMT fallback logger and the TVK log
 * listener both write to TDLog, so their logs share one log module. isPlayerInited reports the
 * flag, which is set before any of this work begins.
 */
package com.tencent.qqlive.svpplayer

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin
import com.tencent.qqlive.modules.vb.vmtplayer.export.utils.IVMTPlayerLogger
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitTask
import com.tencent.qqlive.svpplayer.playerplugin.PlayerPluginReceiver
import com.tencent.qqlive.tvkplayer.api.ITVKLogListener
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr
import app.log2.LogConfig
import app.log2.TDLog
import app.capability.AppContext
import com.tencent.tddiag.DiagnoseConfig
import com.tencent.tddiag.DiagnoseEntry
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Set once and never reset, so the body of init runs at most once per process.
 */
private var sInitDone = false


fun init(playerConfig: PlayerInitConfig) {
    if (sInitDone) return
    synchronized(VMTPlayerInitConfig::class.java) {
        // The second check catches a thread that waited on the lock while another thread was
        // running setup.
        if (sInitDone) return
        // The flag is set before the work below. If a later step throws, the flag stays true and
        // init will not run again.
        sInitDone = true
        val dir: File = playerConfig.application.filesDir
        // For example, if filesDir is /x/files, logs go to /x/files/log.
        val path: String = dir.path + "/log"
        //初始化Log模块
        val config = LogConfig.LogConfigBuilder(playerConfig.application)
            .setLogPath(path)
            .setLogLevel(1)
            .setMaxAliveDay(2)
            .setMaxFileSize(200)
            .setConsoleLog(playerConfig.isConsoleLog)
            .build()
        TDLog.init(playerConfig.application, config)
        AppContext.init(playerConfig.application, playerConfig.isDebug, 1, "1.0")

        val sdkBuilder = VMTPlayerInitConfig.Builder(playerConfig.application)
        VMTPlayerInitConfig.setIsDebug(playerConfig.isDebug)
        VMTPlayerInitConfig.setIsOpenTrace(playerConfig.enableSystemTrace)
        // The logger is passed again below with a non-null fallback.
        sdkBuilder.logger(playerConfig.logger)
        sdkBuilder.autoPlayWhenPrepared(playerConfig.enableAutoPlayWhenVideoPrepared)
        sdkBuilder.useWorkerThread2(true)
        sdkBuilder.invokeStopInWorkerThread(true)
        sdkBuilder.traceBridge(playerConfig.traceBridge)
        sdkBuilder.executor(playerConfig.executor)
        sdkBuilder.playerPlugin(VMTPlayerPlugin::class.java, PlayerPluginReceiver::class.java)
        sdkBuilder.licenseInputStream(playerConfig.licenseInputStream)
        sdkBuilder.licenseSecretKey(playerConfig.licenseSecretKey)

        // When no logger was supplied, calls go to TDLog one level higher: d to info, i to warn, w
        // to error, and e to fatal.
        sdkBuilder.logger(playerConfig.logger ?: object : IVMTPlayerLogger {
            override fun d(tag: String?, log: String?) {
                TDLog.info(tag, log)
            }

            override fun e(tag: String?, log: String?) {
                TDLog.fatal(tag, log)
            }

            override fun i(tag: String?, log: String?) {
                TDLog.warn(tag, log)
            }

            override fun w(tag: String?, log: String?) {
                TDLog.error(tag,log)
            }

            override fun e(tag: String?, message : String?, exception: Throwable?) {
                TDLog.fatal(tag, message, exception)
            }

        })
        // The VMT SDK is started before the TVK listener and the TVK SDK are set up.
        VMTPlayerInitTask.init(sdkBuilder.build())
        // Maps TVK log levels to TDLog with the same one-level-up shift, and v maps to debug.
        // Every callback returns 0.
        TVKSDKMgr.setOnLogListener(object : ITVKLogListener {
            override fun i(tag: String?, msg: String?): Int {
                TDLog.warn(tag, msg)
                return 0
            }

            override fun d(tag: String?, msg: String?): Int {
                TDLog.info(tag, msg)
                return 0
            }

            override fun w(tag: String?, msg: String?): Int {
                TDLog.error(tag, msg)
                return 0
            }

            override fun e(tag: String?, msg: String?): Int {
                TDLog.fatal(tag, msg)
                return 0
            }

            override fun v(tag: String?, msg: String?): Int {
                TDLog.debug(tag, msg)
                return 0
            }

        })

        TVKSDKMgr.setDebugEnable(playerConfig.isDebug)
        TVKSDKMgr.initSdk(playerConfig.application, "")
        val configBuilder = DiagnoseConfig.DiagnoseConfigBuilder()
        configBuilder.withAppId("YOUR_APP_ID")
        configBuilder.withAppKey("YOUR_APP_KEY")
        // Reuses TDLog's logger, so diagnose output goes through the same log module.
        configBuilder.withLoggerAdapter(TDLog.getLogger())
        configBuilder.withRateLimit(3, 10, TimeUnit.MINUTES)

        DiagnoseEntry.init(playerConfig.application, configBuilder.build())
    }
}

/**
 * Returns true as soon as some thread has entered the setup block, even if the steps inside are
 * still running.
 */
fun isPlayerInited(): Boolean {
    return sInitDone
}
