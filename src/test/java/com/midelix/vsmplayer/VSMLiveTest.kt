package com.midelix.vsmplayer

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.player.VSMDetailPlayer
import com.ixnevex.fc.component.home.ui.play.BaseLiveActivity
import com.ixnevex.fc.component.home.ui.play.VSMPlayDetailActivity
import com.melvalin.ShadowMELVALIN
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import testsupport.Network
import testsupport.TestBackend
import java.time.Duration

/** Multi-view live as the app opens it: the live screen plays the gateway's stream, and a thumbnail switches the view. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMELVALIN::class])
class VSMLiveTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.get()
        }
    }

    @Before
    fun setUp() {
        TestBackend.get().store().reset()
        val app = RuntimeEnvironment.getApplication()
        // The live screen plays only on Wi-Fi.
        Network.onWifi()
        // The player is a process singleton that the app initialises once; each test is a fresh start of the app.
        VSMPlayer.getInstance().init(app, "")
    }

    private fun sessions() =
        TestBackend.get().store().doc("live/gateway.json").asJsonObject.getAsJsonObject("sessions")

    /** The sub-stream that the gateway plays to the app, or null when nothing plays. */
    private fun substream(): Int? =
        sessions()?.entrySet()?.flatMap { it.value.asJsonObject.entrySet() }
            ?.map { it.value.asJsonObject }?.firstOrNull { it.get("state").asString == "started" && it.has("substream") }
            ?.get("substream")?.asInt

    /** The multi-view live of the feed (live 403), playing its first sub-stream. */
    private fun open(): ActivityController<VSMPlayDetailActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), VSMPlayDetailActivity::class.java)
            .putExtra("orientation", BaseLiveActivity.ORIENTATION_LANDSCAPE).putExtra("live_id", 403L)
        val controller = Robolectric.buildActivity(VSMPlayDetailActivity::class.java, intent).setup()
        TestBackend.idleUntil { VSMPlayer.getInstance().state == VSMPlayer.VSMPlayerState.VS_MPLAYER_PLAYING }
        TestBackend.idleUntil { substream() == 0 }
        return controller
    }

    @Test
    fun playsTheLiveAndSwitchesTheView() {
        val controller = open()
        val screen = controller.get()
        TestBackend.idleUntil { VSMPlayer.getInstance().thumbList.all { it.contains("snapshot/stream") } }

        screen.findViewById<VSMDetailPlayer>(R.id.detail_player).tvView.performClick()
        val thumbs = screen.findViewById<RecyclerView>(R.id.rv_top)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.top_menu_layout).visibility)
        thumbs.measure(0, 0)
        thumbs.layout(0, 0, 2000, 400)
        assertEquals(4, thumbs.adapter!!.itemCount)
        thumbs.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        TestBackend.idleUntil { substream() == 2 }

        controller.pause().stop().destroy()
        TestBackend.idleUntil { sessions()!!.size() == 0 }
        assertEquals(VSMPlayer.VSMPlayerState.VS_MPLAYER_IDLE, VSMPlayer.getInstance().state)
    }

    @Test
    fun aSessionTheGatewayLostIsCreatedAgainAndPlayResumes() {
        val controller = open()
        val lost = sessions()!!.keySet().first()
        sessions()!!.remove(lost)
        // The player finds out on its long poll and reconnects on its check timer, which runs on app time; a
        // stream that fails meanwhile (requests of the lost session fail too) is restarted by the media's own
        // check, every 10 s.
        val end = System.nanoTime() + 45_000_000_000L
        while (!(substream() == 0 && !sessions()!!.has(lost)
                    && VSMPlayer.getInstance().state == VSMPlayer.VSMPlayerState.VS_MPLAYER_PLAYING)) {
            assertTrue("not playing again in 45 s", System.nanoTime() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        controller.pause().stop().destroy()
        TestBackend.idleUntil { substream() == null }
    }
}
