/*
 * Tests of the speed plugin. The first builds a player whose speed plugin is paired with
 * VideoSpeedPlayReceiver, opens the speed panel from the bar's button and picks 1.5x. It then
 * checks the play speed, the button label, the panel and the toast. The second builds the normal
 * speed choice view alone and checks which speed buttons stay visible as the casting limit
 * changes.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.button.SpeedButtonComponentViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.normalspeed.NormalSpeedChoiceView;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayPlugin;
import com.tencent.qqlive.qmtplayer.PluginPlayer;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.QMTLargeBottomBarPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The speed button of the full-screen bar opens the speed panel; picking a speed plays at it and labels the button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoSpeedTest {

    @Test
    public void pickingASpeedFromThePanelPlaysAtIt() {
        // The speed plugin is installed through a VMTPluginItem that pairs it with
        // VideoSpeedPlayReceiver; that pairing is what lets mReceiver below be read as that type.
        PluginPlayer player = new PluginPlayer(null, null, QMTLargeBottomBarPlugin.class, QMTPanelVisibilityPlugin.class,
                new VMTPluginItem(QMTSpeedPlayPlugin.class, VideoSpeedPlayReceiver.class, null));
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        player.post(new RequestSetPanelVisibilityEvent(true));
        VideoSpeedPlayReceiver receiver = PluginPlayer.field(player.plugin(QMTSpeedPlayPlugin.class), "mReceiver");
        SpeedButtonComponentViewModel button = PluginPlayer.field(receiver, "mSpeedButtonComponentViewModel");
        // The button's view is itself the TextView, so its text is the label under test.
        TextView buttonText = (TextView) button.getView();
        // Before any pick, the button shows the generic multi-speed label rather than a ratio.
        assertEquals(player.activity.getString(R.string.multi_speed), buttonText.getText().toString());

        buttonText.performClick();
        PluginPlayer.idle();
        // The panel view model is read from the receiver only after the click has opened it.
        VideoSpeedViewModel panel = PluginPlayer.field(receiver, "mVideoDetailSpeedViewModel");
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The 1.5x button is found by id inside the panel's own view.
        panel.getView().findViewById(R.id.speed_play_1_5x).performClick();
        PluginPlayer.idle();
        assertEquals(1.5f, player.info().getPlaySpeedRatio(), 0.001f);
        assertEquals("1.5X", buttonText.getText().toString());
        assertEquals(View.GONE, panel.getVisibility());
        // speed_changed_to_xx is a format string; the toast must equal it with "1.5" in its
        // placeholder.
        assertEquals(String.format(player.activity.getString(R.string.speed_changed_to_xx), "1.5"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whileCastingOnlySpeedsTheTvCanPlayAreOffered() {
        // The choice view is built on the application context, with no player behind it.
        NormalSpeedChoiceView choices = new NormalSpeedChoiceView(RuntimeEnvironment.getApplication());
        // After initView(false), the full set of buttons is offered, 3x included.
        choices.initView(false);
        assertEquals(View.VISIBLE, choices.findViewById(R.id.speed_play_3x).getVisibility());
        // With casting on, the test expects buttons above the given maximum to hide: at 2.0f, 2x
        // stays and 3x goes; at 1.5f, 2x goes too.
        choices.initSpeedButtons(true, 2.0f);
        assertEquals(View.VISIBLE, choices.findViewById(R.id.speed_play_2x).getVisibility());
        assertEquals(View.GONE, choices.findViewById(R.id.speed_play_3x).getVisibility());
        choices.initSpeedButtons(true, 1.5f);
        assertEquals(View.GONE, choices.findViewById(R.id.speed_play_2x).getVisibility());
    }
}
