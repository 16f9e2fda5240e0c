/*
 * Checks the short-video player setups, building each host from an app config's data sources,
 * interceptor priorities and screen-mode-0 plug-in items. The tests drive taps, seek events and
 * progress-bar touches, then read views found under the player's root. The immersive config covers
 * tap to pause and play with the play icon, the preview time shown while seeking or dragging the
 * progress bar, keeping a seek from going before the start, and restyling the bar from a data
 * source added during playback. The feed config covers the remaining-time label.
 */
package com.tencent.qqlive.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowPlayerNativeInit;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowYT;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.plugin.common.PaddingInfo;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageResumeEvent;
import com.tencent.qqlive.plugin.common.event.seek.OnQMTSeekProgressEvent;
import com.tencent.qqlive.plugin.common.event.seek.OnQMTStopSeekProgressEvent;
import com.tencent.qqlive.plugin.gesture.PlayerGestureView;
import com.tencent.qqlive.plugin.shortvideoprogress.IShortVideoProgressPluginDataSource;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.PlayProcessBar;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.duration.durationview.DurationTextView;
import com.tencent.qqlive.svpplayer.PlayerConfig;
import com.tencent.qqlive.svpplayer.datasource.ShortVideoDataSourceProvider;
import com.tencent.qqlive.svpplayer.pluginconfig.ShortVideoFeedPlayerConfig;
import com.tencent.qqlive.svpplayer.pluginconfig.ShortVideoImmersivePlayerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Plug-ins of the short-video configurations (immersive and feed), installed as those configurations install them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
public class ShortVideoPluginsTest {
    private static final String URL = "https://media.example/short/1.mp4";

    /** A player as the app's config makes it, on a page that is showing. */
    private static PluginHost player(PlayerConfig<?> config) {
        PluginHost host = new PluginHost(config.dataSourceProvider(), config.interceptorConfigFactory(),
                config.pluginItemListWithScreenMode(0).toArray(new VMTPluginItem[0]));
        // The page is resumed before any step, so each test begins on a page that is showing.
        host.page(new QMTOnPageResumeEvent());
        return host;
    }

    private static PluginHost immersive() {
        return player(new ShortVideoImmersivePlayerConfig());
    }

    @Test
    public void aTapPausesWithThePlayIconAndAnotherPlays() {
        PluginHost host = immersive();
        host.play(URL);
        PlayerGestureView gestures = host.view(PlayerGestureView.class);
        // A tap on the gesture view is expected to pause, and the icon's container to be visible
        // while paused.
        tap(gestures);
        assertEquals(VMTPlayerState.PAUSED, host.info().getState());
        // view() returns the first ImageView in a depth-first walk from the root view, so this
        // relies on the play icon being that first ImageView; its parent is the view whose
        // visibility toggles.
        View icon = (View) host.view(ImageView.class).getParent();
        assertEquals(View.VISIBLE, icon.getVisibility());
        tap(gestures);
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
        // INVISIBLE rather than GONE is expected, so the container keeps its place in the layout
        // while hidden.
        assertEquals(View.INVISIBLE, icon.getVisibility());
    }

    // touch() does not idle the looper, so the idle here lets the tap's effects run before the
    // state is checked.
    private static void tap(View view) {
        PluginHost.touch(view, MotionEvent.ACTION_DOWN, 100, 100, 0);
        PluginHost.touch(view, MotionEvent.ACTION_UP, 100, 100, 50);
        PluginHost.idle();
    }

    @Test
    public void seekingShowsThePreviewTimeUntilTheSeekEnds() {
        PluginHost host = immersive();
        host.play(URL);
        // The seek event is posted by the page plug-in; 75,000 ms is 75 s, shown as 01:15, one
        // minute and 15 seconds.
        host.page(new OnQMTSeekProgressEvent(75_000));
        DurationTextView time = host.view(DurationTextView.class);
        assertTrue(time.isShown());
        assertEquals("01:15", time.getText().toString().trim());
        // The stop event carries the same position; after it the preview label is expected to be
        // hidden.
        host.page(new OnQMTStopSeekProgressEvent(75_000));
        assertFalse(time.isShown());
    }

