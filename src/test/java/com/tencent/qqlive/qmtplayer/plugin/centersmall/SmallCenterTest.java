/*
 * Shows and hides the panels with a request event and checks two things each time: the centre
 * container's visibility, and the showing flag that it publishes as shared plug-in info for the
 * other plug-ins.
 */
package com.tencent.qqlive.qmtplayer.plugin.centersmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.plugin.common.IQMTSmallCenterContainerPluginInfo;
import com.tencent.qqlive.qmtplayer.PluginPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The small-screen centre controls come and go with the panels, and tell the other plug-ins whether they show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallCenterTest {

    @Test
    public void centreControlsFollowThePanels() {
        PluginPlayer player = PluginPlayer.longVideo(QMTSmallCenterContainerPlugin.class, QMTPanelVisibilityPlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        // The shared info is fetched once, before the panels change. The same object must answer
        // after each later post, so it has to reflect the current state rather than a snapshot.
        IQMTSmallCenterContainerPluginInfo info = player.core.getPluginInfo(IQMTSmallCenterContainerPluginInfo.class);
        player.post(new RequestSetPanelVisibilityEvent(true));
        QMTSmallCenterContainerPluginVM centre = PluginPlayer.field(
                player.plugin(QMTSmallCenterContainerPlugin.class), "mContainerPluginVM");
        assertEquals(View.VISIBLE, centre.getVisibility());
        assertTrue(info.isViewShowing());

        // post idles the player, so the hide has fully run before the visibility and the flag are
        // read.
        player.post(new RequestSetPanelVisibilityEvent(false));
        assertEquals(View.GONE, centre.getVisibility());
        assertFalse(info.isViewShowing());
    }
}
