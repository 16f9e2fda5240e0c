/*
 * Opens TVDetailActivity for channel 12 through its start helper and then builds the activity from
 * the intent that was recorded. The programme list is read from the TVDetailProgramListAdapter
 * inside a DelegateAdapter. The selected row must match TVProgram.findPlayingIndex for the current
 * clock, and the player starts on the channel's live stream. An earlier programme switches the
 * player to its replay URL. On the next date nothing is selected, and a tap only shows the waiting
 * toast.
 */
package com.ixnevex.fc.component.home

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.home.adapter.TVDetailProgramListAdapter
import com.ixnevex.fc.component.home.player.FullScreenPlayer
import com.ixnevex.fc.component.home.pojo.TVProgram
import com.ixnevex.fc.component.home.ui.tv.TVDetailActivity
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

/** A channel's programme guide: today's airing programme is chosen, past ones replay, later ones wait. */
@RunWith(RobolectricTestRunner::class)
class TVGuideTest {
    /**
     * Bare activity used only to record the intent that TVDetailActivity.start sends.
     */
    class Host : AppCompatActivity()

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    /**
     * The delegate wraps the real adapter; its mDatas list is cast to TVProgram so the test can
     * read selection and replay URLs.
     */
    @Suppress("UNCHECKED_CAST")
    private fun programs(list: RecyclerView) =
        (list.adapter as DelegateAdapter<TVDetailProgramListAdapter>).adapter.mDatas as List<TVProgram>

    private fun tapStatus(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        // Binding may take several looper turns after the scroll, so wait for the holder instead
        // of idling once.
        TestBackend.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_status).performClick()
    }

    @Test
    fun todaysProgrammeIsChosenPastOnesReplayLaterOnesWait() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Starting from the host only records the intent; the next line builds the activity from
        // it.
        TVDetailActivity.start(host, 12)
        val guide = Robolectric.buildActivity(TVDetailActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        val list = guide.findViewById<RecyclerView>(R.id.rv_program_list)
        // The day's guide has eight programmes once loaded.
        TestBackend.idleUntil { programs(list).size == 8 }
        assertEquals("北京新闻", guide.findViewById<TextView>(R.id.out_tv_title).text.toString())
        assertEquals(3, guide.findViewById<RecyclerView>(R.id.rv_date_list).adapter!!.itemCount)
        // The playing index depends on the time of the run, so the test compares against it rather
        // than a fixed position.
        val playing = TVProgram.findPlayingIndex(programs(list))
        assertEquals(playing, programs(list).indexOfFirst { it.selected })
        val player = guide.findViewById<FullScreenPlayer>(R.id.detail_player)
        // Before any tap the player holds the channel's live stream, not a replay.
        assertEquals(System.getProperty("fc.base_url") + "media/tv12.m3u8", player.getPlayUrl())

        // With playing at 0 or -1 there is no earlier programme at position 0 to replay, so this
        // step is skipped.
        if (playing > 0) {
            tapStatus(list, 0)
            TestBackend.idleUntil { player.getPlayUrl() == programs(list)[0].replayUrl }
        }

        // Tomorrow's guide: nothing has aired, so a programme only asks to wait.
        val dates = guide.findViewById<RecyclerView>(R.id.rv_date_list)
        // Position 1 of the three-date list is tomorrow.
        dates.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The reload is done once all eight rows are back and none is selected.
        TestBackend.idleUntil { programs(list).size == 8 && programs(list).none { it.selected } }
        tapStatus(list, 3)
        assertEquals("未到播出时间，请耐心等待", ShadowToast.getTextOfLatestToast())
        // The tap on a waiting programme changes no selection.
        assertTrue(programs(list).none { it.selected })
    }
}
