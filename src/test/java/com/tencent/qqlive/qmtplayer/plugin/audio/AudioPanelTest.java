package com.tencent.qqlive.qmtplayer.plugin.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.qmtplayer.PluginPlayer;
import com.tencent.qqlive.qmtplayer.plugin.audio.event.HideAudioPanelEvent;
import com.tencent.qqlive.qmtplayer.plugin.audio.event.QMTAudioPlayerViewExtendFinishEvent;
import com.tencent.qqlive.tvkplayer.api.TVKMediaPlayerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/**
 * When the player has grown into its audio layout the audio panel shows the poster and a play icon that pauses and
 * resumes the sound and follows the playback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPanelTest {

    @Test
    public void audioPanelPlayIconPausesAndResumes() {
        // The poster is downloaded in the background; offline here, it is not fetched.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        PluginPlayer player = PluginPlayer.longVideo(QMTAudioPanelPlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        player.post(new QMTAudioPlayerViewExtendFinishEvent());
        AudioPanelVM panel = PluginPlayer.field(player.plugin(QMTAudioPanelPlugin.class), "mAudioPanelVM");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("https://images.example/preview.png", panel.posterField.get());
        View icon = panel.getView().findViewById(R.id.audio_player_play_icon);
        assertTrue(icon.isSelected());

        panel.getView().findViewById(R.id.audio_player_play_icon_layout).performClick();
        PluginPlayer.idle();
        assertTrue(player.info().isPausing());
        assertFalse(icon.isSelected());

        panel.getView().findViewById(R.id.audio_player_play_icon_layout).performClick();
        PluginPlayer.idle();
        assertTrue(player.info().isPlaying());
        assertTrue(icon.isSelected());

        // At the end of the video the icon offers to play again.
        PluginPlayer.setDuration(1000);
        PluginPlayer.idleFor(1500);
        assertEquals(VMTPlayerState.COMPLETION, player.info().getState());
        assertFalse(icon.isSelected());

        player.post(new HideAudioPanelEvent());
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** HDR-plus sound on adds the surround effect to the player, off takes it away. */
    @Test
    public void hdrPlusSoundAddsAndRemovesTheSurroundEffect() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        PluginPlayer player = PluginPlayer.longVideo(QMTAudioPanelPlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        QMTAudioPanelPlugin plugin = player.plugin(QMTAudioPanelPlugin.class);
        List<?> effects = PluginPlayer.field(TVKMediaPlayerStandIn.lastCreated().getAudioFxProcessor(), "effects");

        plugin.requestHDRPlusAudio(true);
        PluginPlayer.idle();
        assertEquals(1, effects.size());
        plugin.requestHDRPlusAudio(false);
        PluginPlayer.idle();
        assertTrue(effects.isEmpty());
    }
}
