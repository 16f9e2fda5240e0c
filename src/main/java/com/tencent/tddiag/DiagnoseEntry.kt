/*
 * Gives integrators their entry point. init passes the application context to LogFlusher and
 * starts the core. start turns a DiagnoseParam into an upload request for the core. Core calls run
 * inside wrapSafe.
 */
package com.tencent.tddiag

import android.content.Context
import com.tencent.tddiag.core.TDosDiagnoseCore
import com.tencent.tddiag.util.LogFlusher
import com.tencent.tddiag.util.ProcessUtil
import com.tencent.tddiag.util.wrapSafe

object DiagnoseEntry {

    /**
     * 初始化, 集成时直接调用
     */
    @JvmStatic
    fun init(context: Context, config: DiagnoseConfig) {
        init(context, config, null)
    }

    @JvmStatic
    private fun init(context: Context, config: DiagnoseConfig, host: Boolean?) {
        // The application context is used for everything below, so the caller's Context itself is
        // not handed on.
        val appCtx = context.applicationContext
        LogFlusher.setContext(appCtx)
        wrapSafe {
            // When host is null, which the public init always passes, the host flag comes from
            // whether this is the main process.
            TDosDiagnoseCore.initialize(appCtx, config, host ?: ProcessUtil.isMainProcess(appCtx))
        }
    }

    /**
     * 根据传入的[DiagnoseParam]立即开始一次诊断上报, 通过[DiagnoseParam.setCallback]传入回调对象, 在回调中监听上报情况
     */
    @JvmStatic
    fun start(param: DiagnoseParam) {
        wrapSafe {
            TDosDiagnoseCore.appContext
            TDosDiagnoseCore.uploadLog(param.buildRequest(), param.isEnabled)
        }
    }
}
