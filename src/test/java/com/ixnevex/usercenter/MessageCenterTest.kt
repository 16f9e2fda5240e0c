/*
 * Robolectric tests of the message centre and its message list, run against the test backend with
 * member 1001 logged in by startUser. Each test builds an activity and waits with
 * TestBackend.idleUntil until its adapter is filled, then acts. The first test opens the comment
 * list from the intent the centre started and taps its only row. It then checks that the centre's
 * head counts and the stored message status change. The other tests check a notice tap and the
 * refresh state after a single page.
 */
package com.ixnevex.usercenter

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ixnevex.usercenter.pojo.MsgCenterHead
import com.ixnevex.usercenter.ui.activity.MessageCenterActivity
import com.ixnevex.usercenter.ui.activity.MessageListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import java.time.Duration

class MessageCenterTest : UserTest() {
    /**
     * A bare activity that serves only as the context that starts the screens under test; other
     * test classes reuse it.
     */
    class Host : AppCompatActivity()

    /**
     * Rows get holders only after a layout pass, so the main looper's clock is advanced in frames
     * until the holder at the position exists, and only then is the row clicked.
     */
    private fun RecyclerView.clickItem(position: Int) {
        idleFramesUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun readingACommentLowersTheCommentCountOfTheCentre() {
        startUser()
        val centre = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        val items = (centre.findViewById<RecyclerView>(R.id.recycler_view).adapter as MultiTypeAdapter).items
        TestBackend.idleUntil { items.size == 3 }
        val head = items[0] as MsgCenterHead
        assertEquals(listOf(1, 1, 1), listOf(head.commentCount, head.likeCount, head.followCount))

        MessageListActivity.startComment(centre)
        val list = Robolectric.buildActivity(MessageListActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        TestBackend.idleUntil { rows.adapter!!.itemCount == 1 }
        rows.clickItem(0)
        TestBackend.idleUntil { (items[0] as MsgCenterHead).commentCount == 0 }
        assertEquals(1, (items[0] as MsgCenterHead).likeCount)
        // Entry 2 of the stored messages is the tapped comment; status 1 is the read mark that the
        // notice test also waits for.
        assertEquals(1, TestBackend.get().store().doc("user/messages.json").asJsonObject.getAsJsonArray("messages")[2].asJsonObject.get("status").asInt)
    }

    @Test
    fun tappingANoticeMarksItRead() {
        startUser()
        val centre = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        val rows = centre.findViewById<RecyclerView>(R.id.recycler_view)
        TestBackend.idleUntil { rows.adapter!!.itemCount == 3 }
        rows.clickItem(1)
        val notice = TestBackend.get().store().doc("user/messages.json").asJsonObject.getAsJsonArray("messages")[0].asJsonObject
        TestBackend.idleUntil { notice.get("status").asInt == 1 }
    }

    @Test
    fun aSinglePageOfMessagesEndsTheRefresh() {
        startUser()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        MessageListActivity.startComment(host)
        val list = Robolectric.buildActivity(MessageListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        TestBackend.idleUntil { list.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 1 }
        // Lets a second of main-looper time pass, so pending refresh callbacks run before the
        // layout state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(RefreshState.None, list.findViewById<SmartRefreshLayout>(R.id.refresh_layout).state)
    }
}
