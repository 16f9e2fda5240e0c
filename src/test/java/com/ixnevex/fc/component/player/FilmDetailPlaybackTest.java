package com.ixnevex.fc.component.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.ui.play.FilmsDetailActivity;
import com.ixnevex.fc.component.btvvideo.ui.SplashActivity;
import com.ixnevex.fc.component.btvvideo.ui.SplashViewModel;
import com.ixnevex.fc.component.core.user.LibUser;
import com.ixnevex.fc.component.core.user.LibUserManager;
import com.ixnevex.fc.component.player.panomanager.PanoPlayerManager;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.TestPlayer;
import com.tencent.qqlive.svpplayer.Player;
import com.tencent.qqlive.svpplayer.PlayerInitTaskKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.Network;
import testsupport.TestBackend;

/**
 * Playback as an app screen asks for it: after the splash starts the player, the film detail hands its film to
 * TIMVideoManager, whose PanoPlayerManager builds the Player (refused by the licence check; the same plugin config is
 * then installed behind it, and the film plays on its own once its playlist is read). It pauses with the screen,
 * resumes from the screen's play button, seeks, and is released when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmDetailPlaybackTest {
    @BeforeClass
    public static void backend() {
        TestBackend.get();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theFilmDetailPlaysPausesSeeksAndReleasesItsFilm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.get().store().reset();
        SplashViewModel.Companion.setFirst(app, true);
        TestPlayer.forgetInit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.idleUntil(PlayerInitTaskKt::isPlayerInited);
        splash.pause().stop().destroy();
        // A member on Wi-Fi: the detail is for members, and the player asks before using mobile data.
        TestBackend.get().store().doc("user/users.json").getAsJsonObject().getAsJsonObject("tokens")
                .addProperty("token-1001", "1001");
        LibUser member = new LibUser();
        member.setMemberId("1001");
        member.setToken("token-1001");
        LibUserManager.login(app, member);
        Network.onWifi();
        // The playlist read (an AsyncTask) waits until the plugins stand behind the check.
        List<Runnable> reads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(reads::add);

        TIMVideoManager videos = TIMVideoManager.getInstance();
        Intent intent = new Intent(app, FilmsDetailActivity.class).putExtra("video_id", 114L);
        ActivityController<FilmsDetailActivity> screen = Robolectric.buildActivity(FilmsDetailActivity.class, intent).setup();
        TestBackend.idleUntil(() -> !reads.isEmpty());
        PanoPlayerManager manager = (PanoPlayerManager) field(videos, "playingPlayer");
        assertTrue(manager.getUrl().endsWith("/media/film114.m3u8"));
        Player<?> player = manager.getPlayer();
        assertNull(player.pagePlugin());
        TestPlayer.installBehindCheck(player.player(), player.getCurrentPluginConfig());
        for (Map.Entry<?, ?> pooled : ((Map<?, ?>) field(videos, "playerPool")).entrySet()) {
            if (pooled.getValue() == manager) {
                manager.setVideoContainer((FrameLayout) pooled.getKey());
            }
        }
        reads.forEach(Runnable::run);
        TestBackend.idleUntil(player::isPlaying);

        screen.pause();
        TestBackend.idleUntil(player::isPaused);
        assertTrue(videos.isPaused());
        screen.resume();
        screen.get().findViewById(R.id.bottom_start).performClick();
        TestBackend.idleUntil(player::isPlaying);
        assertTrue(videos.isPlaying());

        videos.seekTo(5000);
        TestBackend.idleUntil(() -> player.getCurrentPosition() != null && player.getCurrentPosition() >= 5000L);

        screen.pause().stop().destroy();
        assertNull(manager.getPlayer());
        assertFalse(player.isPlaying());
        assertFalse(videos.isPlaying());
    }
}
