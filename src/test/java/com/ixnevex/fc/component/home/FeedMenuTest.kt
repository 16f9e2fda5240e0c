package com.ixnevex.fc.component.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixnevex.fc.component.core.view.ShareDialog
import com.ixnevex.fc.component.home.ui.report.ReportActivity
import com.ixnevex.fc.component.home.ui.video.VideoPageFragment
import com.ixnevex.fc.component.player.view.TimFrameLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend
import java.time.Duration

/** The feed's long-press menu (collect, report) and its share dialog, from the app's start, logged in. */
@RunWith(RobolectricTestRunner::class)
class FeedMenuTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Gets the shared backend once, before any test's setup runs.
            TestBackend.get()
        }
    }

    @Before
    fun setUp() {
        TestBackend.get().store().reset()
        HomeApp.user("1001")
    }

    @After
    fun tearDown() {
        HomeApp.close()
    }

    private fun firstPage(feed: VideoPageFragment): View {
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0, so the page is found
        // through that list's holder for adapter position 0.
        val list = feed.requireView().findViewById<ViewPager2>(R.id.view_page).getChildAt(0) as RecyclerView
        HomeApp.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** Presses on the video and holds, as a finger would, until the menu pops up. */
    private fun longPress(page: View): View {
        val surface = HomeApp.find(page) { it is TimFrameLayout }!!
        // Both events share this down time, so the UP is read as the end of the same gesture that
        // began a second earlier.
        val now = SystemClock.uptimeMillis()
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        // A second of main-looper time passes with the finger down, long enough for the long press
        // to fire and show the menu before the UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val later = SystemClock.uptimeMillis()
        surface.dispatchTouchEvent(MotionEvent.obtain(now, later, MotionEvent.ACTION_UP, 100f, 300f, 0))
        // The menu is looked up as the latest popup window of the whole application, not of one
        // view.
        val pop: PopupWindow? = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue("menu shown", pop != null && pop.isShowing)
        return pop!!.contentView
    }

    private fun feed(): VideoPageFragment {
        val home = HomeApp.home()
        val feed = HomeApp.fragment<VideoPageFragment>(home)
        // The first page the feed loads holds ten items, and the tests only use that first page.
        HomeApp.waitFor { feed.mPageAdapter.itemCount == 10 }
        return feed
    }

    @Test
    fun collectFromTheMenu() {
        val feed = feed()
        val page = firstPage(feed)
        val menu = longPress(page)
        assertEquals("收藏", menu.findViewById<TextView>(R.id.tv_collect_title).text.toString())
        menu.findViewById<View>(R.id.imv_collect).performClick()
        HomeApp.waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        // The wait covers both the toast and the item's star field turning 1, so the menu built
        // next reads the collected state.
        HomeApp.waitFor { feed.mPageAdapter.mDatas[0].star == 1 }
        // The menu now offers to take it back, and the server keeps it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // The second press builds the menu afresh, so its title shows whether the collected state
        // reached the item.
        val again = longPress(page)
        assertEquals("取消收藏", again.findViewById<TextView>(R.id.tv_collect_title).text.toString())
        again.findViewById<View>(R.id.imv_collect).performClick()
        HomeApp.waitFor { ShadowToast.getTextOfLatestToast() == "取消收藏成功" }
    }

    @Test
    fun reportFromTheMenu() {
        val feed = feed()
        val home = feed.requireActivity()
        val menu = longPress(firstPage(feed))
        menu.findViewById<View>(R.id.ll_report).performClick()
        val report = HomeApp.follow(home, ReportActivity::class.java)
        val reasons = report.findViewById<RecyclerView>(R.id.recycler_view)
        // The backend supplies four report reasons, and the list is only clicked once all four are
        // counted.
        HomeApp.waitFor { (reasons.adapter?.itemCount ?: 0) == 4 }
        // Neither a reason nor a description: the report is not sent.
        report.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("选择举报类型", ShadowToast.getTextOfLatestToast())
        HomeApp.waitFor { reasons.findViewHolderForAdapterPosition(3) != null }
        // The fourth reason, at position 3, is the one stored as report_type 4 below.
        reasons.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        report.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("输入描述", ShadowToast.getTextOfLatestToast())
        report.findViewById<EditText>(R.id.et_input).setText("画面不适")
        // The counter shows the text length against the limit: the four characters typed give
        // "4/200".
        assertEquals("4/200", report.findViewById<TextView>(R.id.tv_txt_num).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        report.findViewById<View>(R.id.btn_commit).performClick()
        HomeApp.waitFor { ShadowToast.getTextOfLatestToast() == "举报成功" }
        assertTrue(report.isFinishing)
        // The backend keeps reports in the home/state.json document, and after one successful
        // commit it holds exactly one.
        val stored = TestBackend.get().store().doc("home/state.json").asJsonObject.getAsJsonArray("reports")
        assertEquals(1, stored.size())
        val saved = stored[0].asJsonObject
        assertEquals(4L, saved.get("report_type").asLong)
        assertEquals("画面不适", saved.get("description").asString)
        // 201 is the article id the report carries for the first feed page's item.
        assertEquals(201L, saved.get("article").asLong)
    }

    @Test
    fun shareFromTheFeed() {
        val feed = feed()
        val page = firstPage(feed)
        // The shown share count is kept so the test can later check that it did not change.
        val shares = page.findViewById<TextView>(R.id.share).text.toString()
        page.findViewById<View>(R.id.imv_share).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ShareDialog && dialog.isShowing)
        // Each of the five share targets must be visible in the dialog.
        for (target in listOf(R.id.imv_wx, R.id.imv_wx_line, R.id.imv_sina, R.id.imv_qq, R.id.imv_poster)) {
            assertEquals(View.VISIBLE, dialog.findViewById<View>(target).visibility)
        }
        // A target closes the dialog and hands the page to its SDK; the count rises only on the SDK's success.
        dialog.findViewById<View>(R.id.imv_wx).performClick()
        assertFalse(dialog.isShowing)
        // Twenty rounds of main-looper idling with 20 ms real sleeps give about 400 ms for any
        // late answer to change the count before the check that it stayed the same.
        repeat(20) { HomeApp.waitFor { true }; Thread.sleep(20) }
        assertEquals(shares, page.findViewById<TextView>(R.id.share).text.toString())
    }
}
