package com.ixnevex.brtvlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonPrimitive
import com.ixnevex.brtvlist.player.Video48KDetailPlayer
import com.ixnevex.brtvlist.ui.fragment.VideoList8KFragment
import com.ixnevex.brtvlist.ui.video.Details48KPageAdapter
import com.ixnevex.brtvlist.ui.video.Details48KPageUI
import com.ixnevex.brtvlist.view.OpenVipDialog
import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.player.video.base.TIMVideoStateView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

/**
 * The 8K player page as a row of the home screen's 8K tab opens it: the VIP check (router → user part) runs before
 * anything loads; a viewer follows the publisher; without VIP the player ends the 10-second trial in the VIP dialog.
 * Playback itself stays behind the player's licence check, so the test reports playing progress to the page's player
 * as the engine would.
 */
@RunWith(RobolectricTestRunner::class)
class Details48KTest : ListTesting() {

    @Test
    fun withoutVipTheTrialEndsInTheVipDialog() {
        val activity = openRow1()
        val pager = activity.findViewById<ViewPager2>(R.id.view_page2)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_layout_status).visibility)
        assertFalse(Video48KDetailPlayer.sIsVip)

        val player = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(3)!!.itemView
                as Video48KDetailPlayer
        // The publisher's follow button follows the matrix and hides on the pages of that matrix.
        player.publisherFollow.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "关注成功" }
        idleUntil { player.publisherFollow.visibility == View.GONE }

        TIMVideoStateView::class.java.getDeclaredField("mCurrentState").apply { isAccessible = true }.setInt(player, 2)
        val progress = Video48KDetailPlayer::class.java.getDeclaredMethod("onProgressAndTimeChange",
            Int::class.java, Int::class.java, Long::class.java, Long::class.java, Boolean::class.java)
            .apply { isAccessible = true }
        progress.invoke(player, 15, 0, 9_000L, 60_000L, false)
        progress.invoke(player, 50, 0, 30_000L, 60_000L, true)
        idleUntil { true }
        assertNull(ShadowDialog.getLatestDialog() as? OpenVipDialog)

        progress.invoke(player, 17, 0, 10_500L, 60_000L, false)
        idleUntil { (ShadowDialog.getLatestDialog() as? OpenVipDialog)?.isShowing == true }
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
    }

    @Test
    fun openingAVideoCountsOneView() {
        val pager = openRow1().findViewById<ViewPager2>(R.id.view_page2)
        val video = (pager.adapter as Details48KPageAdapter).mDatas[3]

        // The view is counted (scan and watch event) once the page shows; wait until those requests have been answered.
        val state = TestBackend.get().store().doc("brtvlist/state.json").asJsonObject
        val calls = OKWrapper.defaultClient().dispatcher
        idleUntil { state.getAsJsonObject("scans").has(video.id.toString()) &&
                (calls.runningCalls() + calls.queuedCalls()).none { call ->
                    call.request().url.encodedPath.let { it.endsWith("appstatistics/scan") || it.endsWith("appevent/submit") } } }
        assertEquals(1, state.getAsJsonObject("scans").get(video.id.toString()).asInt)
        assertEquals(1, state.getAsJsonArray("events").count {
            it.asJsonObject.get("video_title") == JsonPrimitive(video.name) })
    }

    /** The 8K page as row 1 of the home screen's 8K tab opens it, on the fourth video. */
    private fun openRow1(): Details48KPageUI {
        start("1001")
        val home = home()
        val list = home.tab(3, VideoList8KFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        holderAt(list, 1).itemView.performClick()
        val activity = follow(home, Details48KPageUI::class.java)
        idleUntil { activity.findViewById<ViewPager2>(R.id.view_page2).currentItem == 3 }
        return activity
    }
}
