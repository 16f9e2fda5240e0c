/*
 * Acts as the process-wide entry point that ties together the diagnostic logger, configuration,
 * broadcast relay and upload manager. initialize must run first. It stores the app context,
 * records host status, creates the single-thread executor and registers the receiver. In the host
 * it also builds the UploadManager and schedules the delayed Bugly bookkeeping. Non-host processes
 * forward uploads to the host by broadcast, and the host's DiagnoseReceiver then calls
 * uploadLogInternal. An upload needs a clientInfo with a guid, except for task type 3, where a
 * ClientInfo is built lazily from the persisted UUID.
 */
package com.tencent.tddiag.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.log3.ClientInfo
import app.log3.LogSource
import app.log3.Logger2
import com.tencent.tddiag.DiagnoseConfig
import com.tencent.tddiag.core.DiagnoseReceiver.DiagnoseBroadcaster
import com.tencent.tddiag.upload.UploadManager
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.DiagLogger
import com.tencent.tddiag.util.LogFlusher
import com.tencent.tddiag.util.ProcessUtil
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object TDosDiagnoseCore {
    /**
     * Assigned in initialize and handed to ConfigManager; flushLog and initBugly also queue their
     * work on it.
     */
    lateinit var executor: Executor

    internal lateinit var configManager: ConfigManager

    private val uiHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    lateinit var loggerAdapter: Logger2

    lateinit var deviceInfoAdapter: LogSource
        private set

    private var _appContext: Context? = null

    lateinit var clientInfo: ClientInfo

    /**
     * Assigned only in the host process; uploadLogInternal reaches it only after its host check
     * passes.
     */
    lateinit var uploadManager: UploadManager

    private var userId: String? = null

    /**
     * Throws when read before initialize instead of returning null.
     */
    val appContext: Context
        get() = _appContext ?: throw IllegalStateException("must call TDDiag.initialize() first")

    private object UuidHolder {
        private lateinit var value: String

        // Synchronized so that concurrent first reads create and store only one UUID.
        @Synchronized
        fun loadOrCreateUuid(context: Context): String {
            if (!::value.isInitialized) {
                val sp = context.getSharedPreferences("tddiag_uuid", Context.MODE_PRIVATE)
                // A non-string value under the key throws ClassCastException and is treated as
                // absent, so a fresh UUID replaces it and is written back asynchronously with
                // apply.
                value = try {
                    sp.getString("uuid", null)
                } catch (e: ClassCastException) {
                    null
                } ?: UUID.randomUUID().toString().also { sp.edit().putString("uuid", it).apply() }
            }
            return value
        }
    }

    val uuid: String
        get() = UuidHolder.loadOrCreateUuid(appContext)

    private fun initBugly() {
        executor.execute(InitBuglyTask(appContext))
    }

    private class InitBuglyTask(private val context: Context) : Runnable {
        override fun run() {
            val key = "YOUR_BUGLY_APP_ID"
            val version = "0.4.2"

            val sp = context.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE)
            // The version is written only when it differs from the stored one, so later runs with
            // the same version just log a skip.
            if (version != sp.getString(key, null)) {
                DiagLogger.instance.info("tddiag.core", "initBugly appid=$key, version=$version")
                sp.edit().putString(key, version).apply()
            } else {
                DiagLogger.instance.debug("tddiag.core", "initBugly skip same version")
            }
        }
    }

    fun initialize(app: Context, config: DiagnoseConfig, host: Boolean) {
        DiagLogger.instance.setLoggerAdapter(config.loggerAdapter)
        val logger = DiagLogger.instance

        logger.info("tddiag.core", "init host=$host")
        this._appContext = app
        ProcessUtil.setHostProcess(host)

        this.userId = config.customTag
        loggerAdapter = config.loggerAdapter
        deviceInfoAdapter = config.deviceInfoAdapter

        // Single-threaded, so the tasks submitted here run one at a time in submission order.
        executor = Executors.newSingleThreadScheduledExecutor()
        configManager = ConfigManager(app, config.appId, config.appKey, executor)

        DiagnoseBroadcaster.registerReceiver(app, host)
        if (host) {
            uploadManager = UploadManager(app, config)
            // The Bugly bookkeeping waits 10000 ms on the main looper and is then handed to the
            // executor.
            uiHandler.postDelayed(DelayedInvokeRunnable(::initBugly), 10000)
        }
    }

    fun setColorLevel(level: Int, multiProcess: Boolean) {
        val logger = DiagLogger.instance
        logger.info("tddiag.core", "setColorLevel $level")

        loggerAdapter.setLevel(level)
        // Only the host fans the level out; the receiver calls back with multiProcess false, so
        // the broadcast never loops.
        if (multiProcess && ProcessUtil.isHostProcess()) {
            DiagnoseBroadcaster.sendColorLevel(appContext, level)
        }
    }

    fun flushLog() {
        val logger = DiagLogger.instance
        logger.info("tddiag.core", "flushLog")

        // The flush runs on the executor, so this method returns before the logs are written.
        executor.execute { LogFlusher.instance.flush() }
    }

    fun uploadLog(task: UploadTask, saveSync: Boolean) {
        if (!ProcessUtil.isHostProcess()) {
            DiagnoseBroadcaster.sendUploadLog(appContext, task, saveSync)
            if (saveSync) {
                // wait briefly after broadcasting the synchronous upload request
                Thread.sleep(500)
            } else {
                // The callback cannot follow an upload in another process, so after logging an
                // error it receives onStart and then onSuccess on the main thread.
                task.uploadCallback?.run {
                    DiagLogger.instance.error(
                        "tddiag.core",
                        "listener only available in host process",
                        IllegalStateException("not host process")
                    )
                    uiHandler.post(InvokeRunnable { onStart() })
                    uiHandler.post(InvokeRunnable { onSuccess() })
                }
            }
            return
        } else {
            uploadLogInternal(task, saveSync)
        }
    }

    internal fun uploadLogInternal(task: UploadTask, saveSync: Boolean) {
        val logger = DiagLogger.instance
        logger.info("tddiag.core", "uploadLogInternal sync=$saveSync")
        if (!ProcessUtil.isHostProcess()) {
            // Guards against direct calls; uploadLog and the receiver reach this point only in the
            // host.
            throw IllegalStateException("call on host process only")
        }
        // Type 3 builds a ClientInfo on demand from the persisted UUID; other types need an
        // existing clientInfo with a non-empty guid, or the upload is dropped with an error log.
        if (task.type == 3) {
            if (!::clientInfo.isInitialized) {
                val context = appContext
                val uuid = UuidHolder.loadOrCreateUuid(context)
                clientInfo = ClientInfo(context, "", uuid, deviceInfoAdapter, userId)
            }
        } else if (!::clientInfo.isInitialized || clientInfo.guid.isNullOrEmpty()) {
            logger.error("tddiag.core",
                "can not upload, call TDDiag.setUserId() first",
                IllegalStateException("guid not set"))
            return
        }
        // Every accepted task carries the shared clientInfo into the upload manager.
        task.clientInfo = clientInfo
        if (saveSync) {
            uploadManager.addTaskSync(task)
        } else {
            uploadManager.addTask(task)
        }
    }
}
