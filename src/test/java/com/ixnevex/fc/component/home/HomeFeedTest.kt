/*
 * Starts the app logged out and checks the home tab's video feeds. The followed feed and the like
 * button send the user to a login first and react once a member logs in. A double tap likes but
 * never unlikes. The recommended feed loads further pages as the user nears the end and opens
 * special items in their own screens. page and holder reach a feed item's bound view through
 * ViewPager2's inner RecyclerView, and every test leans on HomeApp's waits, which step the main
 * looper while the backend answers.
 */
package com.ixnevex.fc.component.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.ui.HomeFragment
import com.ixnevex.fc.component.home.ui.play.IvPlayDetailActivity
import com.ixnevex.fc.component.home.ui.video.VideoPageFragment
import com.ixnevex.fc.component.home.web.TVBrowserActivity
import com.ixnevex.fc.component.player.view.TimVideoPageFrameLayout
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend

/** The home tab from the app's start: the recommended feed pages on and opens its items; likes and the followed feed need a login. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    @Before
    fun setUp() {
        TestBackend.get().store().reset()
        // Each test starts logged out, and tests that need a member log in themselves.
        HomeApp.user(null)
    }

    @After
    fun tearDown() {
        HomeApp.close()
    }

    private fun page(feed: VideoPageFragment, position: Int): View {
        val pager = feed.requireView().findViewById<ViewPager2>(R.id.view_page)
        // Jumps without a smooth scroll, so the page's holder gets bound during the wait below.
        pager.setCurrentItem(position, false)
        HomeApp.waitFor { holder(feed, position) != null }
        return holder(feed, position)!!
    }

    private fun holder(feed: VideoPageFragment, position: Int): View? {
        // Returns null while the position is not bound, which page uses as its wait condition.
        val list = feed.requireView().findViewById<ViewPager2>(R.id.view_page).getChildAt(0)
            as androidx.recyclerview.widget.RecyclerView
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    @Test
    fun followedFeedAsksForALoginFirst() {
        val home = HomeApp.home()
        // Switches the home pager to index 4, then waits for the resumed VideoPageFragment whose
        // "type" argument is 2.
        HomeApp.fragment<HomeFragment>(home).requireView().findViewById<ViewPager>(R.id.home_view_pager).currentItem = 4
        val followed = HomeApp.fragment<VideoPageFragment>(home) { it.arguments?.getInt("type") == 2 }
        HomeApp.waitFor { followed.requireView().findViewById<View>(R.id.page_no_login).visibility == View.VISIBLE }
        // Logging in while the page is shown must replace the login prompt, and for member 1001
        // the page then shows its empty view.
        LibUserManager.login(home, LibUser().apply { memberId = "1001"; token = "tk-1001" })
        TestBackend.idleUntil { followed.requireView().findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, followed.requireView().findViewById<View>(R.id.page_no_login).visibility)
    }

    @Test
    fun aLikeAsksForALoginFirst() {
        val home = HomeApp.home()
        val feed = HomeApp.fragment<VideoPageFragment>(home)
        HomeApp.waitFor { feed.mPageAdapter.itemCount == 10 }
        val first = page(feed, 0)
        first.findViewById<ImageView>(R.id.imv_like).performClick()
        // While the user is logged out, the like starts the login page instead of sending a like.
        HomeApp.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(home.packageName + ".usercenter.login", shadowOf(home).nextStartedActivity.action)
        // Logging in reloads the feed; the like goes to the reloaded page.
        val before = feed.mPageAdapter.mDatas[0]
        LibUserManager.login(home, LibUser().apply { memberId = "1001"; token = "tk-1001" })
        // Identity, not equality, shows that a reload replaced the feed's first item.
        HomeApp.waitFor { feed.mPageAdapter.mDatas.firstOrNull().let { it != null && it !== before } }
        val reloaded = page(feed, 0)
        reloaded.findViewById<ImageView>(R.id.imv_like).performClick()
        // The shown like count becomes 11 and the item's liked flag becomes 1.
        TestBackend.idleUntil { reloaded.findViewById<TextView>(R.id.like).text.toString() == "11" }
        assertEquals(1, feed.mPageAdapter.mDatas[0].liked)
    }

    @Test
    fun aDoubleTapLikesButNeverTakesItBack() {
        HomeApp.user("1001")
        val feed = HomeApp.fragment<VideoPageFragment>(HomeApp.home())
        HomeApp.waitFor { feed.mPageAdapter.itemCount == 10 }
        val first = page(feed, 0)
        val surface = HomeApp.find(first) { it is TimVideoPageFrameLayout }!! as TimVideoPageFrameLayout
        // While a video plays, its player layout inside the surface takes the touches, so the surface sees
        // whole gestures; this page is not playing, and a plain clickable view takes that layout's place.
        val video = View(surface.context).apply { isClickable = true }
        surface.addView(video)
        // Waits for layout to give the view a height beyond 300, so the touches at y = 300 land
        // inside it.
        HomeApp.waitFor { video.height > 300 }
        fun doubleTap() {
            val t = SystemClock.uptimeMillis()
            for ((at, action) in listOf(0 to MotionEvent.ACTION_DOWN, 50 to MotionEvent.ACTION_UP,
                    150 to MotionEvent.ACTION_DOWN, 200 to MotionEvent.ACTION_UP)) {
                // at / 150 * 150 is integer division that gives each DOWN and UP pair one down
                // time. 0 and 50 both give 0, and 150 and 200 both give 150, so the taps start 150
                // ms apart and each lasts 50 ms.
                surface.dispatchTouchEvent(MotionEvent.obtain(t + at / 150 * 150, t + at, action, 100f, 300f, 0))
            }
        }
        doubleTap()
        TestBackend.idleUntil { first.findViewById<TextView>(R.id.like).text.toString() == "11" }
        assertEquals(1, feed.mPageAdapter.mDatas[0].liked)
        // The second double tap finds the video liked: nothing goes out, the count stays.
        doubleTap()
        // About 400 ms of real time, with main-looper idling in between, gives a stray second like
        // time to arrive before the count is checked.
        repeat(20) { HomeApp.waitFor { true }; Thread.sleep(20) }
        assertEquals("11", first.findViewById<TextView>(R.id.like).text.toString())
        assertEquals(1, feed.mPageAdapter.mDatas[0].liked)
    }

    @Test
    fun recommendedFeedPagesOnAndOpensItsItems() {
        HomeApp.user("1001")
        val home = HomeApp.home()
        val feed = HomeApp.fragment<VideoPageFragment>(home)
        HomeApp.waitFor { feed.mPageAdapter.itemCount == 10 }
        assertEquals("极光之夜（8K）", feed.mPageAdapter.mDatas[0].name)

        // Nearing the end of a page asks for the next one, until the last page is in.
        page(feed, 8)
        // Showing position 8 of the first ten items loads the second page of ten, and position 18
        // then asks for the next page.
        HomeApp.waitFor { feed.mPageAdapter.itemCount == 20 }
        page(feed, 18)
        HomeApp.waitFor { feed.mPageAdapter.itemCount > 20 }
        // Every loaded item is in the adapter, with no extra rows counted beyond the data list.
        assertEquals(feed.mPageAdapter.mDatas.size, feed.mPageAdapter.itemCount)

        // The interactive drama on the second page opens in its own player.
        val at = feed.mPageAdapter.mDatas.indexOfFirst { it.id == 604L }
        val item = page(feed, at)
        assertEquals("互动剧：选择", item.findViewById<TextView>(R.id.title).text.toString())
        item.findViewById<View>(R.id.video_tag_view).performClick()
        HomeApp.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val started = shadowOf(home).nextStartedActivity
        assertEquals(IvPlayDetailActivity::class.java.name, started.component!!.className)
        assertEquals("iv_demo", started.getStringExtra("url"))

        // An ad page opens its H5 page.
        page(feed, feed.mPageAdapter.mDatas.indexOfFirst { it.id == 607L }).performClick()
        // The ad page's click starts the browser without a wait, so the intent is read at once.
        // Its url is the fc.base_url system property with the ad's path appended.
        val ad = shadowOf(home).nextStartedActivity
        assertEquals(TVBrowserActivity::class.java.name, ad.component!!.className)
        assertEquals(System.getProperty("fc.base_url") + "h5/ad607", ad.getStringExtra("url"))
    }
}
