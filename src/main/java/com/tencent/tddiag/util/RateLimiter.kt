/*
 * Token-bucket limiter holding up to maxPermits tokens that refill evenly over the period. Its
 * count and refill time are kept in SharedPreferences under name-prefixed keys, so they survive
 * restarts. The constructor checks the limits and loads the saved state. tryAcquire refills from
 * the clock, spends tokens and saves.
 */
package com.tencent.tddiag.util

import android.content.Context
import android.content.SharedPreferences
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Token bucket rate limiter.
 */
class RateLimiter(
    context: Context,
    private val name: String,
    private val maxPermits: Long,
    period: Long,
    timeUnit: TimeUnit
) {
    private val periodMillis: Long
    private val millisPerPermit: Double
    private val prefs: SharedPreferences
    private var storedPermits = 0L
    private var lastRefillTime = 0L

    init {
        if (maxPermits <= 0) {
            throw IllegalStateException("expect limit > 0, but $maxPermits")
        }
        check(period > 0) { "expect period > 0, but $period" }
        periodMillis = timeUnit.toMillis(period)
        // For example, 10 permits per hour gives 3600000 / 10 = 360000 ms per permit.
        millisPerPermit = periodMillis.toDouble() / maxPermits
        prefs = XMLParseInstrumentation.getSharedPreferences(context, "tddiag_rate_limiter", Context.MODE_PRIVATE)
        loadState()
        DiagLogger.instance.info("tddiag.limit", "RateLimiter $name permits=$storedPermits time=$lastRefillTime")
    }

    private fun loadState() {
        val loadSuccess = try {
            // The sign ties the saved state to the current limits. If maxPermits or the period
            // changed, or a stored value has the wrong type, the saved counts are dropped.
            val sign = "$maxPermits/$periodMillis"
            if (sign == prefs.getString("${name}_sign", null)) {
                storedPermits = min(prefs.getLong("${name}_permits", 0), maxPermits)
                lastRefillTime = prefs.getLong("${name}_time", 0)
                true
            } else {
                false
            }
        } catch (e: ClassCastException) {
            false
        }
        // A refill time of 0 makes the next refill see a full elapsed period, so the bucket starts
        // full.
        if (!loadSuccess) {
            storedPermits = 0
            lastRefillTime = 0
        }
    }

    private fun saveState() {
        prefs.edit()
            .putString("${name}_sign", "$maxPermits/$periodMillis")
            .putLong("${name}_permits", storedPermits)
            .putLong("${name}_time", lastRefillTime)
            .apply()
    }

    fun refill(now: Long) {
        // Tokens are added in proportion only while less than one period has passed since the last
        // refill. If the clock moved backwards, a full period passed, or the sum reaches
        // maxPermits, the bucket resets to full at now.
        if (lastRefillTime <= now && lastRefillTime + periodMillis > now) {
            // amount = Δt / (p / m)
            // amount = (Δt / p) * m
            // amount = (m / p) * Δt
            val amount = ((now - lastRefillTime) / millisPerPermit).toLong()
            val next = amount + storedPermits
            if (next < maxPermits) {
                // 同样的时间区间虽然算出的增量是0，如果直接更新上次时间戳就会造成blocking risk
                // 下次同样的now来了之后，因为对上次时间戳的偏差未累计，将不会补充token
                if (amount >= 1) {
                    storedPermits = next
                    // The timestamp moves forward only by the time the added tokens cost, so the
                    // remainder carries over. For example, 500000 ms elapsed at 360000 ms per
                    // permit adds 1 token and advances the time by 360000, leaving 140000 ms.
                    lastRefillTime += (amount * millisPerPermit).toLong()
                }
                return
            }
        }
        storedPermits = maxPermits
        lastRefillTime = now
    }

    fun tryAcquire(cost: Long = 1, force: Boolean = false): Boolean {
        refill(System.currentTimeMillis())
        // With force set, the cost is taken even when too few tokens remain, which can make
        // storedPermits negative.
        if (force || storedPermits >= cost) {
            storedPermits -= cost
            saveState()
            return true
        }
        return false
    }
}
