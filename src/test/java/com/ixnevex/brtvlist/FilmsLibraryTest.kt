/*
 * Robolectric test of the films library screen opened from the films tab's category grid. Logged
 * out, it opens the 电影 category and checks that the first list has eight films, newest first. It
 * then switches to the hottest order and checks the new top three. Finally it taps the second film
 * and checks that the detail intent carries video id 102.
 */
package com.ixnevex.brtvlist

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.ixnevex.brtvlist.pojo.FilmsPlate
import com.ixnevex.brtvlist.pojo.VideoInfo
import com.ixnevex.brtvlist.ui.FilmsLibraryActivity
import com.ixnevex.brtvlist.ui.FilmsPageFragment
import com.ixnevex.brtvlist.ui.play.FilmsDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The library a category of the 影视 tab opens: its tab, the year and order filters, the detail link. */
@RunWith(RobolectricTestRunner::class)
class FilmsLibraryTest : ListTesting() {

    @Test
    fun categoryTabListsItsFilmsByOrderAndOpensTheDetail() {
        start(null)
        val home = home()
        val films = home.tab(1, FilmsPageFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = films.adapter as MultiTypeAdapter
        idleUntil { adapter.itemCount > 10 }
        // The category grid (one row of four, paged) opens 电影.
        val grid = holderAt(films, adapter.items.indexOfFirst { it is FilmsPlate && it.fixStyle == "double_service" })
            .itemView as RecyclerView
        val movies = holderAt(grid, 0).itemView
        assertEquals("电影", movies.findViewById<TextView>(R.id.tv_title).text.toString())
        movies.performClick()
        val activity = follow(home, FilmsLibraryActivity::class.java)
        assertEquals("影视库", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())

        // The pager opens on that category, newest first, all years.
        val titles = { (list(activity)?.adapter as BaseEasyAdapter<*>?)?.mDatas?.map { (it as VideoInfo).title } ?: emptyList() }
        // titles() reads the current page's adapter again on each call, because the list and its
        // adapter change with the selected pager page and filter.
        idleUntil { titles().size == 8 }
        assertEquals(listOf("极速追击", "长河落日", "雾都疑云"), titles().take(3))

        // A user taps 最热 once the list has settled (its pull-to-refresh has finished).
        idleUntil { (list(activity)!!.parent as SmartRefreshLayout).state == RefreshState.None }
        // Waiting for RefreshState.None first keeps the click from landing while the first load is
        // still refreshing.
        activity.findViewById<TextView>(R.id.rb_hottest).performClick()
        idleUntil { titles().take(3) == listOf("极速追击", "星海迷航", "冰雪奇途") }

        holderAt(list(activity)!!, 1).itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(FilmsDetailActivity::class.java.name, detail.component?.className)
        // Position 1 under the hottest order is 星海迷航, whose id is 102.
        assertEquals(102L, detail.getLongExtra("video_id", 0))
    }

    /**
     * Takes the first resumed fragment with a view as the visible page; while none is resumed this
     * returns null, which titles() turns into an empty list.
     */
    private fun list(activity: FilmsLibraryActivity): RecyclerView? =
        activity.supportFragmentManager.fragments.firstOrNull { it.isResumed && it.view != null }
            ?.requireView()?.findViewById(R.id.recycler_view)
}
