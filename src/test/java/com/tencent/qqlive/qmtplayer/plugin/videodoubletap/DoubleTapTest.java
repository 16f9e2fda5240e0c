/*
 * Sends two double-tap gesture events, each with the gesture plug-in as its poster, to a playing
 * video. The first must pause the video and attach a tip with the paused text. The second must
 * resume playback and leave the tip either detached or not visible.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodoubletap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;
import com.tencent.qqlive.plugin.gesture.event.OnQMTDoubleTapEvent;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin;
import com.tencent.qqlive.qmtplayer.PluginPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A double tap pauses the playing video with a "paused" tip, and the next double tap resumes it and takes the tip
 * away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoubleTapTest {

    @Test
    public void doubleTapPausesWithTipAndResumes() {
        PluginPlayer player = new PluginPlayer(null, null, QMTVideoDoubleClickPlugin.class, QMTTipsManagerPlugin.class,
                QMTPlayerGesturePlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        QMTPlayerGesturePlugin gestures = player.plugin(QMTPlayerGesturePlugin.class);

        // The gesture plug-in is passed along with the event as its poster. Unlike post, postEvent
        // on the core does not idle, so idle is called right after it.
        player.core.postEvent(gestures, new OnQMTDoubleTapEvent(10, 10, null));
        PluginPlayer.idle();
        assertTrue(player.info().isPausing());
        QMTVideoDoubleClickToastTip tip = PluginPlayer.field(player.plugin(QMTVideoDoubleClickPlugin.class),
                "mDoubleClickToastTip");
        assertTrue(tip.isAttachedToWindow());
        TextView text = tip.findViewById(R.id.content_text);
        assertTrue(text.getText().toString().equals(player.activity.getString(R.string.has_paused)));

        player.core.postEvent(gestures, new OnQMTDoubleTapEvent(10, 10, null));
        PluginPlayer.idle();
        assertTrue(player.info().isPlaying());
        // The check passes whether the tip was removed from the window or only hidden.
        assertFalse(tip.isAttachedToWindow() && tip.getVisibility() == View.VISIBLE);
    }
}
