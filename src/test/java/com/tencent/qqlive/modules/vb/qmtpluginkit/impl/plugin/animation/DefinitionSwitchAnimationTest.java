/*
 * Builds a long-video PluginPlayer with the definition switch animation, definition, large title
 * bar and panel visibility plugins, then plays an HLS address and makes the panel visible. A click
 * on the HDR Plus top button must set the video info's definition to HDR_PLUS and show the
 * animation overlay with its mask and switching text. Playing the same video info again stands for
 * the prepared HDR Plus video, after which the overlay shows the finish text and hides its mask.
 * Private view models are reached by field name through PluginPlayer.field.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.qmtplayer.PluginPlayer;
import com.tencent.qqlive.qmtplayer.plugin.titlebar.QMTLargeTitleBarPlugin;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionPlugin;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.topbutton.VideoDefinitionTopButtonComponentViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The HDR Plus button of the full-screen title bar starts the switch animation with its text; the prepared HDR Plus
 * video finishes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefinitionSwitchAnimationTest {

    @Test
    public void hdrPlusButtonSwitchShowsAndFinishes() {
        PluginPlayer player = PluginPlayer.longVideo(DefinitionSwitchAnimationPlugin.class, VideoDefinitionPlugin.class,
                QMTLargeTitleBarPlugin.class, QMTPanelVisibilityPlugin.class);
        VMTVideoInfo video = player.play(PluginPlayer.video("https://media.example/hdr/master.m3u8"));
        // The panel is made visible first, so that the title bar's HDR Plus button is shown when
        // it is clicked.
        player.post(new RequestSetPanelVisibilityEvent(true));
        VideoDefinitionTopButtonComponentViewModel hdrPlus = PluginPlayer.field(
                player.plugin(VideoDefinitionPlugin.class), "mVideoDefinitionTopButtonComponentViewModel");
        hdrPlus.getView().performClick();
        // Lets the work posted by the click run for 200 ms before the definition is read.
        PluginPlayer.idleFor(200);
        assertEquals(VMTDefinition.HDR_PLUS, video.definition);

        DefinitionSwitchAnimationPlugin plugin = player.plugin(DefinitionSwitchAnimationPlugin.class);
        // The overlay view is taken from the plugin's private HDR Plus view model, and the text
        // and mask are found inside it.
        View overlay = PluginPlayer.<BaseDefinitionAnimationVM>field(plugin, "mHDRPlusSwitchAnimationVM").getView();
        TextView text = overlay.findViewById(R.id.dolby_switch_text);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.dolby_mask).getVisibility());
        assertEquals(player.activity.getString(R.string.hdr_plus_is_switching), text.getText().toString());

        // Playing the same info again, now carrying HDR_PLUS, is what brings the finish text and
        // hides the mask.
        player.play(video);
        assertEquals(VMTDefinition.HDR_PLUS, player.info().getDefinition().get());
        assertEquals(player.activity.getString(R.string.hdr_plus_switch_finish), text.getText().toString());
        assertEquals(View.GONE, overlay.findViewById(R.id.dolby_mask).getVisibility());
    }
}
