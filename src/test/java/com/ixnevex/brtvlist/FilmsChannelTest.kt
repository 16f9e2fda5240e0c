package com.ixnevex.brtvlist

import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.pojo.FilmsTitle
import com.ixnevex.brtvlist.ui.FilmsLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

/** The films tab as HomeActivity makes it (by class name, with its title): plates, the library link, star. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilmsChannelTest {
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
            val fragment: Fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, "com.ixnevex.brtvlist.ui.FilmsPageFragment")
            fragment.arguments = Bundle().apply { putString("title", "影视") }
            supportFragmentManager.beginTransaction().add(android.R.id.content + 1, fragment).commitNow()
        }
    }

    @Test
    fun platesShowAndLeadToTheLibraryAndStarsToggle() {
        ListTesting.start("1001")
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as MultiTypeAdapter
        TestBackend.idleUntil { adapter.itemCount > 10 }

        // "全部" of the last plate opens its channel's library under the tab's title.
        val more = adapter.items.indexOfFirst { it is FilmsTitle && it.titleName == "精选影片" }
        val title = ListTesting.holderAt(list, more).itemView
        assertEquals("精选影片", title.findViewById<TextView>(R.id.tv_title).text.toString())
        title.findViewById<TextView>(R.id.tv_all).performClick()
        val library = shadowOf(activity).nextStartedActivity
        assertEquals(FilmsLibraryActivity::class.java.name, library.component?.className)
        assertEquals(9L, library.getLongExtra("category_id", 0))
        assertEquals("影视", library.getStringExtra("library_name"))

        // A logged-in member stars a live_vertical film; the server keeps it and the icon follows.
        val position = adapter.items.indexOfFirst { it is Films && it.style == "live_vertical" }
        val star = ListTesting.holderAt(list, position).itemView.findViewById<ImageView>(R.id.imv_star)
        star.performClick()
        TestBackend.idleUntil { (adapter.items[position] as Films).videoInfo?.isStar == 1 }
        TestBackend.idleUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        assertEquals(R.mipmap.blist_ic_star,
            shadowOf(ListTesting.holderAt(list, position).itemView.findViewById<ImageView>(R.id.imv_star).drawable).createdFromResId)
    }
}
