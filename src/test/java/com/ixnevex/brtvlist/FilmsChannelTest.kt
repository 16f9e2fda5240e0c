/*
 * Robolectric tests of the home screen's films tab, driven through real clicks and waits. The
 * first test, as member 1001, checks that a plate's 全部 link starts the library activity with
 * category 9 and the tab's name. It then checks that starring a live_vertical film updates the
 * item's model, the toast and the icon. The second test, logged out, taps a plate's refresh button
 * and checks that the row shows the names of the new list.
 */
package com.ixnevex.brtvlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.pojo.FilmsPlate
import com.ixnevex.brtvlist.pojo.FilmsTitle
import com.ixnevex.brtvlist.ui.FilmsLibraryActivity
import com.ixnevex.brtvlist.ui.FilmsPageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The home screen's 影视 tab: plates in their styles, the library link, a member's star, another batch of recommendations. */
@RunWith(RobolectricTestRunner::class)
class FilmsChannelTest : ListTesting() {

    @Test
    fun platesShowAndLeadToTheLibraryAndStarsToggle() {
        start("1001")
        val home = home()
        val films = home.tab(1, FilmsPageFragment::class.java)
        val list = films.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as MultiTypeAdapter
        // More than ten items means the tab's first page has arrived; the plate positions below
        // are looked up among the loaded items.
        idleUntil { adapter.itemCount > 10 }

        // "全部" of the last plate opens its channel's library under the tab's title.
        val more = adapter.items.indexOfFirst { it is FilmsTitle && it.titleName == "精选影片" }
        val title = holderAt(list, more).itemView
        title.findViewById<TextView>(R.id.tv_all).performClick()
        // The click only starts the activity; nextStartedActivity reads the intent without opening
        // it.
        val library = shadowOf(home).nextStartedActivity
        assertEquals(FilmsLibraryActivity::class.java.name, library.component?.className)
        assertEquals(9L, library.getLongExtra("category_id", 0))
        assertEquals("影视", library.getStringExtra("library_name"))

        // A logged-in member stars a live_vertical film; the server keeps it and the icon follows.
        val position = adapter.items.indexOfFirst { it is Films && it.style == "live_vertical" }
        holderAt(list, position).itemView.findViewById<ImageView>(R.id.imv_star).performClick()
        // Both the model flag and the toast are awaited, since the star request completes
        // asynchronously.
        idleUntil { (adapter.items[position] as Films).videoInfo?.isStar == 1 }
        idleUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        // The holder is looked up again so that the check reads the icon of the view that is bound
        // now.
        assertEquals(R.mipmap.blist_ic_star,
            shadowOf(holderAt(list, position).itemView.findViewById<ImageView>(R.id.imv_star).drawable).createdFromResId)
    }

    @Test
    fun anotherBatchOfRecommendationsShowsItsNames() {
        start(null)
        val list = home().tab(1, FilmsPageFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as MultiTypeAdapter
        idleUntil { adapter.itemCount > 10 }
        val position = adapter.items.indexOfFirst { it is FilmsPlate && it.plateName == "猜你喜欢" }
        val plate = adapter.items[position] as FilmsPlate
        val first = plate.filmsList
        holderAt(list, position).itemView.findViewById<View>(R.id.btn_refresh).performClick()
        // A refresh is detected by identity: a new list object, even one with equal content, ends
        // the wait.
        idleUntil { plate.filmsList !== first }
        val row = holderAt(list, position).itemView.findViewById<RecyclerView>(R.id.rv_recommend)
        val names = (0 until row.adapter!!.itemCount).map {
            holderAt(row, it).itemView.findViewById<TextView>(R.id.tv_name).text.toString()
        }
        assertEquals(plate.filmsList!!.map { it.videoInfo?.title }, names)
        assertTrue(names.all { it.isNotEmpty() })
    }
}
