/*
 * Checks that a VMTPlayer whose global init was given licence data refuses plugin configuration.
 * VMTPlayerInitTask.init runs first with a licence stream and key. A player is then built, and
 * both installPlayer and updateConfig are expected to throw NotAuthorizedException for an empty
 * config. ShadowYT and ShadowPlayerNativeInit are applied through @Config.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.license.NotAuthorizedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
public class LicenceTest {
    @Test
    public void installPlayerIsRefusedWithALicence() {
        Application app = RuntimeEnvironment.getApplication();
        // The global init comes first and carries the licence bytes as an input stream; the player
        // built next is checked under it.
        VMTPlayerInitTask.init(new VMTPlayerInitConfig.Builder(app)
                .licenseInputStream(new ByteArrayInputStream("licence".getBytes(StandardCharsets.UTF_8)))
                .licenseSecretKey("")
                .build());
        VMTPlayer player = new VMTPlayer(app, "licence");
        // An empty plugin set with no default item and no priorities, so the refusal cannot depend
        // on what would be installed.
        VMTPluginConfig config = new VMTPluginConfig(Collections.emptySet(), (com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem) null, null);
        // Both entry points are guarded; each call is expected to throw rather than apply the
        // config.
        assertThrows(NotAuthorizedException.class, () -> player.installPlayer(config));
        assertThrows(NotAuthorizedException.class, () -> player.updateConfig(config));
    }
}
