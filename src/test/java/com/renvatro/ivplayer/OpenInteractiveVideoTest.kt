/*
 * Drives the home app under Robolectric from login to the interactive player. The test logs a user
 * in, pages the recommend feed until a given item has loaded, and clicks that item's tag. It then
 * builds the started IvPlayDetailActivity from the captured intent and checks the project's
 * components as they are downloaded and shown. The activity controller is kept in a field so that
 * tearDown can take the activity down and then close the app and log out. The page helper scrolls
 * the pager and waits for a bound item, and images walks a view tree for its ImageViews.
 */
package com.renvatro.ivplayer

import android.graphics.drawable.PictureDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixnevex.fc.component.home.HomeApp
import com.ixnevex.fc.component.home.R as HomeR
import com.ixnevex.fc.component.home.ui.play.IvPlayDetailActivity
import com.ixnevex.fc.component.home.ui.video.VideoPageFragment
import com.renvatro.ivview.R
import com.renvatro.nativeivview.widget.GifFrameView
import com.renvatro.nativeivview.widget.ImageFrameView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.Network
import testsupport.TestBackend

/** From the program's start: the recommend feed's interactive drama opens and plays its interactive project. */
@RunWith(RobolectricTestRunner::class)
class OpenInteractiveVideoTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // The returned backend is not kept here; the call only has to happen once, before the
            // first test of the class runs.
            TestBackend.get()
        }
    }

    /**
     * Stays null until the test builds the player activity, so tearDown skips it when a test fails
     * before that point.
     */
    private var player: ActivityController<IvPlayDetailActivity>? = null

    @After
    fun tearDown() {
        // runCatching lets the cleanup go on to close the app and log out even if taking the
        // activity down throws.
        player?.let { runCatching { it.pause().stop().destroy() } }
        HomeApp.close()
        // logs out and waits until that is told, so no later test starts logged in or hears it late
        HomeApp.user(null)
    }

    /**
     * Jumps the pager straight to the position without animation, then waits until the list has
     * bound a view holder there, so the returned item view belongs to that position.
     */
    private fun page(feed: VideoPageFragment, position: Int): View {
        val pager = feed.requireView().findViewById<ViewPager2>(HomeR.id.view_page)
        pager.setCurrentItem(position, false)
        // ViewPager2 holds its pages in a RecyclerView as its first child, and this cast relies on
        // that.
        val list = pager.getChildAt(0) as RecyclerView
        HomeApp.waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Protocol, playback, media downloaded and shown (SVG image, GIF and zip frames), the controller playing. */
    @Test
    fun theFeedsInteractiveDramaPlaysItsProject() {
        HomeApp.user("1001")
        Network.onWifi()
        val home = HomeApp.home()
        val feed = HomeApp.fragment<VideoPageFragment>(home)
        // The waits expect 10 items at first and 20 after page 8 is shown, so showing a page near
        // the end of the loaded items is what fetches more; page 18 is shown for the same reason.
        HomeApp.waitFor { feed.mPageAdapter.itemCount == 10 }
        page(feed, 8)
        HomeApp.waitFor { feed.mPageAdapter.itemCount == 20 }
        page(feed, 18)
        HomeApp.waitFor { feed.mPageAdapter.mDatas.any { it.id == 604L } }
        // indexOfFirst would give -1 for a missing id, but the wait above guarantees the item is
        // already in mDatas.
        val item = page(feed, feed.mPageAdapter.mDatas.indexOfFirst { it.id == 604L })
        assertEquals("互动剧：选择", item.findViewById<TextView>(HomeR.id.title).text.toString())
        item.findViewById<View>(HomeR.id.video_tag_view).performClick()
        // Robolectric only records the started intent, so the test waits for it and then builds
        // the player activity from it itself.
        HomeApp.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val started = shadowOf(home).nextStartedActivity
        assertEquals(IvPlayDetailActivity::class.java.name, started.component!!.className)
        // setup takes the activity through create, start and resume; the controller is saved in
        // player for tearDown before the activity is handed to IVTestSupport.shown.
        val iv = IVTestSupport.shown(Robolectric.buildActivity(IvPlayDetailActivity::class.java, started).setup().also { player = it }.get())

        // The logo option is reached at time 0, and its image views are searched for a
        // PictureDrawable, which is the drawable type that holds a rendered SVG.
        val logo = iv.seekToOption(0, "o_logo")
        iv.runUntil { iv.option("o_gif") != null }
        assertTrue(images(logo).any { it.drawable is PictureDrawable })
        val gif = IVTestSupport.find(iv.option("o_gif"), GifFrameView::class.java)!!
        iv.runUntil { gif.drawable != null }
        // Seeks to 30.5 s, where o_zip appears, and waits until its ImageFrameView has been given
        // a drawable.
        val frames = IVTestSupport.find(iv.seekToOption(30_500, "o_zip"), ImageFrameView::class.java)!!
        iv.runUntil { frames.drawable != null }
        assertEquals("playing", iv.player.status)
        // playing hides the controller's start button and cover
        assertEquals(View.GONE, iv.player.findViewById<View>(R.id.ive_control_iv_start).visibility)
        assertEquals(View.GONE, iv.player.findViewById<View>(R.id.ive_control_iv_cover).visibility)
    }

    /**
     * A depth-first walk that collects every ImageView in the tree, including the root itself; a
     * view that is neither an ImageView nor a ViewGroup adds nothing.
     */
    private fun images(root: View): List<ImageView> =
        if (root is ImageView) listOf(root)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { images(root.getChildAt(it)) }
        else emptyList()
}
