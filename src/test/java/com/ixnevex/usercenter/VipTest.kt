package com.ixnevex.usercenter

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.lifecycle.Lifecycle
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixnevex.usercenter.ui.activity.VipPageUI
import com.ixnevex.usercenter.ui.activity.WebPayActivityActivity
import me.bravanex.android.router.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VipTest : UserTest() {
    private fun payConf() = TestBackend.get().store().doc("user/vip.json").asJsonObject.getAsJsonObject("pay_conf")

    /** The 8K player's question, through the route table. */
    private fun isVip(host: MessageCenterTest.Host): Boolean? {
        var vip: Boolean? = null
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
        payConf().add("BTV1001", JsonArray().apply { add(plan(now - 2 * 86_400_000L, now - 86_400_000L)) })
        assertEquals(false, isVip(host))
        payConf().getAsJsonArray("BTV1001").add(plan(now - 86_400_000L, now + 86_400_000L))
        assertEquals(true, isVip(host))
    }

    @Test
    fun buyingOpensThePayPageAndLeavesTheMemberWithoutVip() {
        startUser()
        val page = Robolectric.buildActivity(VipPageUI::class.java).setup().get()
        idleFramesUntil { page.supportFragmentManager.fragments.any { it.isResumed } }
        page.findViewById<Button>(R.id.btn_open).performClick()
        assertEquals("未同意服务协议", ShadowToast.getTextOfLatestToast())
        Thread.sleep(850)
        page.findViewById<CheckBox>(R.id.cb_vip_agree).isChecked = true
        val clickAt = System.currentTimeMillis()
        page.findViewById<View>(R.id.btn_open).performClick()
        val orders = TestBackend.get().store().doc("user/vip.json").asJsonObject.getAsJsonObject("orders")
        try { TestBackend.idleUntil { shadowOf(page).peekNextStartedActivityForResult() != null } } catch (e: AssertionError) {
            throw AssertionError("DBG toast=" + ShadowToast.getTextOfLatestToast() + " orders=" + orders + " frags=" + page.supportFragmentManager.fragments.map { it.javaClass.simpleName + ":" + it.lifecycle.currentState } + " started=" + shadowOf(page).peekNextStartedActivity() + " count=" + ShadowToast.shownToastCount() + " checked=" + page.findViewById<CheckBox>(R.id.cb_vip_agree).isChecked + " tag=" + page.findViewById<View>(R.id.btn_open).getTag(1766613352) + " clickAt=" + clickAt + " running=" + com.ixnevex.fc.component.core.network.OKWrapper.defaultClient().dispatcher.runningCalls().map { it.request().url } + " queued=" + com.ixnevex.fc.component.core.network.OKWrapper.defaultClient().dispatcher.queuedCalls().map { it.request().url } + " pager=" + page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)
        }
        assertEquals(1, orders.size())
        val pay = shadowOf(page).nextStartedActivityForResult
        assertEquals(WebPayActivityActivity::class.java.name, pay.intent.component!!.className)
        page.finish()
        assertFalse(shadowOf(page).resultIntent.getBooleanExtra("open_succeed", true))
    }
}
