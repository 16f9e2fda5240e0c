/*
 * Opens the task centre by its route path through Router and checks that it resolves to
 * TaskCenterActivity, then builds that activity from the recorded intent with member 1001 logged
 * in. The page on show is found through the ViewPager2's inner RecyclerView and its layout
 * manager. The texts helper reads every row's text once all rows are laid out. The first page
 * lists one task group and its tasks; after switching to page 1, the second page lists another
 * group and its task.
 */
package com.ixnevex.fc.component.home

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.ui.TaskCenterActivity
import me.bravanex.android.router.Router
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend

/** The task centre, opened by its route path: the coin and growth tasks, grouped under their type names. */
@RunWith(RobolectricTestRunner::class)
class TaskCenterTest {
    /**
     * Bare activity that only records the intent the router starts.
     */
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
        // Logs in member 1001 so the task lists load for that member.
        LibUserManager.login(app, LibUser().apply { memberId = "1001"; token = "tk-1001" })
    }

    private fun texts(list: RecyclerView): List<String> {
        // All rows must be laid out as children before reading, since only children are read.
        TestBackend.idleUntil { list.adapter!!.itemCount > 0 && list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            (row as? TextView ?: row.findViewById(R.id.tv_name)).text.toString()
        }
    }

    @Test
    fun routePathOpensTheTaskCentreWithBothTabs() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Router only records the start; the intent is taken from the host on the next line.
        Router.build("/home/activity/taskCenter").start(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TaskCenterActivity::class.java.name, intent.component!!.className)

        val centre = Robolectric.buildActivity(TaskCenterActivity::class.java, intent).setup().get()
        val pager = centre.findViewById<ViewPager2>(R.id.view_pager)
        // findViewByPosition returns null until the current page is laid out, and the !! then
        // throws.
        fun shown(): RecyclerView = (pager.getChildAt(0) as RecyclerView).layoutManager!!
            .findViewByPosition(pager.currentItem)!!.findViewById(R.id.recycler_view)
        // runCatching turns that throw into another wait rather than a failure.
        TestBackend.idleUntil { runCatching { shown() }.isSuccess }
        assertEquals(listOf("每日任务", "观看直播5分钟", "分享直播"), texts(shown()))

        // Switching pages makes shown() look up position 1 on the next call.
        pager.currentItem = 1
        TestBackend.idleUntil { runCatching { shown() }.isSuccess }
        assertEquals(listOf("成长任务", "完善资料"), texts(shown()))
    }
}
