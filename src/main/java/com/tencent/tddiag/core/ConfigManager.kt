/*
 * Restores the persisted color setting when the manager is created. A background task on the given
 * executor reads two JSON records, colorInfo and colorLong, from the tddiag_config_record
 * preferences. The short-term record counts only while its end stamp is in the future, and the
 * long-term one only when its long-term flag is set. If either counts, the lower of the two levels
 * goes to TDosDiagnoseCore.setColorLevel, and the host process also sends report 544. Otherwise
 * both records are deleted.
 */
package com.tencent.tddiag.core

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonSyntaxException
import app.log3.ColorConfig
import app.log3.ColorInfo
import com.tencent.tddiag.util.DiagLogger
import com.tencent.tddiag.util.ProcessUtil
import com.tencent.tddiag.util.ReportUtil
import com.tencent.tddiag.util.RequestUtil
import com.tencent.tddiag.util.wrapSafe
import java.util.concurrent.Executor
import kotlin.math.min

internal class ConfigManager(
    private val context: Context,
    private val appId: String,
    private val appKey: String,
    private val executor: Executor,
) {
    /**
     * Created lazily, so the preferences file is first opened inside loadColorInfo on the executor
     * thread, not in the constructor.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("tddiag_config_record", Context.MODE_PRIVATE)
    }

    /**
     * The load is only queued here. Reading shortTermColorState before it finishes throws
     * UninitializedPropertyAccessException.
     */
    init {
        executor.execute {
            wrapSafe {
                loadColorInfo()
            }
        }
    }

    private lateinit var shortTermColorState: ColorState

    private fun loadColorInfo() {
        DiagLogger.debug("tddiag.cfgMgr", "load color info")
        // A missing, expired or unparsable record becomes ColorState(false, 7). Only
        // ClassCastException and JsonSyntaxException are caught; any other exception leaves this
        // method.
        val localInfoState = try {
            val infoJson = prefs.getString("colorInfo", null)
            val colorInfo = infoJson?.let { RequestUtil.fromJson(it, ColorInfo::class.java) }
            // The !! cannot fail, because checkColorInfo returns false for null.
            if (checkColorInfo(colorInfo)) ColorState(true, colorInfo!!.colorLevel) else ColorState(false, 7)
        } catch (e: ClassCastException) {
            DiagLogger.error("tddiag.cfgMgr", "parse colorInfo error", e)
            ColorState(false, 7)
        } catch (e: JsonSyntaxException) {
            DiagLogger.error("tddiag.cfgMgr", "parse colorInfo error", e)
            ColorState(false, 7)
        }
        shortTermColorState = localInfoState

        val localLongState = try {
            val infoJson = prefs.getString("colorLong", null)
            val colorInfo = infoJson?.let { RequestUtil.fromJson(it, ColorConfig::class.java) }
            if (checkColorLong(colorInfo)) ColorState(true, colorInfo!!.colorLevel) else ColorState(false, 7)
        } catch (e: ClassCastException) {
            DiagLogger.error("tddiag.cfgMgr", "parse colorLong error", e)
            ColorState(false, 7)
        } catch (e: JsonSyntaxException) {
            DiagLogger.error("tddiag.cfgMgr", "parse colorLong error", e)
            ColorState(false, 7)
        }
        val shortState = shortTermColorState
        if (shortState.colored || localLongState.colored) {
            // The uncolored side still contributes its level of 7. For example, short-term colored
            // at 3 and long-term uncolored gives min(3, 7) = 3.
            val colorLevel = min(shortState.level, localLongState.level)
            DiagLogger.debug("tddiag.cfgMgr", "set color level=$colorLevel")
            TDosDiagnoseCore.setColorLevel(colorLevel, false)
            if (ProcessUtil.isHostProcess()) {
                ReportUtil.report(544, mapOf("status" to 1))
            }
        } else {
            DiagLogger.debug("tddiag.cfgMgr", "no valid color info")
            // Removes both keys, so later loads find no stored record.
            prefs.edit().remove("colorInfo").remove("colorLong").apply()
        }
    }

    companion object ColorValidator {

        private fun checkColorInfo(data: ColorInfo?): Boolean {
            if (data == null) return false
            val end = data.colorEndStamp
            // The end stamp must be strictly greater than the current seconds, so a stamp equal to
            // now already counts as expired.
            val cur = RequestUtil.currentTimeSeconds()
            return end > cur
        }

        private fun checkColorLong(data: ColorConfig?): Boolean {
            if (data == null) return false
            return data.isColorGuidLongTerm
        }
    }

    /**
     * Pairs whether a record counts with its level; uncolored states always carry 7 in
     * loadColorInfo.
     */
    private class ColorState(val colored: Boolean, val level: Int)
}
