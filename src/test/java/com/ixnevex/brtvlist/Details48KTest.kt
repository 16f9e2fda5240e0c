package com.ixnevex.brtvlist

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.player.Video48KDetailPlayer
import com.ixnevex.brtvlist.ui.video.Details48KPageUI
import com.ixnevex.brtvlist.view.OpenVipDialog
import com.ixnevex.fc.component.player.video.base.TIMVideoStateView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.TestBackend

/**
 * The 8K player page: the VIP check (router → user part) runs before anything loads; for a viewer without VIP the
 * player ends the 10-second trial in the VIP dialog. Playback itself stays behind the player's licence check, so the
 * test reports playing progress to the page's player as the engine would.
 */
@RunWith(RobolectricTestRunner::class)
class Details48KTest : ListTesting() {

    @Test
    fun withoutVipTheTrialEndsInTheVipDialog() {
        val app = start("1001")
        val videos = ArrayList((201L..203L).map { n -> VideoItems().apply {
            id = n; name = "8K $n"; type = 41; url = TestBackend.get().url("media/c$n.m3u8") } })
        val intent = Intent(app, Details48KPageUI::class.java).putParcelableArrayListExtra("list", videos)
            .putExtra("current_position", 1).putExtra("current_page", 1).putExtra("page_size", 10)
        val activity = open(Details48KPageUI::class.java, intent)
        val pager = activity.findViewById<ViewPager2>(R.id.view_page2)
        idleUntil { pager.currentItem == 1 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_layout_status).visibility)
        assertFalse(Video48KDetailPlayer.sIsVip)

        val player = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
                as Video48KDetailPlayer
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
}
