package com.ixnevex.brtvlist

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.brtvlist.player.FilmsDetailPlayer
import com.ixnevex.brtvlist.ui.play.FilmsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.TestBackend

/** The film detail as the films tab opens it: an album plays its first episode, shows its episodes, counts views. */
@RunWith(RobolectricTestRunner::class)
class FilmsDetailTest : ListTesting() {

    @Test
    fun albumPlaysItsEpisodesAndCountsEachView() {
        val app = start("1001")
        val intent = Intent(app, FilmsDetailActivity::class.java)
            .putExtra("video_id", 114L).putExtra("module_name", "fcvideo_theme")
        val activity = open(FilmsDetailActivity::class.java, intent)
        val title = activity.findViewById<TextView>(R.id.out_tv_title)
        idleUntil { title.text.toString() == "胡同人家 第1集" }
        val player = activity.findViewById<FilmsDetailPlayer>(R.id.detail_player)
        assertTrue(player.getOutUlr()!!.endsWith("/media/film115.m3u8"))

        val episodes = activity.findViewById<RecyclerView>(R.id.rv_set)
        idleUntil { activity.findViewById<View>(R.id.set_group).visibility == View.VISIBLE }
        assertEquals("3集全", activity.findViewById<TextView>(R.id.all_num).text.toString())
        assertEquals(3, episodes.adapter!!.itemCount)
        assertTrue(activity.findViewById<RecyclerView>(R.id.rv_about).adapter!!.itemCount > 0)

        holderAt(episodes, 1).itemView.performClick()
        idleUntil { player.getOutUlr()!!.endsWith("/media/film116.m3u8") }
        val scans = TestBackend.get().store().doc("brtvlist/state.json").asJsonObject.getAsJsonObject("scans")
        idleUntil { scans.has("115") && scans.has("116") }
    }
}
