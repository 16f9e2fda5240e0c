/*
 * Robolectric tests of the film detail screen reached from the films tab's banner stack. openAlbum
 * logs in member 1001, finds the stack card of video 114, clicks it and opens the started detail
 * activity, then waits until the first episode's title shows. The tests check the playing URL, the
 * three-episode list, switching episodes and the view counts the backend stores. They also check
 * that the TV button launches the link screen with the 2160p playlist.
 */
package com.ixnevex.brtvlist

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.brtvlist.adapter.FilmsStackAdapter
import com.ixnevex.brtvlist.player.FilmsDetailPlayer
import com.ixnevex.brtvlist.ui.FilmsPageFragment
import com.ixnevex.brtvlist.ui.play.FilmsDetailActivity
import com.ixnevex.fc.component.home.ui.link.TVLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Network
import testsupport.TestBackend

/**
 * The film detail as the 影视 tab's banner stack opens it: an album plays its first episode, lists its episodes and
 * counts each view; its TV button sends the highest definition of the film's playlist.
 */
@RunWith(RobolectricTestRunner::class)
class FilmsDetailTest : ListTesting() {

    /** Opens the album 胡同人家 from the 影视 tab and waits for its first episode. */
    private fun openAlbum(): FilmsDetailActivity {
        start("1001")
        val home = home()
        val films = home.tab(1, FilmsPageFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { (films.adapter?.itemCount ?: 0) > 0 }
        // The banner stack's card of the album 胡同人家.
        val stack = holderAt(films, 0).itemView.findViewById<RecyclerView>(R.id.stv)
        var card: View? = null
        // The lookup repeats inside the wait because the stack's data and holders may not exist
        // yet; an index of -1 or an unbound position gives null, and the loop goes on.
        idleUntil {
            val at = (stack.adapter as FilmsStackAdapter).getMDatas().indexOfFirst { it.videoInfo?.videoId == 114L }
            card = stack.findViewHolderForAdapterPosition(at)?.itemView
            card != null
        }
        card!!.findViewById<View>(R.id.imv).performClick()
        val activity = follow(home, FilmsDetailActivity::class.java)
        val title = activity.findViewById<TextView>(R.id.out_tv_title)
        idleUntil { title.text.toString() == "胡同人家 第1集" }
        return activity
    }

    @Test
    fun albumPlaysItsEpisodesAndCountsEachView() {
        val activity = openAlbum()
        val player = activity.findViewById<FilmsDetailPlayer>(R.id.detail_player)
        // The first episode plays video 115, not the album's own id 114.
        assertTrue(player.getOutUlr()!!.endsWith("/media/film115.m3u8"))

        val episodes = activity.findViewById<RecyclerView>(R.id.rv_set)
        idleUntil { activity.findViewById<View>(R.id.set_group).visibility == View.VISIBLE }
        // The count label and the adapter both reflect the album's three episodes.
        assertEquals("3集全", activity.findViewById<TextView>(R.id.all_num).text.toString())
        assertEquals(3, episodes.adapter!!.itemCount)
        assertTrue(activity.findViewById<RecyclerView>(R.id.rv_about).adapter!!.itemCount > 0)

        holderAt(episodes, 1).itemView.performClick()
        idleUntil { player.getOutUlr()!!.endsWith("/media/film116.m3u8") }
        val scans = TestBackend.get().store().doc("brtvlist/state.json").asJsonObject.getAsJsonObject("scans")
        // Both ids must appear in the backend's scans, one for each episode viewed.
        idleUntil { scans.has("115") && scans.has("116") }
    }

    @Test
    fun theTvButtonSendsTheHighestDefinition() {
        Network.onWifi()
        val activity = openAlbum()
        activity.findViewById<View>(R.id.out_imv_tv).performClick()
        var link: Intent? = null
        // Each pass takes the next started intent, so any earlier intents are skipped until one
        // targets TVLinkActivity.
        idleUntil {
            link = shadowOf(activity).nextStartedActivity
            link?.component?.className == TVLinkActivity::class.java.name
        }
        assertTrue(link!!.getStringExtra("url")!!.endsWith("/media/film115-2160p.m3u8"))
    }
}
