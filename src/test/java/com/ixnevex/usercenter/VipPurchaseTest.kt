/*
 * Buys a VIP plan through the VIP page. With the agreement box unticked, the open button only
 * shows a toast. With it ticked, one order is stored in the backend and the pay page is started
 * for a result. Finishing the page without a pay result leaves open_succeed false in the result
 * intent.
 */
package com.ixnevex.usercenter

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import com.ixnevex.usercenter.ui.activity.VipPageUI
import com.ixnevex.usercenter.ui.activity.WebPayActivityActivity
import com.ixnevex.usercenter.ui.fragment.VipFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

class VipPurchaseTest : UserTest() {
    @Test
    fun buyingOpensThePayPageAndLeavesTheMemberWithoutVip() {
        startUser()
        val page = Robolectric.buildActivity(VipPageUI::class.java).setup().get()
        // The open button is tapped only after frames have been advanced until the pager's
        // VipFragment is resumed.
        idleFramesUntil { page.supportFragmentManager.fragments.any { it is VipFragment && it.isResumed } }
        page.findViewById<Button>(R.id.btn_open).performClick()
        assertEquals("未同意服务协议", ShadowToast.getTextOfLatestToast())
        Thread.sleep(850)
        page.findViewById<CheckBox>(R.id.cb_vip_agree).isChecked = true
        page.findViewById<View>(R.id.btn_open).performClick()
        val orders = TestBackend.get().store().doc("user/vip.json").asJsonObject.getAsJsonObject("orders")
        TestBackend.idleUntil { shadowOf(page).peekNextStartedActivityForResult() != null }
        assertEquals(1, orders.size())
        val pay = shadowOf(page).nextStartedActivityForResult
        assertEquals(WebPayActivityActivity::class.java.name, pay.intent.component!!.className)
        page.finish()
        // The default of true makes this fail when the extra is missing, so the page must set
        // false explicitly.
        assertFalse(shadowOf(page).resultIntent.getBooleanExtra("open_succeed", true))
    }
}
