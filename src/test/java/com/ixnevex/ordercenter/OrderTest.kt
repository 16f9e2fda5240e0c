/*
 * Drives the order centre's screens against the test backend: the order list, order details with
 * its reward sheet, publishing a picked video, creating an order, the rules page and the points
 * log. Each test signs in with startUser, builds the real activity, clicks its views and polls
 * with TestBackend.idleUntil until the screen or the backend's JSON store shows the result.
 * Balance checks read member 1001's record from that store. The points page shows 1500, which
 * fixes the arithmetic in the reward and publishing tests.
 */
package com.ixnevex.ordercenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.ordercenter.ui.CreateSuccessActivity
import com.ixnevex.ordercenter.ui.PushShortActivity
import com.ixnevex.ordercenter.ui.v2.coupon.CouponDetailActivity
import com.ixnevex.ordercenter.ui.v2.create.CreateOrderActivity
import com.ixnevex.ordercenter.ui.VideoOrderActivity
import com.ixnevex.ordercenter.ui.v2.order.OrderDetailsActivity
import com.ixnevex.ordercenter.utils.OrderExt
import com.ixnevex.ordercenter.web.H5BrowserActivity
import com.ixnevex.usercenter.idleFramesUntil
import com.ixnevex.usercenter.UserTest
import com.ixnevex.usercenter.member
import com.ixnevex.usercenter.startUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend
import java.io.File

class OrderTest : UserTest() {
    /**
     * A bare activity that pushPage uses as the context handing the picked video on.
     */
    class Host : AppCompatActivity()

    /**
     * Reads the store's orders array at call time, so it includes orders written during the test,
     * such as the one publishing appends.
     */
    private fun orders() = TestBackend.get().store().doc("order/orders.json").asJsonObject.getAsJsonArray("orders")

