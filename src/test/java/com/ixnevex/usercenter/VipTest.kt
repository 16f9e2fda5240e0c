/*
 * Checks the VIP status answer given through the router's checkVipStatus route. A member with no
 * plans is not VIP. A plan that ended a day ago still gives false. Adding a plan that spans the
 * current time gives true. Plans are written straight into the backend's pay_conf under the key
 * BTV1001, with start and end times as ISO-style strings.
 */
package com.ixnevex.usercenter

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import me.bravanex.android.router.Router
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VipTest : UserTest() {
    private fun payConf() = TestBackend.get().store().doc("user/vip.json").asJsonObject.getAsJsonObject("pay_conf")

    /** The 8K player's question, through the route table. */
    private fun isVip(host: MessageCenterTest.Host): Boolean? {
        var vip: Boolean? = null
        // The route callback fills vip from the result's is_vip flag, and idleUntil waits for that
        // null value to change.
        Router.build("/user/handler/checkVipStatus").setRouteCallback { vip = it.getBoolean("is_vip") }
            .start(host, host.lifecycle)
        TestBackend.idleUntil { vip != null }
        return vip
    }

    @Test
    fun onlyAValidPlanCountsAsVip() {
        startUser()
        val host = Robolectric.buildActivity(MessageCenterTest.Host::class.java).setup().get()
        assertEquals(false, isVip(host))

        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINESE)
        fun plan(from: Long, to: Long) = JsonObject().apply {
            addProperty("name", "星辰尊享VIP")
            addProperty("start_time", format.format(Date(from)))
            addProperty("end_time", format.format(Date(to)))
        }
        val now = System.currentTimeMillis()
        // 86_400_000 ms is one day, so this plan ran from two days ago until one day ago and has
        // expired.
        payConf().add("BTV1001", JsonArray().apply { add(plan(now - 2 * 86_400_000L, now - 86_400_000L)) })
        assertEquals(false, isVip(host))
        // This second plan runs from a day ago to a day ahead, so the current time falls inside
        // it.
        payConf().getAsJsonArray("BTV1001").add(plan(now - 86_400_000L, now + 86_400_000L))
        assertEquals(true, isVip(host))
    }
}
