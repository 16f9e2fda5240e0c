package com.ixnevex.brtvlist

import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.ixnevex.brtvlist.pojo.BannerList
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.ui.video.Details48KPageUI
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

/** The 8K tab as HomeActivity makes it: the banner of the first three, rows with likes, the player page link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoList8KTest {
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, "com.ixnevex.brtvlist.ui.fragment.VideoList8KFragment")
            fragment.arguments = Bundle().apply { putString("title", "8K") }
            supportFragmentManager.beginTransaction().add(android.R.id.content + 1, fragment).commitNow()
        }
    }

    @Test
    fun bannerAndRowsLikeAndOpenThePlayerPage() {
        ListTesting.start("1001")
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as MultiTypeAdapter
        TestBackend.idleUntil { adapter.itemCount > 0 }
        assertEquals(listOf(201L, 202L, 203L), (adapter.items[0] as BannerList).list.map { it.id })
        assertEquals(8, adapter.itemCount)

        // A like of the first row goes to the server and back into the row through VideoFavor.
        val row = ListTesting.holderAt(list, 1).itemView
        row.findViewById<TextView>(R.id.tv_like_num).performClick()
        TestBackend.idleUntil { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        TestBackend.idleUntil { (adapter.items[1] as VideoItems).liked == 1 }
        assertEquals(20, (adapter.items[1] as VideoItems).likeNum)

        // Row 2 is the fifth video of the page (three in the banner), handed on with the whole page.
        ListTesting.holderAt(list, 2).itemView.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Details48KPageUI::class.java.name, page.component?.className)
        assertEquals(4, page.getIntExtra("current_position", -1))
        val videos = page.getParcelableArrayListExtra<VideoItems>("list")!!
        assertEquals(205L, videos[4].id)
        assertEquals(10, videos.size)
    }
}
