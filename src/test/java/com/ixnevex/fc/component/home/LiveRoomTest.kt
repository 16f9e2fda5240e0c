/*
 * Opens PlayVerticalActivity for a live room from a bare host, with member 1001 logged in on a
 * reset store, and checks what the room shows and what its actions write to the backend store. The
 * cases are room 401's title, like count, tabs and a posted comment, room 402's waiting panel and
 * appointment, likes on one recommended row, and the countdown that ends the wait without
 * following anyone. Every controller opened is recorded in controllers and closed after each test.
 */
package com.ixnevex.fc.component.home

import android.os.Looper
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.JsonPrimitive
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.pojo.LiveResp
import com.ixnevex.fc.component.home.ui.IntroductFragment
import com.ixnevex.fc.component.home.ui.play.PlayVerticalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.TestBackend
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The portrait live room: its tabs, the like, and a comment that comes back through the room's socket. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    class Host : AppCompatActivity()

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        TestBackend.get().store().reset()
        LibUserManager.login(app, LibUser().apply { memberId = "1001"; nickName = "星辰"; token = "tk-1001" })
    }

    /**
     * Holds both the host controllers and the room controllers; each test's fresh instance starts
     * with it empty.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    /** Rooms are closed as the system would close them, so no countdown of theirs runs on into the next test. */
    @After
    fun closeScreens() {
        // runCatching keeps one failed teardown from skipping the rest.
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
    }

    private fun open(liveId: Long): PlayVerticalActivity {
        val host = Robolectric.buildActivity(Host::class.java).also { controllers += it }.setup().get()
        // live only starts an intent from the host; the room is then built from that intent.
        PlayVerticalActivity.live(host, liveId)
        return Robolectric.buildActivity(PlayVerticalActivity::class.java, shadowOf(host).nextStartedActivity)
            .also { controllers += it }.setup().get()
    }

    @Test
    fun tabsLikeAndACommentEchoedToTheRoom() {
        val room = open(401)
        val title = room.findViewById<TextView>(R.id.out_tv_title)
        TestBackend.idleUntil { title.text.toString() == "春季音乐会直播" }
        // The like count starts at 88, and a like makes it 89 and records 1 for room 401 under
        // live_likes.
        assertEquals("88", room.findViewById<TextView>(R.id.like_num).text.toString())
        val pager = room.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(listOf("简介", "评论", "节目单", "任务"),
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it)?.toString() ?: navName(room, it) })

        room.findViewById<ImageView>(R.id.ic_like).performClick()
        TestBackend.idleUntil { room.findViewById<TextView>(R.id.like_num).text.toString() == "89" }
        val likes = TestBackend.get().store().doc("brtvlist/state.json").asJsonObject.getAsJsonObject("live_likes")
        assertEquals(1, likes.get("401").asInt)

        // The comment tab is found by its class's simple name among the room's fragments.
        val comments = room.supportFragmentManager.fragments
            .first { it.javaClass.simpleName == "CommentFragment" }.requireView()
            .findViewById<RecyclerView>(R.id.recycler_comment)
        TestBackend.idleUntil { comments.adapter!!.itemCount == 2 }
        // Tapping the comment bar opens the input, and idling the looper lets it appear before the
        // text is typed.
        room.findViewById<android.view.View>(R.id.linear_comment).findViewById<TextView>(R.id.tv_comment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        room.findViewById<EditText>(R.id.et_input).setText("现场好热闹")
        room.findViewById<TextView>(R.id.tv_ensure).performClick()
        // The sent comment comes back to the room and becomes the third row.
        TestBackend.idleUntil { comments.adapter!!.itemCount == 3 }
    }

    @Test
    fun aRoomBeforeItsStartWaitsAndTakesAnAppointment() {
        val room = open(402)
        // The panel loads asynchronously and may not exist yet, hence the safe calls.
        TestBackend.idleUntil { room.findViewById<TextView>(R.id.tv_wait_appointment)?.text?.toString() == "开播预约" }
        val appointment = room.findViewById<TextView>(R.id.tv_wait_appointment)
        // Twelve appointments are stored before this one, and after it the next visit reads 13.
        assertEquals("12人已预约", room.findViewById<TextView>(R.id.tv_wait_appointment_num).text.toString())
        assertEquals(true, room.findViewById<TextView>(R.id.tv_wait_down_time).text.startsWith("倒计时"))
        room.findViewById<android.view.View>(R.id.ll_btn).performClick()
        TestBackend.idleUntil { appointment.text.toString() == "已预约" }
        // The server keeps the appointment: the room shows it on the next visit.
        val again = open(402)
        TestBackend.idleUntil { again.findViewById<TextView>(R.id.tv_wait_appointment)?.text?.toString() == "已预约" }
        assertEquals("13人已预约", again.findViewById<TextView>(R.id.tv_wait_appointment_num).text.toString())
    }

    @Test
    fun likingOneRecommendedLiveLikesOnlyThatRow() {
        val room = open(401)
        TestBackend.idleUntil { room.supportFragmentManager.fragments.any { it is IntroductFragment } }
        val list = room.supportFragmentManager.fragments.first { it is IntroductFragment }.requireView()
            .findViewById<RecyclerView>(R.id.recycler_re)
        // Header, "推荐" title, then the recommended lives 402 and 403.
        TestBackend.idleUntil { list.adapter!!.itemCount == 4 }
        // Position 2 holds room 402, the first recommended row.
        list.scrollToPosition(2)
        // A local function, so each check looks up the row's holder again after any rebinding.
        fun likes() = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv_like_num)
        TestBackend.idleUntil { likes().text.toString() == "5" }
        likes().performClick()
        TestBackend.idleUntil { likes().text.toString() == "6" }
        // Only the clicked row changed: 402 went from 5 to 6 and is liked, while 403 keeps 321 and
        // is not liked.
        assertEquals(listOf(6 to true, 321 to false), (list.adapter as MultiTypeAdapter).items
            .filterIsInstance<LiveResp>().map { it.favour_count to it.isLiked })
    }

    @Test
    fun theWaitingPanelClosesAtTheStartWithoutFollowing() {
        // A first visit (start still far off) warms the room up, so the next one opens well before a near start.
        val first = open(402).findViewById<FrameLayout>(R.id.wait_parent)
        // The panel must be the wait parent's only child, and it must be visible.
        TestBackend.idleUntil { first.childCount == 1 && first.getChildAt(0).isVisible }
        // Edits the stored lives document so that room 402 starts five seconds from now, written
        // as yyyy-MM-dd HH:mm:ss text.
        val live = TestBackend.get().store().doc("home/lives.json").asJsonObject.getAsJsonArray("lives")
            .map { it.asJsonObject }.first { it.get("id").asLong == 402L }
        live.addProperty("start_time", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
            .format(Date(System.currentTimeMillis() + 5000)))
        val room = open(402)
        val waits = room.findViewById<FrameLayout>(R.id.wait_parent)
        TestBackend.idleUntil { waits.childCount == 1 && waits.getChildAt(0).isVisible }
        val panel = waits.getChildAt(0)
        // Checks whether member 1001's follow list holds 502; a missing list counts as not
        // followed.
        fun followed() = TestBackend.get().store().doc("brtvlist/state.json").asJsonObject
            .getAsJsonObject("follows").getAsJsonArray("1001")?.contains(JsonPrimitive(502)) == true
        // At the start the countdown closes the panel and reloads the room (which, still waiting on the
        // stand-in, gets a fresh panel); it follows no one.
        TestBackend.idleUntil { !panel.isVisible && (waits.childCount == 2 || followed()) }
        assertEquals(false, followed())
    }

    /**
     * Falls back to an empty name when the nav entry has none.
     */
    private fun navName(room: PlayVerticalActivity, index: Int): String =
        room.mLiveDetailWrap.nav[index].name ?: ""
}
