/*
 * Tracks consecutive abnormal events under a given name and reports a limited state once their
 * count reaches bottomLine, until coolDown passes after the last one. The count and last event
 * time are stored in SharedPreferences under keys prefixed by name. A bottomLine/coolDown
 * signature is stored with them, so state saved under other rules is discarded on load.
 * recordEvent updates and saves the state, while isLimited clears an expired count in memory.
 */
package com.tencent.tddiag.util

import android.content.Context
import android.content.SharedPreferences
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import java.util.concurrent.TimeUnit

/**
 * 熔断器
 * 连续触发多次后会熔断  一段时间则会恢复
 */
internal class FuseLimiter(context: Context, private val name: String, bottomLine: Int, coolDown: Long, timeUnit: TimeUnit) {

    private val coolDownMillis: Long
    private val prefs: SharedPreferences
    /**
     * Wall-clock millis of the last counted event or reset; 0 when nothing matching is stored.
     */
    private var lastEventTime: Long = 0
    private var eventCount: Int = 0
    private val bottomLine: Int

    init {
        if (bottomLine <= 0) {
            throw IllegalStateException("expect bottomLine > 0, but $bottomLine")
        }
        if (coolDown <= 0) {
            throw IllegalStateException("expect coolDown > 0, but $coolDown")
        }

        this.bottomLine = bottomLine
        this.coolDownMillis = timeUnit.toMillis(coolDown)
        prefs = XMLParseInstrumentation.getSharedPreferences(context, tddiagPreferences, Context.MODE_PRIVATE)

        loadState()
        DiagLogger.d(TAG, "FuseLimiter $name events=${eventCount} time=${lastEventTime}");
    }

    /**
     * 校验存储的的签名是否和本次实例化数据一致   熔断器的规则
     */
    private fun loadState() {
        val SIGNATURE = "$bottomLine/$coolDownMillis"
        val isMatch = try {
            // Counts are read only when a signature exists; if it differs, they are cleared just
            // below.
            SIGNATURE == prefs.getString("${name}_sign", null).apply {
                if (this != null) {
                    eventCount = prefs.getInt("${name}_events", 0)
                    lastEventTime = prefs.getLong("${name}_time", 0)
                }
            }
        } catch (e: ClassCastException) {
            false
        }
        if (!isMatch) {
            eventCount = 0
            lastEventTime = 0
        }
    }

    private fun saveState() {
        val SIGNATURE = "$bottomLine/$coolDownMillis"
        prefs.edit()
            .putString("${name}_sign", SIGNATURE)
            .putInt("${name}_events", eventCount)
            .putLong("${name}_time", lastEventTime)
            .apply()
    }

    fun resetIfExpired(nowTimeMills: Long) {
        //上次时间+冷却时间<=这次时间  说明已经过了冷却时间，也就是可以进行下一次计数
        //上次时间>这次时间  说明系统时间被修改了，应该属于时间戳异常，直接重置计数器
        if (lastEventTime > nowTimeMills || lastEventTime + coolDownMillis <= nowTimeMills) {
            eventCount = 0
            lastEventTime = nowTimeMills
        }
    }

    fun recordEvent(isNormal: Boolean) {
        // A normal event clears the count; when it is already 0, nothing is written.
        if (isNormal) {
            if (eventCount == 0) {
                return
            }
            eventCount = 0
            lastEventTime = System.currentTimeMillis()
        } else {
            val recordEventMillis = System.currentTimeMillis()
            //上次时间+冷却时间>这次时间  说明还处于冷却 不会重置
            //上次时间>这次时间  说明系统时间被修改了，应该属于时间戳异常，直接重置计数器
            if (eventCount > 0) {
                resetIfExpired(recordEventMillis)
            }
            //加入计数
            eventCount += 1
            lastEventTime = recordEventMillis
        }
        saveState()
    }

    companion object {
        private const val tddiagPreferences = "tddiag_fuse_limiter"
        private const val TAG = "tddiag.limit"
    }

    fun isLimited(): Boolean {
        return if (eventCount >= bottomLine) {
            // Only an already limited state is rechecked against the clock; a cleared count stays
            // in memory until recordEvent saves.
            resetIfExpired(System.currentTimeMillis())
            eventCount >= bottomLine
        } else {
            false
        }
    }

}
