/*
 * Caches facts about the current process: its name, whether it is the package's main process, and
 * a host flag. setHostProcess must set that flag before isHostProcess can be read.
 */
package com.tencent.tddiag.util

import android.app.Application
import android.content.Context
import android.os.Build

object ProcessUtil {
    private var processName: String? = null
    private var isMainProcessCache: Boolean? = null
    private var hostProcessFlag: Boolean? = null

    @JvmStatic
    fun getProcessName(): String {
        if (processName == null) {
            // On API 28 and later this uses Application.getProcessName; older versions call
            // ActivityThread.currentProcessName by reflection. A failure is logged, and the empty
            // string it yields stays cached.
            processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName()
            } else try {
                val clazz = Class.forName("android.app.ActivityThread")
                val method = clazz.getDeclaredMethod("currentProcessName")
                method.invoke(null) as String
            } catch (e: Exception) {
                DiagLogger.instance.error("ProcessUtil", "get process name error", e)
                ""
            }
        }
        return processName!!
    }

    fun isHostProcess(): Boolean {
        return hostProcessFlag ?: throw IllegalStateException("call TDDiag.install() first")
    }

    fun isMainProcess(context: Context): Boolean {
        if (isMainProcessCache == null) {
            // Only a process whose name equals the package name counts as main.
            isMainProcessCache = getProcessName() == context.packageName
        }
        return isMainProcessCache!!
    }

    fun setHostProcess(value: Boolean) {
        // Setting the same value again is allowed, but changing it once set throws.
        if (hostProcessFlag != null && hostProcessFlag != value) {
            throw IllegalStateException("host process already set")
        }
        hostProcessFlag = value
    }
}
