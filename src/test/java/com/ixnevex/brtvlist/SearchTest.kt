/*
 * Drives the search screen as a user reaches it from the home screen. openSearch calls start with
 * "1001", taps the home search button, takes the opened SearchNewActivity through follow, and
 * waits for six hot words. One test taps a hot word and checks the history, the result tabs and a
 * follow. The other taps cancel and checks that the screen returns to its hot words and history.
 * page and titles reach a tab's list through the activity's fragments and their child fragments,
 * so both depend on the results being shown as child fragments of a single top-level fragment.
 */
package com.ixnevex.brtvlist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixnevex.brtvlist.ui.SearchNewActivity
import com.ixnevex.brtvlist.ui.fragment.SearchMainFragment
import com.ixnevex.brtvlist.ui.fragment.SearchUserFragment
import com.ixnevex.brtvlist.view.ZFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Search as the home screen's search button opens it: hot words, history, the four result tabs, follow. */
@RunWith(RobolectricTestRunner::class)
class SearchTest : ListTesting() {

    @Test
    fun aHotWordIsSearchedInEveryTabAndRemembered() {
        val activity = openSearch()
        val hot = activity.findViewById<RecyclerView>(R.id.recycler_hot)
        // Position 1 is the second hot word, and the assertion below pins its text so that the
        // rest of the test knows which word was searched.
        val word = holderAt(hot, 1).itemView
        assertEquals("胡同", word.findViewById<TextView>(R.id.tv_hot).text.toString())
        word.performClick()
        // The hot-word scroll view goes GONE once results replace it, so the history and the pager
        // are read only after the search has taken effect.
        idleUntil { activity.findViewById<View>(R.id.scrollView).visibility == View.GONE }
        val history = activity.findViewById<ZFlowLayout>(R.id.zflowLayout)
        // Only one search has been made, so the first chip in the history layout must hold the
        // word just tapped.
        assertEquals("胡同", (history.getChildAt(0) as TextView).text.toString())

        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // The pager holds four tabs, and the checks below use indexes 0, 1 and 3.
        assertEquals(4, pager.adapter!!.count)
        // titles moves the pager to the tab, then reads the same TextView id from every row in
        // adapter order, so the order of this list matters.
        assertEquals(listOf("胡同里的老手艺", "胡同里的四季"), titles(activity, pager, 0, R.id.tv_title))
        assertEquals(listOf("胡同人家"), titles(activity, pager, 1, R.id.tv_title))

        // A member follows an account found under 用户; the row loses its follow button.
        assertEquals(listOf("胡同故事"), titles(activity, pager, 3, R.id.matrix_name))
        // Showing the tab reloads its first page (onResume) once a page is in: the row is tapped after that answer.
        val users = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it is SearchUserFragment }
        // mPage is private, so it is read by reflection. Waiting for 2 with the fragment resumed
        // ensures the first page has been answered before the row is tapped.
        val page = SearchUserFragment::class.java.getDeclaredField("mPage").apply { isAccessible = true }
        idleUntil { users.isResumed && page.getInt(users) == 2 }
        // The holder is fetched fresh through page because the earlier lists may have been rebound
        // since titles read them.
        val user = holderAt(page(activity, pager, 3), 0).itemView
        user.findViewById<View>(R.id.image_guanzhu).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "关注成功" }
        // The follow button is hidden only after the row is bound again, so the holder is looked
        // up anew on every check instead of reusing the one that was clicked.
        idleUntil {
            holderAt(page(activity, pager, 3), 0).itemView.findViewById<View>(R.id.image_guanzhu)
                .visibility == View.GONE
        }
        // The fans count is read from a freshly fetched holder after the follow, and must now read
        // "43".
        assertEquals("43", holderAt(page(activity, pager, 3), 0).itemView
            .findViewById<TextView>(R.id.tv_fans).text.toString())
    }

    @Test
    fun cancelTakesTheResultsAwayAndShowsTheHistoryAgain() {
        val activity = openSearch()
        // This taps the same second hot word as the first test, so the history check below expects
        // the same text.
        holderAt(activity.findViewById(R.id.recycler_hot), 1).itemView.performClick()
        // The results fragment is looked up by a tag equal to its class name, and the test waits
        // until that fragment is resumed before cancelling.
        val results = SearchMainFragment::class.java.name
        idleUntil { activity.supportFragmentManager.findFragmentByTag(results)?.isResumed == true }

        activity.findViewById<View>(R.id.tv_cancel).performClick()
        idleUntil { true }
        assertNull(activity.supportFragmentManager.findFragmentByTag(results))
        // The search container must be empty, which means the results view was removed and not
        // merely hidden.
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.frame_search).childCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.scrollView).visibility)
        val history = activity.findViewById<ZFlowLayout>(R.id.zflowLayout)
        assertEquals(View.VISIBLE, history.visibility)
        assertEquals("胡同", (history.getChildAt(0) as TextView).text.toString())
        // Cancel only closes the results, and the activity itself stays open.
        assertFalse(activity.isFinishing)
    }

    /** Search opened from the home screen's search button, its six hot words shown. */
    private fun openSearch(): SearchNewActivity {
        start("1001")
        val home = home()
        // The search button may appear only after the home screen's content is laid out, so the
        // test waits for the view to exist before clicking it.
        idleUntil { home.findViewById<View>(R.id.imv_search) != null }
        home.findViewById<View>(R.id.imv_search).performClick()
        val activity = follow(home, SearchNewActivity::class.java)
        val hot = activity.findViewById<RecyclerView>(R.id.recycler_hot)
        // The tests tap index 1, so the list must be full before they continue.
        idleUntil { hot.adapter!!.itemCount == 6 }
        return activity
    }

    private fun page(activity: SearchNewActivity, pager: ViewPager, index: Int): RecyclerView {
        // Changing the current item is what makes the chosen tab's child fragment the resumed one.
        pager.currentItem = index
        idleUntil { activity.supportFragmentManager.fragments.any { main ->
            main.childFragmentManager.fragments.any { it.isResumed } } }
        // The fragment that has children is taken as the results fragment. If more than one
        // top-level fragment had children, first would pick the earliest.
        val main = activity.supportFragmentManager.fragments.first { it.childFragmentManager.fragments.isNotEmpty() }
        // The first resumed child is taken as the shown tab. This relies on the other tabs'
        // fragments not being resumed at the same time.
        return main.childFragmentManager.fragments.first { it.isResumed }.requireView().findViewById(R.id.recyclerView)
    }

    private fun titles(activity: SearchNewActivity, pager: ViewPager, index: Int, id: Int): List<String> {
        val list = page(activity, pager, index)
        // A tab whose list stays empty never passes this wait.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Every row is bound through holderAt so that rows off screen are read as well.
        return (0 until list.adapter!!.itemCount).map {
            holderAt(list, it).itemView.findViewById<TextView>(id).text.toString()
        }
    }
}
