package com.tencent.tddiag.util

import android.os.Build
import com.tencent.tddiag.core.TDosDiagnoseCore
import java.util.UUID
import java.util.concurrent.Executors

/** Event reports of the diagnostics module (code and values), sent in the background with the app and device. */
internal object ReportUtil {
    private val executor = Executors.newSingleThreadExecutor()

    object DeviceInfo {
        val brand: String get() = Build.BRAND
        val model: String get() = Build.MODEL
    }

    val deviceInfo = DeviceInfo
    val deviceOS: String get() = "Android " + Build.VERSION.RELEASE
    val hostAppName: String get() = TDosDiagnoseCore.appContext.packageName
    val hostName: String?
        get() = TDosDiagnoseCore.appContext.applicationInfo.loadLabel(TDosDiagnoseCore.appContext.packageManager)
            .toString()
    val tdId: String get() = TDosDiagnoseCore.uuid

    /** One id for this run of the app. */
    val instanceId: String = UUID.randomUUID().toString()

    fun toParamValue(value: Any?): String = value?.toString() ?: ""

    fun report(code: Int, params: Map<String, Any>?) {
        executor.execute(ReportTask(1, code, params))
    }
}
