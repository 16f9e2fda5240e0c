/*
 * Writes a three-variant master playlist to a temporary file, hands its file URL to M3u8Parser and
 * checks the VideoInfoBuilder it calls back with. A second test passes an mp4 URL and a path that
 * does not exist, and expects the failure callback for each. The parse helper turns the
 * asynchronous callback into a return value by sleeping and idling the main looper until one of
 * the two callbacks has stored something. Relative variant URIs are expected to be resolved
 * against the master's directory, while an absolute one is expected unchanged.
 */
package com.tencent.qqlive.svpplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowPlayerNativeInit;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowYT;
import com.tencent.qqlive.svpplayer.playerplugin.VideoInfoBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Definition choice from an m3u8 master playlist: the first variant plays, named by its resolution; the others
 * become switchable definitions with their URLs resolved against the master; a missing playlist fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
public class M3u8DefinitionTest {
    // Each test gets a fresh directory that is deleted afterwards, so neither the master file nor
    // the missing path carries over between tests.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Variant order matters here: the first (720) is the one expected to play. The second URI is
    // absolute and the third sits in a subdirectory, so both ways of resolving a URI are covered.
    private static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-VERSION:3\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\n"
            + "720.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=5000000,RESOLUTION=1920x1080\n"
            + "https://cdn.example/v/1080.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=20000000,RESOLUTION=3840x2160\n"
            + "4k/index.m3u8\n";

    /** Runs the parser and waits (looping the main thread) for its callback. */
    private static Object parse(String url) throws InterruptedException {
        // Holds either the builder or the string "fail". Null means no callback has arrived yet,
        // which is what the loop below tests.
        AtomicReference<Object> result = new AtomicReference<>();
        M3u8Parser.parser(url, new M3u8Parser.IParserCallback() {
            @Override
            public void onSuccess(VideoInfoBuilder infoBuilder) {
                result.set(infoBuilder);
            }

            @Override
            public void onFail() {
                result.set("fail");
            }
        });
        // Gives up after 500 rounds of 10 ms, about five seconds, and returns null, which then
        // fails the tests' assertions instead of hanging. Idling the main looper runs callbacks
        // that were posted to the main thread.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void firstVariantPlaysAndTheOthersAreDefinitions() throws Exception {
        File master = folder.newFile("master.m3u8");
        Files.write(master.toPath(), MASTER.getBytes(StandardCharsets.UTF_8));
        String url = master.toURI().toString();

        Object result = parse(url);
        // The result goes into the message so that a "fail" or a null shows up in the report.
        assertTrue("parsed: " + result, result instanceof VideoInfoBuilder);
        VMTVideoInfo info = ((VideoInfoBuilder) result).build();

        // Cuts the URL after its last slash: "file:/tmp/j1/master.m3u8" gives "file:/tmp/j1/", and
        // the expected relative variants are appended to this.
        String base = url.substring(0, url.lastIndexOf('/') + 1);
        assertEquals("shd", info.definition.getMatchedName());
        assertEquals(base + "720.m3u8", info.vmtAsset.vid);
        assertEquals(5, info.vmtAsset.playType);
        assertTrue(info.isAutoPlay());

        List<String> names = new ArrayList<>();
        for (VMTDefinition d : info.definitions) {
            names.add(d.getMatchedName() + "=" + d.getUrl());
        }
        // Three entries are expected because the playing variant is listed among the definitions
        // too, as the last assertion shows.
        assertEquals(3, names.size());
        assertTrue(names.toString(), names.contains("fhd=https://cdn.example/v/1080.m3u8"));
        assertTrue(names.toString(), names.contains("uhd=" + base + "4k/index.m3u8"));
        assertTrue(names.toString(), names.contains("shd=" + base + "720.m3u8"));
    }

    @Test
    public void aMissingPlaylistOrANonPlaylistUrlFails() throws Exception {
        // Both an mp4 URL and a file that was never written must end in onFail rather than in a
        // builder.
        assertEquals("fail", parse("https://media.example/v/movie.mp4"));
        File missing = new File(folder.getRoot(), "missing.m3u8");
        assertEquals("fail", parse(missing.toURI().toString()));
        assertNotNull(folder.getRoot());
    }
}