    @Test
    public void draggingTheProgressBarPreviewsTheSeek() {
        PluginHost host = immersive();
        host.play(URL);
        SeekBar bar = host.view(PlayProcessBar.class);
        // isShown() needs the bar and all its ancestors visible, so the bar must be on screen
        // before touches are sent to it.
        assertTrue(bar.isShown());
        float y = bar.getHeight() / 2f;
        // The down lands 10 px from the left and the move reaches the middle of the bar; no up is
        // sent yet, so the preview time must already show during the drag.
        PluginHost.touch(bar, MotionEvent.ACTION_DOWN, 10, y, 0);
        PluginHost.touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 50);
        PluginHost.idle();
        DurationTextView time = host.view(DurationTextView.class);
        assertTrue(time.isShown());
        // Lifting the finger ends the drag, after which the preview label is expected to hide.
        PluginHost.touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 100);
        PluginHost.idle();
        assertFalse(time.isShown());
    }

    /** A release at the end seeks 3 s back, but never before the start: here the length is not known yet (0). */
    @Test
    public void aTapOnTheProgressBarNeverSeeksBeforeTheStart() {
        PluginHost host = immersive();
        host.play(URL);
        SeekBar bar = host.view(PlayProcessBar.class);
        // Down and up are both at x 0; the expected last seek time is 0 rather than a value 3 s
        // before the start.
        PluginHost.touch(bar, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2f, 0);
        PluginHost.touch(bar, MotionEvent.ACTION_UP, 0, bar.getHeight() / 2f, 50);
        PluginHost.idle();
        assertEquals(0, host.info().getLastSeekToTime());
    }

    @Test
    public void theFeedShowsTheRemainingTime() {
        PluginHost host = player(new ShortVideoFeedPlayerConfig());
        host.play(URL);
        DurationTextView remaining = host.view(DurationTextView.class);
        assertTrue(remaining.isShown());
        // The feed label shows remaining time; with no length known in this setup it reads 00:00.
        assertEquals("00:00", remaining.getText().toString().trim());
    }

    /** A style source given to a playing player sets both the bar's look and its thumb. */
    @Test
    public void aNewProgressStyleSetsTheBarAndItsThumb() {
        ShortVideoImmersivePlayerConfig config = new ShortVideoImmersivePlayerConfig();
        // The provider is kept so a data source can be added after the host is built; unlike
        // player(), this host's page is not resumed.
        ShortVideoDataSourceProvider sources = config.dataSourceProvider();
        PluginHost host = new PluginHost(sources, config.interceptorConfigFactory(),
                config.pluginItemListWithScreenMode(0).toArray(new VMTPluginItem[0]));
        host.play(URL);
        Drawable style = new ColorDrawable(Color.RED);
        Drawable thumb = new ColorDrawable(Color.BLUE);
        // The source is added only after play, so the plug-in must pick up a data source that
        // arrives on a playing player.
        sources.putDataSource(new IShortVideoProgressPluginDataSource() {
            public Drawable getProgressBarStyle() {
                return style;
            }

            public Drawable getProgressThumbStyle() {
                return thumb;
            }

            // Height and padding return null; the test checks only the two drawables.
            public Float getProgressHeight() {
                return null;
            }

            public PaddingInfo getProgressPadding() {
                return null;
            }
        });
        // Idling lets any update posted after the new data source runs before the bar is read.
        PluginHost.idle();
        SeekBar bar = host.view(PlayProcessBar.class);
        // assertSame demands the exact drawable instances from the source, not copies or wrappers.
        assertSame(style, bar.getProgressDrawable());
        assertSame(thumb, bar.getThumb());
    }
}
