package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.qmtplayer.PluginPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Switching to HDR Plus shows the switch overlay with its text; the prepared HDR Plus video finishes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefinitionSwitchAnimationTest {

    @Test
    public void hdrPlusSwitchShowsAndFinishes() {
        PluginPlayer player = PluginPlayer.longVideo(DefinitionSwitchAnimationPlugin.class);
        VMTVideoInfo video = PluginPlayer.video("https://media.example/hdr/master.m3u8");
        video.definition = VMTDefinition.HDR_PLUS;
        player.post(new DefinitionAnimationEvent(video));
        PluginPlayer.idleFor(200);

        View overlay = player.activity.findViewById(R.id.dolby_switch_text).getRootView();
        TextView text = overlay.findViewById(R.id.dolby_switch_text);
        assertNotNull(text);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.dolby_mask).getVisibility());
        assertEquals(player.activity.getString(R.string.hdr_plus_is_switching), text.getText().toString());

        player.play(video);
        assertEquals(VMTDefinition.HDR_PLUS, player.info().getDefinition().get());
        assertEquals(player.activity.getString(R.string.hdr_plus_switch_finish), text.getText().toString());
        assertEquals(View.GONE, overlay.findViewById(R.id.dolby_mask).getVisibility());
    }
}
