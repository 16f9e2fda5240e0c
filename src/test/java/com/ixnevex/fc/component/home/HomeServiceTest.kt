/*
 * Calls ModuleHomeService, as ServiceUtil returns it, from a bare host activity and checks what it
 * starts. The cases are the detail screen chosen by an item's type together with the extras a
 * player reads, a video detail's publisher follow, the single-video page, the store page, and a
 * floating ad placed into a given parent. Member 1001 is logged in on a reset backend store before
 * each test. Started intents are read from the host's shadow, and each read consumes one.
 */
package com.ixnevex.fc.component.home

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.api.pojo.BaseVideoItem
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.web.X5BrowserActivity
import com.ixnevex.fc.component.home.player.VideoDetailPlayer
import com.ixnevex.fc.component.home.ui.DetailVideoPageActivity
import com.ixnevex.fc.component.home.ui.play.IvPlayDetailActivity
import com.ixnevex.fc.component.home.ui.play.PlayDetailActivity
import com.ixnevex.fc.component.home.ui.play.PlayVerticalActivity
import com.ixnevex.fc.component.home.ui.play.VSMPlayDetailActivity
import com.ixnevex.fc.component.home.ui.video.VideoPageAdapter
import com.ixnevex.fc.component.home.web.TVBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

/** What the other parts reach through ModuleHomeService: details by item type, single videos, the store, ads. */
@RunWith(RobolectricTestRunner::class)
class HomeServiceTest {
    /**
     * A bare activity to start screens from, so each test can read which screen was started.
     */
    class Host : AppCompatActivity()

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    /**
     * Looked up once for each test instance; the !! fails the test when ServiceUtil returns no
     * home service.
     */
    private val service = ServiceUtil.getModuleHomeService()!!

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        TestBackend.get().store().reset()
        // Logs in directly, without waiting for the callbacks as HomeApp.user does.
        LibUserManager.login(app, LibUser().apply { memberId = "1001"; token = "tk-1001" })
    }

    /**
     * Builds an item whose fields all follow from its id: id 601 gives the name n601, the url
     * media/v601.m3u8 and an external link ending in /601.
     */
    private fun item(id: Long, type: Int) = BaseVideoItem().apply {
        this.id = id; this.type = type; name = "n$id"; url = "media/v$id.m3u8"; externalLinks = "https://h5/$id"
    }

    @Test
    fun detailsOpenTheScreenOfTheirType() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Maps each item type to the screen toDetail must start for it; each item's id is 400 plus
        // its type, such as 444 for type 44.
        val screens = mapOf(
            44 to IvPlayDetailActivity::class.java, 51 to PlayVerticalActivity::class.java,
            71 to X5BrowserActivity::class.java, 56 to VSMPlayDetailActivity::class.java,
            4 to PlayDetailActivity::class.java
        )
        // Each assertion takes the intent started by its own call, so one type's screen is never
        // read for the next type.
        for ((type, screen) in screens) {
            service.toDetail(host, item(400L + type, type))
            val started = shadowOf(host).nextStartedActivity
            assertEquals("type $type", screen.name, started.component!!.className)
        }
        // A plain video is passed on with what the player needs.
        service.toDetail(host, item(601, 4).apply { style = 2; verticalImg = "v.png" })
        // A type 4 item with style 2 passes its url as the url extra and its verticalImg as the
        // img extra.
        val detail = shadowOf(host).nextStartedActivity
        assertEquals("media/v601.m3u8", detail.getStringExtra("url"))
        assertEquals("v.png", detail.getStringExtra("img"))
    }

    @Test
    fun aVideoDetailShowsAndFollowsItsPublisher() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // With followed set to 0, the publisher's follow control must show; after the click it
        // hides once the server answers.
        service.toDetail(host, item(601, 4).apply { matrixId = 504; userName = "胡同"; followed = 0 })
        // The detail intent is built into a real PlayDetailActivity so its player view can be
        // checked.
        val detail = Robolectric.buildActivity(PlayDetailActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        val player = detail.findViewById<VideoDetailPlayer>(R.id.detail_player)
        assertEquals("n601", player.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, player.publisherFollow.visibility)
        player.publisherFollow.performClick()
        TestBackend.idleUntil { player.publisherFollow.visibility != View.VISIBLE }
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSingleVideoOpensAsAOnePageFeed() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        service.toVideoDetail(host, 601, null)
        val page = Robolectric.buildActivity(DetailVideoPageActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        val pager = page.findViewById<ViewPager2>(R.id.view_page)
        // The page loads item 601 from the backend, so the test waits for the adapter to hold
        // exactly one item.
        TestBackend.idleUntil { pager.adapter!!.itemCount == 1 }
        assertEquals("胡同里的四季", (pager.adapter as VideoPageAdapter).mDatas[0].name)
    }

    @Test
    fun storeAndFloatingAd() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // toStoreH5 runs in the host's lifecycleScope, so the test waits for the started intent
        // instead of reading it at once.
        service.toStoreH5(host, host.lifecycleScope, "1001")
        TestBackend.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val store = shadowOf(host).nextStartedActivity
        assertEquals(TVBrowserActivity::class.java.name, store.component!!.className)
        assertEquals(System.getProperty("fc.base_url") + "h5/store", store.getStringExtra("url"))

        // The ad goes into this parent, which is made the content view so that it is attached to a
        // window.
        val parent = FrameLayout(host)
        host.setContentView(parent)
        service.showAd(host, host.lifecycleScope, "1001", 2, "index", parent)
        // The ad view is added once the server answers, so the wait is on the parent gaining a
        // child.
        TestBackend.idleUntil { parent.childCount > 0 }
        assertNotNull(parent.getChildAt(0))
    }
}
