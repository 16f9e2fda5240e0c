package com.ixnevex.brtvlist

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixnevex.brtvlist.ui.SearchNewActivity
import com.ixnevex.brtvlist.view.ZFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

/** Search (home's and the live list's search button): hot words, history, the four result tabs, follow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {

    @Test
    fun aHotWordIsSearchedInEveryTabAndRemembered() {
        ListTesting.start("1001")
        val activity = Robolectric.buildActivity(SearchNewActivity::class.java).setup().get()
        val hot = activity.findViewById<RecyclerView>(R.id.recycler_hot)
        TestBackend.idleUntil { hot.adapter!!.itemCount == 6 }
        val word = ListTesting.holderAt(hot, 1).itemView
        assertEquals("胡同", word.findViewById<TextView>(R.id.tv_hot).text.toString())
        word.performClick()
        TestBackend.idleUntil { activity.findViewById<View>(R.id.scrollView).visibility == View.GONE }
        val history = activity.findViewById<ZFlowLayout>(R.id.zflowLayout)
        assertEquals("胡同", (history.getChildAt(0) as TextView).text.toString())

        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(listOf("胡同里的老手艺", "胡同里的四季"), titles(activity, pager, 0, R.id.tv_title))
        assertEquals(listOf("胡同人家"), titles(activity, pager, 1, R.id.tv_title))

        // A member follows an account found under 用户; the row loses its follow button.
        assertEquals(listOf("胡同故事"), titles(activity, pager, 3, R.id.matrix_name))
        val user = ListTesting.holderAt(page(activity, pager, 3), 0).itemView
        user.findViewById<View>(R.id.image_guanzhu).performClick()
        TestBackend.idleUntil { ShadowToast.getTextOfLatestToast() == "关注成功" }
        TestBackend.idleUntil {
            ListTesting.holderAt(page(activity, pager, 3), 0).itemView.findViewById<View>(R.id.image_guanzhu)
                .visibility == View.GONE
        }
        assertEquals("43", ListTesting.holderAt(page(activity, pager, 3), 0).itemView
            .findViewById<TextView>(R.id.tv_fans).text.toString())
    }

    private fun page(activity: SearchNewActivity, pager: ViewPager, index: Int): RecyclerView {
        pager.currentItem = index
        TestBackend.idleUntil { activity.supportFragmentManager.fragments.any { main ->
            main.childFragmentManager.fragments.any { it.isResumed } } }
        val main = activity.supportFragmentManager.fragments.first { it.childFragmentManager.fragments.isNotEmpty() }
        return main.childFragmentManager.fragments.first { it.isResumed }.requireView().findViewById(R.id.recyclerView)
    }

    private fun titles(activity: SearchNewActivity, pager: ViewPager, index: Int, id: Int): List<String> {
        val list = page(activity, pager, index)
        TestBackend.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        return (0 until list.adapter!!.itemCount).map {
            ListTesting.holderAt(list, it).itemView.findViewById<TextView>(id).text.toString()
        }
    }
}
