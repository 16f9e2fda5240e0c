/*
 * Relays diagnostic commands between the processes of one app through broadcasts that require a
 * package-scoped permission. The companion registers at most one receiver per process. It also
 * offers senders that pin each intent to the app's own package and to that same permission. The
 * host process listens for flush and upload requests, and other processes listen for flush and
 * colour-level changes. onReceive decodes the extras and hands them to TDosDiagnoseCore, checking
 * host status again so an action arriving in the wrong kind of process is ignored.
 */
package com.tencent.tddiag.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.DiagLogger
import com.tencent.tddiag.util.ProcessUtil
import com.tencent.tddiag.util.RequestUtil
import java.util.concurrent.atomic.AtomicBoolean

class DiagnoseReceiver : BroadcastReceiver() {
    companion object DiagnoseBroadcaster {
        private const val ACTION_FLUSH_LOG = "com.tencent.tddiag.ACTION_FLUSH_LOG"
        private const val ACTION_UPLOAD_LOG = "com.tencent.tddiag.ACTION_UPLOAD_LOG"
        private const val ACTION_SET_COLOR_LEVEL = "com.tencent.tddiag.ACTION_SET_COLOR_LEVEL"

        /**
         * Guards against registering a second receiver in the same process; compareAndSet lets
         * only one of several concurrent callers register.
         */
        private val registered = AtomicBoolean(false)

        fun registerReceiver(context: Context, isHost: Boolean) {
            if (registered.compareAndSet(false, true)) {
                val filter = IntentFilter().apply {
                    addAction(ACTION_FLUSH_LOG)
                    if (isHost) {
                        addAction(ACTION_UPLOAD_LOG)
                    } else {
                        addAction(ACTION_SET_COLOR_LEVEL)
                    }
                }
                // Senders must hold this permission, the same one sendIntent requires of
                // receivers.
                val permission = "${context.packageName}.permission.TDOS_DIAGNOSE_BROADCAST"
                context.registerReceiver(DiagnoseReceiver(), filter, permission, null)
            }
        }

        private fun Context.sendIntent(intent: Intent) {
            val packageName = packageName
            // Limiting the intent to the app's own package keeps the broadcast among this app's
            // processes.
            intent.setPackage(packageName)
            val permission = "${packageName}.permission.TDOS_DIAGNOSE_BROADCAST"
            sendBroadcast(intent, permission)
        }

        fun sendColorLevel(context: Context, level: Int) {
            context.sendIntent(Intent(ACTION_SET_COLOR_LEVEL).putExtra("level", level))
        }

        fun sendUploadLog(context: Context, task: UploadTask, saveSync: Boolean) {
            // The task travels as a JSON string, and onReceive parses it back through the same
            // RequestUtil instance.
            context.sendIntent(Intent(ACTION_UPLOAD_LOG).putExtra("task", RequestUtil.instance.toJson(task))
                    .putExtra("saveSync", saveSync))
        }

        fun sendFlushLog(context: Context) {
            context.sendIntent(Intent(ACTION_FLUSH_LOG))
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_SET_COLOR_LEVEL -> {
                if (!ProcessUtil.isHostProcess()) {
                    // A missing extra gives 0, which the 1..7 check below rejects, so no level is
                    // applied.
                    val level = intent.getIntExtra("level", 0)
                    DiagLogger.instance.info("tddiag.receiver", "onReceive setColorLevel $level")
                    if (level in 1..7) {
                        // Passing false keeps the change local, so this process does not broadcast
                        // the level again.
                        TDosDiagnoseCore.setColorLevel(level, false)
                    }
                }
            }
            ACTION_UPLOAD_LOG -> {
                if (ProcessUtil.isHostProcess()) {
                    val taskJson = intent.getStringExtra("task")
                    val saveSync = intent.getBooleanExtra("saveSync", false)
                    DiagLogger.instance.info("tddiag.receiver", "onReceive uploadLog $taskJson")
                    try {
                        // A missing extra or JSON that parses to null skips the upload; malformed
                        // JSON lands in the catch below and is only logged.
                        val task = if (taskJson != null) RequestUtil.instance.fromJson(taskJson, UploadTask::class.java) else null
                        if (task != null) {
                            TDosDiagnoseCore.uploadLogInternal(task, saveSync)
                        }
                    } catch (e: JsonSyntaxException) {
                        DiagLogger.instance.error("tddiag.receiver", "parse task error", e)
                    }
                }
            }
            ACTION_FLUSH_LOG -> {
                // Every process accepts flush, because both the host and non-host filters include
                // this action.
                TDosDiagnoseCore.flushLog()
            }
            else -> {
            }
        }
    }
}
