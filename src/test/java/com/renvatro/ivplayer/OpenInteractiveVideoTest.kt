package com.renvatro.ivplayer

import android.content.Intent
import android.graphics.drawable.PictureDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserCallback
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.btvvideo.ui.HomeActivity
import com.ixnevex.fc.component.btvvideo.ui.SplashActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testsupport.TestBackend
import java.time.Duration

/** From the program's start: the recommend feed's interactive drama opens and plays its interactive project. */
@RunWith(RobolectricTestRunner::class)
class OpenInteractiveVideoTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        // the home screen stays a login listener otherwise
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        // logs out and waits until that is told, so no later test starts logged in or hears it late
        var told = false
        val listener = object : LibUserCallback {
            override fun onLogin(user: LibUser?) {}
            override fun onLogout(user: LibUser?) { told = true }
        }
        LibUserManager.register(listener)
        LibUserManager.logout(RuntimeEnvironment.getApplication())
        waitFor { told }
        LibUserManager.unregister(listener)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!condition()) {
            check(System.nanoTime() < end) { "condition not reached in 10 s" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** The app as a user starts it: the splash, agreeing to the terms, then the home screen. */
    private fun home(): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        waitFor {
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { agree(it.window!!.decorView) }
            next = shadowOf(app).nextStartedActivity ?: next
            next?.component?.className == HomeActivity::class.java.name
        }
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup().also { opened += it }.get()
    }

    private fun agree(view: View) {
        if (view is TextView && view.text.toString() == "同意") view.performClick()
        if (view is ViewGroup) (0 until view.childCount).forEach { agree(view.getChildAt(it)) }
    }

    private fun page(feed: VideoPageFragment, position: Int): View {
        val pager = feed.requireView().findViewById<ViewPager2>(HomeR.id.view_page)
        pager.setCurrentItem(position, false)
        val list = pager.getChildAt(0) as RecyclerView
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Protocol, playback, media downloaded and shown (SVG image, GIF and zip frames), the controller playing. */
    @Test
    fun theFeedsInteractiveDramaPlaysItsProject() {
        LibUserManager.login(RuntimeEnvironment.getApplication(), LibUser().apply { memberId = "1001"; token = "tk-1001" })
        IVTestSupport.onWifi()
        val home = home()
        lateinit var feed: VideoPageFragment
        waitFor {
            val found = fragments(home.supportFragmentManager.fragments).filterIsInstance<VideoPageFragment>().firstOrNull { it.isResumed }
            found?.let { feed = it } != null
        }
        waitFor { feed.mPageAdapter.itemCount == 10 }
        page(feed, 8)
        waitFor { feed.mPageAdapter.itemCount == 20 }
        page(feed, 18)
        waitFor { feed.mPageAdapter.mDatas.any { it.id == 604L } }
        val item = page(feed, feed.mPageAdapter.mDatas.indexOfFirst { it.id == 604L })
        assertEquals("互动剧：选择", item.findViewById<TextView>(HomeR.id.title).text.toString())
        item.findViewById<View>(HomeR.id.video_tag_view).performClick()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val started = shadowOf(home).nextStartedActivity
        assertEquals(IvPlayDetailActivity::class.java.name, started.component!!.className)
        val iv = IVTestSupport.shown(Robolectric.buildActivity(IvPlayDetailActivity::class.java, started).setup().also { opened += it }.get())

        val logo = iv.seekToOption(0, "o_logo")
        iv.runUntil { iv.option("o_gif") != null }
        assertTrue(images(logo).any { it.drawable is PictureDrawable })
        val gif = IVTestSupport.find(iv.option("o_gif"), GifFrameView::class.java)!!
        iv.runUntil { gif.drawable != null }
        val frames = IVTestSupport.find(iv.seekToOption(30_500, "o_zip"), ImageFrameView::class.java)!!
        iv.runUntil { frames.drawable != null }
        assertEquals("playing", iv.player.status)
        // playing hides the controller's start button and cover
        assertEquals(View.GONE, iv.player.findViewById<View>(R.id.ive_control_iv_start).visibility)
        assertEquals(View.GONE, iv.player.findViewById<View>(R.id.ive_control_iv_cover).visibility)
    }

    private fun fragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    private fun images(root: View): List<ImageView> =
        if (root is ImageView) listOf(root)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { images(root.getChildAt(it)) }
        else emptyList()
}
