/*
 * Robolectric tests of the picture-in-picture plugin. The first test builds a long-video player
 * with the PiP, small-center container, panel-visibility and screen-mode plugins. It reaches the
 * plugin's private view models by field name, then drives them with a click, posted mode-change
 * events and a media-control broadcast, checking the activity, the shared PiP info and the window
 * view. The second test binds and unbinds a tips view by hand to check that unbinding cuts it off
 * from later view-model changes.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.BasePipShareInfo;
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin;
import com.tencent.qqlive.qmtplayer.PluginPlayer;
import com.tencent.qqlive.qmtplayer.plugin.centersmall.QMTSmallCenterContainerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The picture-in-picture entry of the small-screen controls puts the page into picture-in-picture; there the window
 * shows the progress, its pause action pauses the video, and leaving takes the window's views away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PipTest {

    @Test
    public void entryEntersPipWhereTheWindowControlsPlayback() {
        // The shadow package manager reports no picture-in-picture feature unless it is set here,
        // so this makes the device look PiP-capable to the code under test.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        PluginPlayer player = PluginPlayer.longVideo(QMTPipPlugin.class, QMTSmallCenterContainerPlugin.class,
                QMTPanelVisibilityPlugin.class, QMTScreenModePlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        // The control panels are shown first so the entry view is visible and can take the click.
        player.post(new RequestSetPanelVisibilityEvent(true));
        QMTPipPlugin pip = player.plugin(QMTPipPlugin.class);
        // mEntryComponentViewModel is private; PluginPlayer.field reads it by name, so renaming
        // that field breaks this test.
        PipEntryComponentViewModel entry = PluginPlayer.field(pip, "mEntryComponentViewModel");
        assertEquals(View.VISIBLE, entry.getView().getVisibility());

        entry.getView().performClick();
        // Runs the queued main-looper tasks so the click's effects are in place before the checks.
        PluginPlayer.idle();
        assertTrue(player.activity.isInPictureInPictureMode());
        // A null latest toast shows the click raised no toast on the way into picture-in-picture.
        assertNull(ShadowToast.getLatestToast());
        BasePipShareInfo info = player.core.getPluginInfo(BasePipShareInfo.class);
        assertTrue(info.inPip());

        // The mode-change event is posted directly rather than waiting on the activity, so the
        // plugin sets up its window views now.
        player.post(new QMTOnPipChangeEvent(true));
        QMTPipPluginViewModel window = PluginPlayer.field(pip, "mPipPluginViewModel");
        assertEquals(View.VISIBLE, window.getVisibility());
        // The window's actions arrive as a media_control broadcast; control type 2 is the one the
        // test expects to pause, and idle() lets the receiver run.
        player.activity.sendBroadcast(new Intent("media_control").putExtra("control_type", 2));
        PluginPlayer.idle();
        assertTrue(player.info().isPausing());

        // Leaving is signalled the same way; the shared info and the window visibility follow at
        // once, with no idle() needed.
        player.post(new QMTOnPipChangeEvent(false));
        assertFalse(info.inPip());
        assertEquals(View.GONE, window.getVisibility());
    }

    /** A tips view that was unbound no longer follows the view model it had. */
    @Test
    public void anUnboundTipsViewStopsFollowingItsViewModel() throws ReflectiveOperationException {
        PluginPlayer player = PluginPlayer.longVideo(QMTPipPlugin.class);
        // The view model is built directly on the player's plugin, so the view can be bound to it
        // in isolation.
        PipTipsComponentViewModel model = new PipTipsComponentViewModel(player.plugin(QMTPipPlugin.class));
        PipTipsView tips = new PipTipsView();
        // performCreateView is reached through reflection with setAccessible, to create the tips
        // view's root with a null parent before binding.
        Method create = VMTBaseView.class.getDeclaredMethod("performCreateView", LayoutInflater.class, ViewGroup.class);
        create.setAccessible(true);
        create.invoke(tips, LayoutInflater.from(player.activity), null);
        tips.onBindViewModel(model);
        // Set while bound, so the text becomes "a".
        model.mTipsField.set("a");
        tips.onUnbindViewModel();
        // Set after unbinding; this value must not reach the TextView.
        model.mTipsField.set("b");
        // Runs any posted update, so a late delivery of "b" would show up in the assertion.
        PluginPlayer.idle();
        assertEquals("a", ((TextView) tips.getView()).getText().toString());
    }
}