    @Test
    fun orderListShowsTheOrders() {
        startUser()
        val list = Robolectric.buildActivity(VideoOrderActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        /**
         * Three rows are expected from the orders the backend serves for the signed-in member.
         */
        TestBackend.idleUntil { rows.adapter?.itemCount == 3 }
    }

    @Test
    fun addingARewardPaysItFromThePoints() {
        startUser()
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("order_id", 5001L)).setup().get()
        val reward = details.findViewById<TextView>(R.id.tv_coupon_value)
        // Order 5001 opens with a reward of 500, the starting point for the contribution below.
        TestBackend.idleUntil { reward.text.toString() == "500" }
        // An open order shows the contribute button; anEndedOrderTakesNoContributions checks the
        // INVISIBLE case.
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.tv_contribute).visibility)

        details.findViewById<View>(R.id.tv_add).performClick()
        // The reward sheet is a DialogFragment that appears asynchronously, so the test waits for
        // it before taking its view.
        TestBackend.idleUntil { details.supportFragmentManager.fragments.any { it is DialogFragment } }
        val sheet = (details.supportFragmentManager.fragments.first { it is DialogFragment } as DialogFragment).requireView()
        sheet.findViewById<View>(R.id.rb_coupon1).performClick()
        sheet.findViewById<EditText>(R.id.tv_comment).setText("加油")
        // This tv_add is looked up inside the sheet's view, not the page's button with the same
        // id.
        sheet.findViewById<View>(R.id.tv_add).performClick()
        TestBackend.idleUntil { reward.text.toString() == "600" }
        // The reward rose from 500 to 600 and the points fell from 1500 to 1400, so the rb_coupon1
        // option costs 100 points.
        assertEquals(1400, member(1001).get("point").asInt)
    }

    /** Turning the screen with the reward sheet open closes the sheet: the restored one has lost its balance. */
    @Test
    fun turningTheScreenWithTheRewardSheetOpenClosesIt() {
        startUser()
        // setup() without get() keeps the ActivityController, so the activity can be recreated
        // below.
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("order_id", 5001L)).setup()
        TestBackend.idleUntil { details.get().findViewById<TextView>(R.id.tv_coupon_value).text.toString() == "500" }
        details.get().findViewById<View>(R.id.tv_add).performClick()
        TestBackend.idleUntil { details.get().supportFragmentManager.fragments.any { it is DialogFragment } }
        // recreate() simulates a configuration change with the sheet still open.
        details.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Reads through details.get() again, because recreate replaces the activity instance.
        assertTrue(details.get().supportFragmentManager.fragments.none { it is DialogFragment })
    }

    @Test
    fun anEndedOrderTakesNoContributions() {
        startUser()
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("order_id", 5003L)).setup().get()
        TestBackend.idleUntil { details.findViewById<TextView>(R.id.tv_coupon_value).text.toString() == "800" }
        // Order 5003 is ended: its reward still loads as 800, but the contribute button is
        // INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, details.findViewById<View>(R.id.tv_contribute).visibility)
    }

    /**
     * The member's works list in the store; a successful publish appends to it.
     */
    private fun works() = TestBackend.get().store().doc("user/works.json").asJsonObject.getAsJsonArray("videos")

    /** A video picked as the centre button's picker hands it on, on its publish page with the member's info loaded. */
    private fun pushPage(): PushShortActivity {
        startUser()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // A 64-byte file holding bytes 0 to 63 gives the picker a non-empty video.
        val video = File(host.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Feeds a picker result straight into OrderExt.onPickVideo, which makes the host start the
        // publish page whose intent is read next.
        OrderExt.onPickVideo(host, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        val push = Robolectric.buildActivity(PushShortActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The sleep lets work off the main thread progress before the main looper is drained once.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        return push
    }

    @Test
    fun pickedVideoIsPublishedWithATitle() {
        val push = pushPage()
        push.findViewById<View>(R.id.btn_push).performClick()
        // A click with no title must be refused by a toast before anything is sent.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast())
        val works = works()
        // before also gives the index of the new work: a list of size n receives it at index n.
        val before = works.size()
        push.findViewById<EditText>(R.id.edit_title).setText("我的胡同")
        push.findViewById<View>(R.id.btn_push).performClick()
        // The page finishes only after publishing succeeded.
        TestBackend.idleUntil { push.isFinishing }
        assertEquals(before + 1, works.size())
        assertEquals("我的胡同", works[before].asJsonObject.get("name").asString)
    }

    @Test
    fun aFailedUploadPublishesNothingAndSaysSo() {
        val push = pushPage()
        val before = works().size()
        push.findViewById<EditText>(R.id.edit_title).setText("我的胡同")
        // The object store refuses the upload: its address now names a path the backend has no handler for (404).
        System.setProperty("fc.cos_url", TestBackend.get().url("cos/refused/"))
        // The finally block restores the store address even if the wait below fails.
        try {
            push.findViewById<View>(R.id.btn_push).performClick()
            TestBackend.idleUntil { ShadowToast.getTextOfLatestToast() == "视频上传失败" }
        } finally {
            TestBackend.get() // points fc.cos_url back at the backend
        }
        // After the refused upload the page stays open and the works list keeps its size.
        assertFalse(push.isFinishing)
        assertEquals(before, works().size())
    }

    @Test
    fun publishingAnOrderPaysItsRewardAndShowsSuccess() {
        startUser()
        val create = Robolectric.buildActivity(CreateOrderActivity::class.java).setup().get()
        val deadlines = create.findViewById<RecyclerView>(R.id.rv_deadline)
        // The page must load four deadline choices before a deadline can be picked.
        TestBackend.idleUntil { deadlines.adapter?.itemCount == 4 }
        // The label shows the starting balance of 1500 points.
        TestBackend.idleUntil { create.findViewById<TextView>(R.id.tv_coupon).text.toString() == "点券余额 1500" }
        create.findViewById<EditText>(R.id.et_title).setText("故宫的雪")
        // rb_coupon3 is chosen; the points later fall from 1500 to 1000, so this reward costs 500.
        create.findViewById<View>(R.id.rb_coupon3).performClick()
        create.findViewById<View>(R.id.btn_publish).performClick()
        // Without a deadline, publishing is refused by a toast.
        assertEquals("请选择悬赏期", ShadowToast.getTextOfLatestToast())

        // Row 1 may not be laid out yet, so frames are advanced until its view holder exists.
        idleFramesUntil { deadlines.findViewHolderForAdapterPosition(1) != null }
        deadlines.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        create.findViewById<View>(R.id.btn_publish).performClick()
        TestBackend.idleUntil { create.isFinishing }
        // On success the page starts CreateSuccessActivity and finishes.
        assertEquals(CreateSuccessActivity::class.java.name, shadowOf(create).nextStartedActivity.component!!.className)
        // The new order is appended as the last entry of the orders array.
        assertEquals("故宫的雪", orders().last().asJsonObject.get("title").asString)
        // 1500 minus the 500 reward leaves 1000.
        assertEquals(1000, member(1001).get("point").asInt)
    }

    @Test
    fun orderRulesOpenFromTheDetails() {
        startUser()
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("order_id", 5001L)).setup().get()
        details.findViewById<View>(R.id.tv_order_rule).performClick()
        // The rules link starts H5BrowserActivity; the test takes the recorded intent and builds
        // that activity itself.
        val rules = Robolectric.buildActivity(H5BrowserActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        assertEquals("订单规则", rules.findViewById<TextView>(R.id.tv_title).text.toString())
        val web = shadowOf(rules.findViewById<WebView>(R.id.webview))
        // The shadow records the last loadDataWithBaseURL call, and the page fills it
        // asynchronously, so the test polls until its data holds the rules heading.
        TestBackend.idleUntil { web.lastLoadDataWithBaseURL?.data?.contains("订单规则") == true }
    }

    @Test
    fun pointsPageShowsTheBalanceAndTheLog() {
        startUser()
        val points = Robolectric.buildActivity(CouponDetailActivity::class.java).setup().get()
        TestBackend.idleUntil { points.findViewById<TextView>(R.id.tv_coupon).text.toString() == "1500点券" }
        // Picks the fragment whose arguments are missing or lack a type key, which is the
        // unfiltered log, unlike the tabs that carry a type argument.
        val all = points.supportFragmentManager.fragments.first { it.arguments?.containsKey("type") != true }
        val rows = all.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Three entries are expected in the unfiltered log.
        TestBackend.idleUntil { rows.adapter?.itemCount == 3 }
    }
}
