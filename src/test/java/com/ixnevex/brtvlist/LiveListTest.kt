package com.ixnevex.brtvlist

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.ixnevex.brtvlist.pojo.HorizontalList
import com.ixnevex.brtvlist.pojo.LiveResp
import com.ixnevex.brtvlist.pojo.Title
import com.ixnevex.brtvlist.ui.LiveActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

/** The live screen (films tab's slow-live "全部", home's live button): plates in their styles, likes of a member. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveListTest {

    @Test
    fun platesShowInTheirStylesAndAMemberLikesALive() {
        ListTesting.start("1001")
        val activity = Robolectric.buildActivity(LiveActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.title_container).visibility)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as MultiTypeAdapter
        TestBackend.idleUntil { adapter.itemCount > 0 }
        val kinds = adapter.items.map {
            when (it) {
                is Title -> "title:" + it.name
                is HorizontalList -> "row:" + it.list.size
                else -> (it as LiveResp).itemStyle
            }
        }
        assertEquals(listOf("title:直播推荐") + List(10) { "default" } + listOf("title:慢直播", "row:3", "title:精彩回看", "list", "list"), kinds)

        val row = ListTesting.holderAt(list, 1).itemView
        row.findViewById<View>(R.id.imv_like).performClick()
        TestBackend.idleUntil { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        val live = adapter.items[1] as LiveResp
        assertEquals(true, live.isLiked)
        TestBackend.idleUntil { ListTesting.holderAt(list, 1).itemView.findViewById<TextView>(R.id.tv_like_num).text.toString() == "2" }
    }
}
