/*
 * Runs long-video plug-ins inside PluginHost. Each test adds its own plug-ins after the four that
 * longVideo() always installs, and a page resume is posted first. A test plays a URL and then
 * drives the plug-ins through posted request events, simulated touches, broadcasts, sensor events,
 * configuration changes or advanced looper time. It then checks what changed: requested
 * orientation, screen and stretch mode, play speed, loop type, player state, window brightness,
 * stream volume, and tip or toast views. PluginHost.idle() drains the main looper after the steps
 * whose effects are queued.
 */
package com.tencent.qqlive.plugin;

import static com.tencent.qqlive.plugin.PluginHost.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfoImpl;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestLoadVideoEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowPlayerNativeInit;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowYT;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor.VMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.plugin.brightvolume.QMTPlayerBrightVolumePlugin;
import com.tencent.qqlive.plugin.centerlarge.QMTCenterContainerPlugin;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.fastseek.QMTPlayerSeekFastPlugin;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageResumeEvent;
import com.tencent.qqlive.plugin.common.event.activity.RequestBackClickEvent;
import com.tencent.qqlive.plugin.gesture.PlayerGestureView;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;
import com.tencent.qqlive.plugin.gesture.event.OnQMTDoubleTapEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTSingleTapUpEvent;
import com.tencent.qqlive.plugin.headset.QMTHeadsetPlugin;
import com.tencent.qqlive.plugin.lockscreen.QMTLockScreenPlugin;
import com.tencent.qqlive.plugin.lockscreen.RequestLockScreenEvent;
import com.tencent.qqlive.plugin.lockscreen.RequestUnLockScreenEvent;
import com.tencent.qqlive.plugin.lockscreen.mask.QMTPlayerLockScreenRootView;
import com.tencent.qqlive.plugin.network.QMTNetworkPlugin;
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin;
import com.tencent.qqlive.plugin.playerarbiterplugin.QMTPlayerArbiterPlugin;
import com.tencent.qqlive.plugin.playererror.QMTPlayerErrorPlugin;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayPlugin;
import com.tencent.qqlive.plugin.playrate.event.RequestSpeedPlayChangeEvent;
import com.tencent.qqlive.plugin.repeatplay.QMTRepeatPlayPlugin;
import com.tencent.qqlive.plugin.repeatplay.event.RequestRepeatPlayEvent;
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin;
import com.tencent.qqlive.plugin.screenmanager.event.RequestFullScreenEvent;
import com.tencent.qqlive.plugin.screenrotate.QMTPlayerRotatePlugin;
import com.tencent.qqlive.plugin.screenrotate.sensor.SensorOrientationObserver;
import com.tencent.qqlive.plugin.stretch.QMTStretchPlugin;
import com.tencent.qqlive.plugin.stretch.RequestStretchPlayerEvent;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPluginInfo;
import com.tencent.qqlive.plugin.tipsmanager.R;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTDefaultErrorTipView;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTDefaultLoadingTipView;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.QMTPlayerTopToastView;
import com.tencent.qqlive.plugin.weaknetwork.WeakNetworkTipsPlugin;
import com.tencent.qqlive.qmtplayer.plugin.videodoubletap.QMTVideoDoubleClickPlugin;
import com.tencent.qqlive.svpplayer.IntentInterceptorFactoryKt;
import com.tencent.qqlive.svpplayer.datasource.LongVideoDataSourceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Plug-ins of the long-video configuration (svpplayer's LongVideoPlayerConfig), installed as it installs them with
 * the app's interceptor priorities, driven by the player's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
public class LongVideoPluginsTest {
    private static final String URL = "https://media.example/v/master.m3u8";

    /** The interceptor priorities of the app's long-video configuration. */
    static VMTInterceptorPriorityConfigFactory priorities() {
        // Shared with DefinitionPluginTest, which adds its own definition config on top of the
        // factory returned here.
        return IntentInterceptorFactoryKt.createInterceptorFactory();
    }

    private static PluginHost longVideo(Class<?>... plugins) {
        // Four fixed slots plus one per requested plug-in. With two plug-ins the array holds 6
        // items, and the extras go to indexes 4 and 5 in the order given.
        VMTPluginItem[] items = new VMTPluginItem[plugins.length + 4];
        // The arbiter, network, network-interrupt and gesture plug-ins are installed in every test
        // here, ahead of the ones the test names.
        items[0] = item(QMTPlayerArbiterPlugin.class);
        items[1] = item(QMTNetworkPlugin.class);
        items[2] = item(NetworkInterruptPlugin.class);
        items[3] = item(QMTPlayerGesturePlugin.class);
        for (int i = 0; i < plugins.length; i++) {
            items[i + 4] = item(plugins[i]);
        }
        // Plays go through svpplayer's LongVideoDataSourceProvider, with the same priorities as
        // the app's long-video configuration.
        PluginHost host = new PluginHost(new LongVideoDataSourceProvider(), priorities(), items);
        host.page(new QMTOnPageResumeEvent());
        return host;
    }

    private static void rotateTo(PluginHost host, String qualifier) {
        // Acts as the device turning after an orientation request. Setting the qualifier ("land"
        // or "port") changes the resources' configuration, and dispatching it from the decor view
        // lets the views below react before the looper is drained.
        RuntimeEnvironment.setQualifiers(qualifier);
        host.activity.getWindow().getDecorView().dispatchConfigurationChanged(
                host.activity.getResources().getConfiguration());
        PluginHost.idle();
    }

    @Test
    public void fullScreenTurnsTheScreenAndBackReturnsToSmall() {
        PluginHost host = longVideo(QMTScreenModePlugin.class, QMTPlayerRotatePlugin.class);
        host.play(URL);
        IQMTScreenModePluginInfo screen = host.core.getPluginInfo(IQMTScreenModePluginInfo.class);
        host.post(new RequestFullScreenEvent());
        // The full-screen request only asks for landscape. The screen mode is checked after the
        // configuration has actually turned.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        rotateTo(host, "land");
        assertFalse(screen.isSmallScreen());
        // 2 is the screen mode reported once the turn to landscape has been dispatched.
        assertEquals(2, screen.getScreenMode());

        // A one-element array, because the lambda can only capture effectively final locals.
        boolean[] leftPage = {false};
        host.post(new RequestBackClickEvent().setRemedialTask(() -> leftPage[0] = true));
        // Back in full screen leaves full screen: portrait is requested, and after the turn the
        // remedial task has still not run, so the page was not left.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        rotateTo(host, "port");
        assertTrue(screen.isSmallScreen());
        assertFalse(leftPage[0]);
    }

    @Test
    public void turningTheDeviceTurnsTheScreen() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        // Auto-rotate is switched on and an accelerometer is added to the shadow SensorManager
        // before the player starts.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf(sensors).addSensor(accelerometer);
        // The sensor listener is made once per process: this test's sensors need a new one.
        Field normal = Class.forName(SensorOrientationObserver.class.getName() + "$ObserverHolder").getField("NORMAL");
        normal.setAccessible(true);
        Field listener = SensorOrientationObserver.class.getDeclaredField("mOrientationEventListener");
        listener.setAccessible(true);
        listener.set(normal.get(null), null);

        PluginHost host = longVideo(QMTPlayerRotatePlugin.class);
        host.play(URL);
        // Lying on its left side: gravity along the device's x axis.
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {SensorManager.GRAVITY_EARTH, 0, 0}).build());
        // idle() runs whatever the sensor event queued on the main looper before the requested
        // orientation is read.
        PluginHost.idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
    }

    @Test
    public void leftHalfSwipeSetsBrightnessRightHalfSetsVolume() {
        PluginHost host = longVideo(QMTPlayerBrightVolumePlugin.class);
        host.play(URL);
        PlayerGestureView view = host.view(PlayerGestureView.class);
        // The drag runs from 70% of the view's height up to 30%. With a height of 1000 the finger
        // moves from y=700 to y=300, which is an upward swipe.
        float top = view.getHeight() * 0.7f;
        float bottom = view.getHeight() * 0.3f;
        float before = host.activity.getWindow().getAttributes().screenBrightness;
        // x at a quarter of the width keeps the swipe in the left half, and three quarters in the
        // second drag keeps it in the right half.
        PluginHost.drag(view, view.getWidth() * 0.25f, top, view.getWidth() * 0.25f, bottom);
        assertTrue(host.activity.getWindow().getAttributes().screenBrightness > before);

        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 2 so that a rise can be measured. The brightness is saved first to show
        // that the right-half swipe leaves it unchanged within 0.001.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        float brightness = host.activity.getWindow().getAttributes().screenBrightness;
        PluginHost.drag(view, view.getWidth() * 0.75f, top, view.getWidth() * 0.75f, bottom);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        assertEquals(brightness, host.activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void lockedScreenSwallowsTouches() {
        PluginHost host = longVideo(QMTLockScreenPlugin.class, QMTTipsManagerPlugin.class);
        host.play(URL);
        // Recording starts before the lock, so any single tap that got through while locked would
        // show up in this list.
        List<OnQMTSingleTapUpEvent> taps = host.record(OnQMTSingleTapUpEvent.class);
        host.post(new RequestLockScreenEvent());
        View lockRoot = host.view(QMTPlayerLockScreenRootView.class);
        assertTrue(lockRoot.isShown());
        TextView toast = host.view(QMTPlayerTopToastView.class).findViewById(R.id.content_text);
        // Locking also shows the lock_screen string in the top toast view.
        assertEquals(host.activity.getString(R.string.lock_screen), toast.getText().toString());
        tap(host.core.getRootView());
        // The tap on the root view while locked produces no single-tap event.
        assertTrue(taps.isEmpty());

        host.post(new RequestUnLockScreenEvent());
        tap(host.core.getRootView());
        // After unlocking, the same tap yields exactly one event.
        assertEquals(1, taps.size());
    }

    @Test
    public void thePausedTipAndTheLockTipBothGoWhenTheNextVideoLoads() {
        PluginHost host = longVideo(QMTTipsManagerPlugin.class, QMTVideoDoubleClickPlugin.class,
                QMTLockScreenPlugin.class);
        host.play(URL);
        QMTTipsManagerPluginInfo tips = host.core.getPluginInfo(QMTTipsManagerPluginInfo.class);
        // The double tap is posted with the gesture plug-in as sender. Together with the lock
        // toast that follows, it leaves two toast tips showing.
        host.core.postEvent(host.plugin(QMTPlayerGesturePlugin.class), new OnQMTDoubleTapEvent(10, 10, null));
        PluginHost.idle();
        host.post(new RequestLockScreenEvent());
        assertEquals(2, tips.getShowingToastTips().size());
        // The lock toast view is kept so its removal from the layout can be checked after the next
        // play.
        View lockTip = host.view(QMTPlayerTopToastView.class);

        // The "?next" suffix gives the second play a different address from the first.
        host.play(URL + "?next");
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
        assertTrue(tips.getShowingToastTips().isEmpty());
        assertNull(lockTip.getParent());
    }

    private static void tap(View view) {
        // Down and up at the same point 50 ms apart make one tap, and idle() then delivers
        // whatever the tap queued.
        PluginHost.touch(view, MotionEvent.ACTION_DOWN, 100, 100, 0);
        PluginHost.touch(view, MotionEvent.ACTION_UP, 100, 100, 50);
        PluginHost.idle();
    }

    @Test
    public void theCentreLockIconLocksTheScreen() {
        PluginHost host = longVideo(QMTCenterContainerPlugin.class, QMTLockScreenPlugin.class);
        host.play(URL);
        // The centre container shows the lock icon once the video is playing.
        assertTrue(host.core.getRootView().findViewById(R.id.qmt_lock_icon).isShown());
        ((View) host.core.getRootView().findViewById(R.id.qmt_lock_icon).getParent()).performClick();
        PluginHost.idle();
        assertTrue(host.view(QMTPlayerLockScreenRootView.class).isShown());
    }

    @Test
    @Config(qualifiers = "land")
    public void holdingTheRightSidePlaysFastUntilReleased() {
        PluginHost host = longVideo(QMTPlayerSeekFastPlugin.class, QMTSpeedPlayPlugin.class);
        host.play(URL);
        PlayerGestureView view = host.view(PlayerGestureView.class);
        float x = view.getWidth() - 5;
        PluginHost.touch(view, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0);
        // One second of looper time passes with the finger held 5 px from the right edge, after
        // which the speed ratio is expected to be 3.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(3f, host.info().getPlaySpeedRatio(), 0.001f);
        // Lifting the finger at 1000 ms and draining the looper brings the speed ratio back to 1.
        PluginHost.touch(view, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 1000);
        PluginHost.idle();
        assertEquals(1f, host.info().getPlaySpeedRatio(), 0.001f);
    }

    @Test
    public void speedChangesThePlaybackRate() {
        PluginHost host = longVideo(QMTSpeedPlayPlugin.class);
        host.play(URL);
        // The requested 1.5 is read back from the player info without an idle() in between.
        host.post(new RequestSpeedPlayChangeEvent(1.5f));
        assertEquals(1.5f, host.info().getPlaySpeedRatio(), 0.001f);
    }

    @Test
    public void repeatTurnsLoopingOn() {
        PluginHost host = longVideo(QMTRepeatPlayPlugin.class);
        host.play(URL);
        host.post(new RequestRepeatPlayEvent(true));
        // Loop type 1 is reported after the repeat request, and a system toast with
        // repeat_play_open confirms it.
        assertEquals(1, (int) host.info().getLoopbackType().get());
        assertEquals(host.activity.getString(R.string.repeat_play_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpluggingTheHeadsetPauses() throws InterruptedException {
        PluginHost host = longVideo(QMTHeadsetPlugin.class);
        host.play(URL);
        Application app = RuntimeEnvironment.getApplication();
        // Waits up to 500 × 20 ms = 10 s for some receiver of ACTION_AUDIO_BECOMING_NOISY to be
        // registered. The test thread sleeps rather than idling, so a registration made on another
        // thread can finish, and the loop stops at the first check that finds one.
        for (int i = 0; i < 500 && Shadows.shadowOf(app).getReceiversForIntent(
                new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)).isEmpty(); i++) {
            Thread.sleep(20);
        }
        // A headset-plug broadcast with state 1 leaves the video playing; only the becoming-noisy
        // broadcast pauses it.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        PluginHost.idle();
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        PluginHost.idle();
        assertEquals(VMTPlayerState.PAUSED, host.info().getState());
    }

    @Test
    public void loadingTipShowsUntilTheVideoIsPrepared() {
        PluginHost host = longVideo(QMTTipsManagerPlugin.class);
        QMTTipsManagerPluginInfo tips = host.core.getPluginInfo(QMTTipsManagerPluginInfo.class);
        // The load request is posted without idling, so the loading tip can be seen before the
        // video is prepared.
        host.core.postEvent(new RequestLoadVideoEvent(PluginHost.video(URL)));
        assertTrue(tips.isShowingLoading());
        assertTrue(host.view(QMTDefaultLoadingTipView.class).isShown());
        // Draining the looper brings the player to PLAYING, and the loading tip is gone by then.
        PluginHost.idle();
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
        assertFalse(tips.isShowingLoading());
    }

    @Test
    public void longBufferingSuggestsPausing() {
        PluginHost host = longVideo(QMTTipsManagerPlugin.class, WeakNetworkTipsPlugin.class);
        host.play(URL);
        ((VMTPlayerInfoImpl) host.info()).setBuffering(true);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        TextView toast = host.view(QMTPlayerTopToastView.class).findViewById(R.id.content_text);
        assertEquals(host.activity.getString(R.string.weak_network_pause_tips), toast.getText().toString());
    }

    @Test
    public void pinchingOutInFullScreenStretchesThePicture() {
        PluginHost host = longVideo(QMTScreenModePlugin.class, QMTPlayerRotatePlugin.class, QMTStretchPlugin.class);
        host.play(URL);
        View view = host.core.getRootView();
        // In small screen the first stretch request only asks for landscape, so the mode is
        // checked after the turn.
        host.post(new RequestStretchPlayerEvent(true, view));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        rotateTo(host, "land");
        host.post(new RequestStretchPlayerEvent(true, view));
        // The second request, made in landscape, gives stretch mode 2, and the false request
        // returns it to 0.
        assertEquals(2, (int) host.info().getStretchMode().get());
        host.post(new RequestStretchPlayerEvent(false, view));
        assertEquals(0, (int) host.info().getStretchMode().get());
    }

    @Test
    public void aFailedVideoShowsAnErrorTipWithRetry() {
        PluginHost host = longVideo(QMTTipsManagerPlugin.class, QMTPlayerErrorPlugin.class);
        // An address that cannot be played drives the player to ERROR, which brings up the error
        // tip.
        host.play("not a url");
        assertEquals(VMTPlayerState.ERROR, host.info().getState());
        QMTDefaultErrorTipView tip = host.view(QMTDefaultErrorTipView.class);
        assertTrue(tip.isShown());
        TextView title = tip.findViewById(R.id.tipsmanager_tips_error);
        assertEquals(host.activity.getString(R.string.video_load_failed_retry), title.getText().toString());
        TextView retry = tip.findViewById(R.id.tipsmanager_tips_error_retry_button);
        assertEquals(host.activity.getString(R.string.error_retry_btn), retry.getText().toString());
        // Clicking retry and draining the looper removes the error tip from its parent.
        retry.performClick();
        PluginHost.idle();
        assertNull(tip.getParent());
    }
}
