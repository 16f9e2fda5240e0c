/*
 * Robolectric test of the live screen opened from the home screen's live button, as member 1001.
 * It checks that the title bar is hidden and that the items come in the expected order: titles,
 * ten default-style lives, a three-item horizontal row and two list-style lives. It then likes the
 * first live and waits for the toast, the model flag and a like count of 2.
 */
package com.ixnevex.brtvlist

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
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The live screen as the home screen's live button opens it: plates in their styles, likes of a member. */
@RunWith(RobolectricTestRunner::class)
class LiveListTest : ListTesting() {

    @Test
    fun platesShowInTheirStylesAndAMemberLikesALive() {
        start("1001")
        val home = home()
        // The live button is awaited until it is shown, since it may be null or hidden when the
        // home screen first settles.
        idleUntil { home.findViewById<View>(R.id.imv_live)?.isShown == true }
        home.findViewById<View>(R.id.imv_live).performClick()
        val activity = follow(home, LiveActivity::class.java)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.title_container).visibility)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as MultiTypeAdapter
        idleUntil { adapter.itemCount > 0 }
        val kinds = adapter.items.map {
            when (it) {
                is Title -> "title:" + it.name
                is HorizontalList -> "row:" + it.list.size
                else -> (it as LiveResp).itemStyle
            }
        }
        assertEquals(listOf("title:直播推荐") + List(10) { "default" } + listOf("title:慢直播", "row:3", "title:精彩回看", "list", "list"), kinds)

        val row = holderAt(list, 1).itemView
        row.findViewById<View>(R.id.imv_like).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        val live = adapter.items[1] as LiveResp
        assertEquals(true, live.isLiked)
        // The count is read from a freshly fetched holder, so the wait passes once the bound view
        // shows the new total.
        idleUntil { holderAt(list, 1).itemView.findViewById<TextView>(R.id.tv_like_num).text.toString() == "2" }
    }
}
