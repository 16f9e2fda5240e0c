package com.ixnevex.usercenter

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.ordercenter.ui.AddOrderActivity
import com.ixnevex.ordercenter.ui.VideoOrderActivity
import com.ixnevex.ordercenter.ui.v2.order.OrderDetailsActivity
import com.ixnevex.usercenter.ui.UserActivity
import com.ixnevex.usercenter.ui.activity.InviteActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TmpSmokeTest {
    fun step(name: String, block: () -> Unit) {
        try { block(); println("SMOKE OK $name") } catch (e: Throwable) { println("SMOKE FAIL $name $e"); e.printStackTrace(System.out) }
    }
    @Test
    fun flows() {
        startUser()
        val app = RuntimeEnvironment.getApplication()
        step("details contribute") {
            val d = Robolectric.buildActivity(OrderDetailsActivity::class.java, Intent(app, OrderDetailsActivity::class.java).putExtra("order_id", 5001L)).setup().get()
            TestBackend.idleUntil { d.findViewById<TextView>(R.id.tv_coupon_value).text.toString() == "500" }
            d.findViewById<View>(R.id.tv_contribute).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_upload).performClick()
            println("SMOKE toast " + ShadowToast.getTextOfLatestToast())
            idleFramesUntil { true }
        }
        step("order filter") {
            val o = Robolectric.buildActivity(VideoOrderActivity::class.java).setup().get()
            val rows = o.findViewById<RecyclerView>(R.id.recycler_view)
            TestBackend.idleUntil { rows.adapter?.itemCount == 3 }
            o.findViewById<View>(R.id.tv_menu_category).performClick()
            val pop = shadowOf(app).latestPopupWindow
            val rv = pop.contentView.findViewById<RecyclerView>(R.id.recycler)
            idleFramesUntil { rv.findViewHolderForAdapterPosition(1) != null }
            rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            TestBackend.idleUntil { rows.adapter?.itemCount == 1 }
            println("SMOKE cat " + o.findViewById<TextView>(R.id.tv_menu_category).text)
        }
        step("add order") {
            val a = Robolectric.buildActivity(AddOrderActivity::class.java).setup().get()
            val rows = a.findViewById<RecyclerView>(R.id.order_recycler)
            TestBackend.idleUntil { rows.adapter?.itemCount == 3 }
            idleFramesUntil { rows.findViewHolderForAdapterPosition(0) != null }
            rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            a.findViewById<View>(R.id.tv_finish).performClick()
            println("SMOKE add result " + shadowOf(a).resultCode + " " + shadowOf(a).resultIntent?.extras)
        }
        step("user menu share") {
            val host = Robolectric.buildActivity(MessageCenterTest.Host::class.java).setup().get()
            UserActivity.start(host, null, "2002")
            val u = Robolectric.buildActivity(UserActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            TestBackend.idleUntil { u.findViewById<TextView>(R.id.user_name).text.toString() == "山海" }
            u.findViewById<View>(R.id.toolbar_more).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_share).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.imv_wx).performClick()
            idleFramesUntil { true }
            println("SMOKE share toast " + ShadowToast.getTextOfLatestToast())
        }
        step("invite share") {
            val i = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
            TestBackend.idleUntil { i.findViewById<TextView>(R.id.tv_invite_code).text.toString() == "XC1001" }
            i.findViewById<View>(R.id.imv_share).performClick()
            idleFramesUntil { true }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.imv_wx).performClick()
            idleFramesUntil { true }
        }
    }
}
