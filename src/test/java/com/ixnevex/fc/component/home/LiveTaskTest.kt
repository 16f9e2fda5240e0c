/*
 * Runs LiveTaskFragment in a bare host activity against TestBackend, whose store is reset before
 * each test with member 1001 logged in. The test reads the fragment's MultiTypeAdapter items as
 * they stand: a LiveTaskTitle holding the balance at position 0, then the LiveTask rows, then
 * Goods rows. The balance goes from 100 to 120 after a claim, stays at 120 when a 500-point
 * redemption is refused, and drops to 40 after an 80-point one once the fragment is resumed.
 */
package com.ixnevex.fc.component.home

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.pojo.Goods
import com.ixnevex.fc.component.home.pojo.LiveTask
import com.ixnevex.fc.component.home.pojo.LiveTaskTitle
import com.ixnevex.fc.component.home.ui.LiveTaskFragment
import com.ixnevex.fc.component.home.web.TVBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

/** The live room's task tab: rewards are claimed into points, and goods are redeemed only within the balance. */
@RunWith(RobolectricTestRunner::class)
class LiveTaskTest {
    /**
     * Bare activity that gives the fragment a FragmentManager and the content container to attach
     * to.
     */
    class Host : AppCompatActivity()

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Gets the shared TestBackend once for the class, before setUp resets its store.
            TestBackend.get()
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Resetting before the login makes every run start from the same stored data, which is
        // where the opening balance of 100 comes from.
        TestBackend.get().store().reset()
        LibUserManager.login(app, LibUser().apply { memberId = "1001"; token = "tk-1001" })
    }

    /**
     * Reads the adapter's current items list, so each call after an update sees the rows the
     * fragment has replaced.
     */
    private fun items(list: RecyclerView): List<Any> =
        (list.adapter as com.drakeet.multitype.MultiTypeAdapter).items

    private fun clickRow(list: RecyclerView, position: Int, id: Int) {
        // Rows below the screen have no view holder until they are laid out, so scroll first and
        // let the main looper run the layout pass.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(id).performClick()
    }

    @Test
    fun claimedRewardsBuyGoodsWithinTheBalanceOnly() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = LiveTaskFragment.newInstance("71,72", "9")
        // commitNow attaches the fragment at once, so requireView on the next line already has a
        // view.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until at least one Goods row has loaded before any row is asserted.
        TestBackend.idleUntil { items(list).any { it is Goods } }
        assertEquals(100, (items(list)[0] as LiveTaskTitle).point)
        assertEquals(listOf("观看直播5分钟", "分享直播"), items(list).filterIsInstance<LiveTask>().map { it.name })

        // Claiming the first task's reward adds its 20 points and marks it got.
        clickRow(list, 1, R.id.fl_point)
        // The claim lands asynchronously; 100 plus the task's 20 gives 120.
        TestBackend.idleUntil { (items(list)[0] as LiveTaskTitle).point == 120 }
        assertEquals(true, (items(list)[1] as LiveTask).isGot)

        // 500 points are more than the balance: nothing is opened and the server keeps the points.
        val goods = items(list).filterIsInstance<Goods>()
        // indexOf turns the chosen Goods object into its adapter position for clickRow.
        clickRow(list, items(list).indexOf(goods.first { it.point == 500 }), R.id.tv_get_now)
        // Runs the queued main-thread work so the refusal toast has been posted before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(host).nextStartedActivity)

        // 80 points are within it: the goods page opens and the balance drops to 40.
        clickRow(list, items(list).indexOf(goods.first { it.point == 80 }), R.id.tv_get_now)
        // The goods page starts after background work, so wait until a started activity is
        // recorded.
        TestBackend.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val page = shadowOf(host).nextStartedActivity
        assertEquals(TVBrowserActivity::class.java.name, page.component!!.className)
        assertEquals(System.getProperty("fc.base_url") + "h5/goods?mid=81", page.getStringExtra("url"))
        // Calling onResume directly re-runs the fragment's resume work, which loads the balance
        // again: 120 minus 80 gives 40.
        fragment.onResume()
        TestBackend.idleUntil { (items(list)[0] as LiveTaskTitle).point == 40 }
        // Checks the text the title row shows, not just the model's point field.
        assertEquals("积分余额: 40", list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tv_account_point).text.toString())
    }
}
