package com.ixnevex.brtvlist

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.ixnevex.brtvlist.pojo.BannerList
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.ui.fragment.VideoList8KFragment
import com.ixnevex.brtvlist.ui.video.Details48KPageUI
import com.ixnevex.fc.component.core.util.VideoFavor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The home screen's 8K tab: the banner of the first three, rows with likes, the player page link. */
@RunWith(RobolectricTestRunner::class)
class VideoList8KTest : ListTesting() {
    @Test
    fun bannerAndRowsLikeAndOpenThePlayerPage() {
        start("1001")
        val activity = home()
        val list = activity.tab(3, VideoList8KFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as MultiTypeAdapter
        idleUntil { adapter.itemCount > 0 }
        assertEquals(listOf(201L, 202L, 203L), (adapter.items[0] as BannerList).list.map { it.id })
        assertEquals(8, adapter.itemCount)

        // A like of the first row goes to the server and back into the row through VideoFavor.
        val row = holderAt(list, 1).itemView
        row.findViewById<TextView>(R.id.tv_like_num).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        idleUntil { (adapter.items[1] as VideoItems).liked == 1 }
        assertEquals(20, (adapter.items[1] as VideoItems).likeNum)

        // Row 2 is the fifth video of the page (three in the banner), handed on with the whole page.
        holderAt(list, 2).itemView.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Details48KPageUI::class.java.name, page.component?.className)
        assertEquals(4, page.getIntExtra("current_position", -1))
        val videos = page.getParcelableArrayListExtra<VideoItems>("list")!!
        assertEquals(205L, videos[4].id)
        assertEquals(10, videos.size)
    }

    /** Once its view is made again, the tab still hears of likes. */
    @Test
    fun aRemadeViewStillFollowsLikes() {
        start("1001")
        val activity = home()
        val fragment = activity.tab(3, VideoList8KFragment::class.java)
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as MultiTypeAdapter
        idleUntil { adapter.itemCount > 0 }
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val row = adapter.items[1] as VideoItems
        assertEquals(0, row.liked)
        VideoFavor.likeVideo(row.id, row.type)
        assertEquals(1, row.liked)
    }
}
