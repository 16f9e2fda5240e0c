/*
 * Checks the home screen's TV and radio sub-tabs through HomeApp helpers: the store is reset and
 * the user set to null before each test, and HomeApp is closed after it. The tab helper switches
 * the home ViewPager and picks the TVPageFragment whose tv_class_id argument is 47 for radio, or
 * any other value for TV. The TV tab's first channel opens TVDetailActivity for channel 11, the
 * floating button opens the replay page, and the radio tab lists its two channels.
 */
package com.ixnevex.fc.component.home

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.ixnevex.fc.component.btvvideo.ui.HomeActivity
import com.ixnevex.fc.component.home.ui.HomeFragment
import com.ixnevex.fc.component.home.ui.tv.TVDetailActivity
import com.ixnevex.fc.component.home.ui.tv.TVPageFragment
import com.ixnevex.fc.component.home.web.TVBrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend

/** The TV and radio sub-tabs of the home tab: their channels, a channel's guide and the replay page. */
@RunWith(RobolectricTestRunner::class)
class TVTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Gets the shared TestBackend once for the class, before setUp resets its store.
            TestBackend.get()
        }
    }

    @Before
    fun setUp() {
        TestBackend.get().store().reset()
        // Passes null as the user, so these screens run with no member.
        HomeApp.user(null)
    }

    @After
    fun tearDown() {
        // Closes HomeApp after each test so the next one builds a fresh home screen.
        HomeApp.close()
    }

    private fun tab(home: HomeActivity, index: Int, radio: Boolean): TVPageFragment {
        HomeApp.fragment<HomeFragment>(home).requireView().findViewById<ViewPager>(R.id.home_view_pager).currentItem = index
        // A fragment with no arguments gives null, which is not 47, so it counts as the TV tab.
        return HomeApp.fragment<TVPageFragment>(home) { (it.arguments?.getLong("tv_class_id") == 47L) == radio }
    }

    @Test
    fun channelsOpenTheirGuideAndTheReplayPage() {
        val home = HomeApp.home()
        val tv = tab(home, 0, false)
        HomeApp.waitFor { tv.mPageAdapter.itemCount == 3 }
        assertEquals(listOf("北京卫视", "北京新闻", "北京影视"), tv.mPageAdapter.mDatas.map { it.name })

        // A ViewPager2's first child is its internal RecyclerView, which holds the channel pages.
        val list = tv.requireView().findViewById<ViewPager2>(R.id.view_page).getChildAt(0) as RecyclerView
        HomeApp.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_program).performClick()
        val guide = shadowOf(home).nextStartedActivity
        assertEquals(TVDetailActivity::class.java.name, guide.component!!.className)
        assertEquals(11L, guide.getLongExtra("tv_id", 0))

        // The floating replay button opens the configured replay page.
        val root = tv.requireView().findViewById<FrameLayout>(R.id.fl_root)
        // The floating button is found through its close icon: the icon's parent holds the image
        // that is clicked.
        HomeApp.waitFor { root.findViewById<View>(R.id.imv_close) != null }
        (root.findViewById<View>(R.id.imv_close).parent as View).findViewById<View>(R.id.imv).performClick()
        val replay = shadowOf(home).nextStartedActivity
        assertEquals(TVBrowserActivity::class.java.name, replay.component!!.className)
        assertEquals(System.getProperty("fc.base_url") + "h5/tv_replay", replay.getStringExtra("url"))

        val radio = tab(home, 1, true)
        // The radio tab loads separately, so wait for its own two channels.
        HomeApp.waitFor { radio.mPageAdapter.itemCount == 2 }
        assertEquals("新闻广播", radio.mPageAdapter.mDatas[0].name)
    }
}
