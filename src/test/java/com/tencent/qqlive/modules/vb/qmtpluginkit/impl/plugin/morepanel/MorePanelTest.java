/*
 * A helper builds a long-video PluginPlayer with the screen mode, rotate, visibility, title bar,
 * more, more-panel, back-play and repeat plugins. It plays a video, switches to full screen, shows
 * the panel and clicks the more button. One test finds the repeat icon inside the panel's flexbox,
 * turns looping on, and closes the panel with a click on the panel view itself. The other test
 * clicks the background-play item and checks the plugin info, the toast and the selected text.
 * Private receivers and view models are reached by field name through PluginPlayer.field.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin.QMTBackPlayPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.QMTMorePlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.component.MoreButtonComponentViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.repeaticon.QMTMorePanelRepeatReceiver;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.repeaticon.RepeatIconViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.plugin.common.IQMTBackPlayPluginInfo;
import com.tencent.qqlive.plugin.repeatplay.QMTRepeatPlayPlugin;
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin;
import com.tencent.qqlive.plugin.screenrotate.QMTPlayerRotatePlugin;
import com.tencent.qqlive.qmtplayer.PluginPlayer;
import com.tencent.qqlive.qmtplayer.plugin.titlebar.QMTLargeTitleBarPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * In full screen the title bar's "more" button opens the more panel with its entries: the repeat entry makes the
 * video loop, the background-play entry keeps it playing in the background, and a tap on a blank part closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MorePanelTest {

    /**
     * Each test gets a fresh player. The more button is reached through QMTMorePlugin's receiver
     * and clicked once full screen and panel visibility are set, and idle lets the panel open
     * before the player is returned.
     */
    private static PluginPlayer openMorePanel() {
        PluginPlayer player = PluginPlayer.longVideo(QMTScreenModePlugin.class, QMTPlayerRotatePlugin.class,
                QMTPanelVisibilityPlugin.class, QMTLargeTitleBarPlugin.class, QMTMorePlugin.class,
                QMTMorePanelPlugin.class, QMTBackPlayPlugin.class,
                new VMTPluginItem(QMTRepeatPlayPlugin.class, QMTMorePanelRepeatReceiver.class, null));
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        player.fullScreen();
        player.post(new RequestSetPanelVisibilityEvent(true));
        MoreButtonComponentViewModel more = PluginPlayer.field(
                PluginPlayer.field(player.plugin(QMTMorePlugin.class), "mReceiver"), "mMoreButtonViewModel");
        more.getView().performClick();
        PluginPlayer.idle();
        return player;
    }

    @Test
    public void moreButtonOpensThePanelAndRepeatMakesTheVideoLoop() {
        PluginPlayer player = openMorePanel();
        // getMoreButtonViewModel of the more-panel plugin returns the panel's view model, whose
        // visibility tells whether the panel is open.
        QMTMorePanelPluginViewModel panel = player.plugin(QMTMorePanelPlugin.class).getMoreButtonViewModel();
        assertEquals(View.VISIBLE, panel.getVisibility());

        RepeatIconViewModel repeat = PluginPlayer.field(
                PluginPlayer.field(player.plugin(QMTRepeatPlayPlugin.class), "mReceiver"), "mRepeatIconVM");
        // The icon's parent must be the panel's MorePanelFlexbox, which shows that the repeat
        // entry sits inside the more panel.
        assertTrue(repeat.getView().getParent() instanceof com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.view.MorePanelFlexbox);
        repeat.getView().performClick();
        PluginPlayer.idle();
        // getCurRepeatState turning true after the click and idle is what the loop check rests on.
        assertTrue(player.plugin(QMTRepeatPlayPlugin.class).getCurRepeatState());

        // A click on the panel view itself, rather than on an entry, stands for the tap on a blank
        // part and must close the panel.
        panel.getView().performClick();
        PluginPlayer.idle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void backPlayEntryKeepsPlayingInTheBackground() {
        PluginPlayer player = openMorePanel();
        View entry = player.plugin(QMTMorePanelPlugin.class).getMoreButtonViewModel().getView()
                .findViewById(R.id.audio_bg_play_icon);
        // The icon's parent is the entry item, so the parent is what gets clicked, and its text
        // child is checked later as selected.
        View item = (View) entry.getParent();
        item.performClick();
        PluginPlayer.idle();
        IQMTBackPlayPluginInfo info = player.core.getPluginInfo(IQMTBackPlayPluginInfo.class);
        // isPlayBackground holds a Boolean wrapper; comparing it with Boolean.TRUE also fails when
        // the value is null.
        assertEquals(Boolean.TRUE, info.isPlayBackground().get());
        assertEquals(player.activity.getString(R.string.current_cloum_will_keep_play_background),
                ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) item.findViewById(R.id.audio_bg_play_text)).isSelected());
    }
}
