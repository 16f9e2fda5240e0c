package com.ixnevex.fc.component.player.panomanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowPlayerNativeInit;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowYT;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.TestPlayer;
import com.tencent.qqlive.svpplayer.NotAuthorizedCallback;
import com.tencent.qqlive.svpplayer.Player;
import com.tencent.qqlive.svpplayer.PlayerInitConfig;
import com.tencent.qqlive.svpplayer.PlayerInitTaskKt;
import com.tencent.qqlive.svpplayer.panomanager.IPanoEventListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.capability.NetworkStatus;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.Network;

/**
 * PanoPlayerManager as the app's screens drive it. The licence check refuses installPlayer and the refusal reaches
 * the NotAuthorizedCallback; the rest runs behind the check (the plugins installed on the core as VMTPlayer would):
 * the m3u8 variant is chosen by definition, then play, a frame capture and stop/release (pause, seek and resume as a
 * screen asks for them: FilmDetailPlaybackTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
public class PanoPlayerManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=720x480\n"
            + "480.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\n"
            + "720.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=5000000,RESOLUTION=1920x1080\n"
            + "1080.m3u8\n";

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition reached", condition.getAsBoolean());
    }

    @Test
    public void licenceRefusalThenTheChosenVariantPlaysAndIsCaptured() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Context> refused = new ArrayList<>();
        PlayerInitConfig config = new PlayerInitConfig(app)
                .setDebug(false)
                .setLicense(app.getAssets().open("license_1562_2023-01-08.lic"), "key")
                .setNotAuthorizedCallback(new NotAuthorizedCallback() {
                    @Override
                    public void notAuthorized(Context context) {
                        refused.add(context);
                    }
                });
        TestPlayer.forgetInit();
        PlayerInitTaskKt.init(config);
        // On Wi-Fi, so the mobile-data prompt does not hold playback.
        Network.onWifi();
        NetworkStatus.refresh();

        File master = folder.newFile("master.m3u8");
        Files.write(master.toPath(), MASTER.getBytes(StandardCharsets.UTF_8));
        String url = master.toURI().toString();
        String base = url.substring(0, url.lastIndexOf('/') + 1);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanoPlayerManager.ratioDefinition = 4; // D720
        PanoPlayerManager manager = new PanoPlayerManager();
        manager.init(activity, url);

        // The licence check refused: the callback heard it with the application context, and no plugins run.
        assertEquals(1, refused.size());
        assertTrue(refused.get(0) instanceof Application);
        Player<?> player = manager.getPlayer();
        assertNull(player.pagePlugin());

        // Behind the check: the same plugin config installed on the core.
        TestPlayer.installBehindCheck(player.player(), player.getCurrentPluginConfig());
        assertNotNull(player.pagePlugin());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        manager.setVideoContainer(container);

        manager.startPlay(); // deferred until the playlist is read
        waitFor(player::isPlaying);
        assertEquals(base + "720.m3u8", player.getPlayerInfo().getCurrentVideoInfo().vmtAsset.vid);

        // A frame capture (the detail page's screenshot) comes back to the page's listener.
        List<Bitmap> captured = new ArrayList<>();
        manager.registerEventListener((IPanoEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPanoEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onVideoCaptured")) {
                        captured.add((Bitmap) args[0]);
                    }
                    return null;
                }));
        manager.captureVideo();
        waitFor(() -> !captured.isEmpty());
        assertTrue(captured.get(0).getWidth() > 0);

        manager.stopPlay();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.getPlayer());
        assertFalse(player.isPlaying());
    }
}
