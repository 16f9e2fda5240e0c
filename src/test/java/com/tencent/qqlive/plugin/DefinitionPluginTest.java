/*
 * Drives QMTDefinitionPlugin on a player hosted by PluginHost, together with the arbiter and
 * tips-manager plug-ins, under the app's long-video interceptor priorities. Each test plays a
 * video at "shd" with "fhd" also on offer. It then records OnQMTShowDefinitionToastEvent from that
 * point on, calls onSelectedDefinition and drains the main looper with PluginHost.idle(). Finally
 * it checks the matched definition, the player state, the recorded toast events and the top toast
 * view.
 */
package com.tencent.qqlive.plugin;

import static com.tencent.qqlive.plugin.PluginHost.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VideoAsset;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.RequestChangeDefinitionEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor.VMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowPlayerNativeInit;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowYT;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageResumeEvent;
import com.tencent.qqlive.plugin.definition.QMTDefinitionPlugin;
import com.tencent.qqlive.plugin.definition.R;
import com.tencent.qqlive.plugin.definition.event.OnQMTShowDefinitionToastEvent;
import com.tencent.qqlive.plugin.playerarbiterplugin.QMTPlayerArbiterPlugin;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.QMTPlayerTopToastView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The definition job: a chosen definition is switched to in play, with a "switching" toast and then a "switched"
 * one; a video given by URL is reopened at the chosen definition's address instead, without toasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
public class DefinitionPluginTest {
    // The addresses of the two definitions. URL_720 is also the vid of the video played by URL,
    // and the third test expects that vid to become URL_1080 after the switch.
    private static final String URL_720 = "https://media.example/v/720.m3u8";
    private static final String URL_1080 = "https://media.example/v/1080.m3u8";

    /** The app's long-video priorities, where its definition plug-in (a QMTDefinitionPlugin) sees switches first. */
    private static PluginHost host() {
        // Starts from the long-video factory, then adds a config for RequestChangeDefinitionEvent
        // that names QMTDefinitionPlugin.
        VMTInterceptorPriorityConfigFactory priorities = LongVideoPluginsTest.priorities();
        priorities.makeConfig(RequestChangeDefinitionEvent.class, QMTDefinitionPlugin.class);
        PluginHost host = new PluginHost(null, priorities, item(QMTPlayerArbiterPlugin.class),
                item(QMTTipsManagerPlugin.class), item(QMTDefinitionPlugin.class));
        // Every test begins on a resumed page, because the resume event is delivered before any
        // video is played.
        host.page(new QMTOnPageResumeEvent());
        return host;
    }

    /** A video at super-HD (720P) that can also play at full HD (1080P). */
    private static VMTVideoInfo video(int playType, String source) {
        VideoAsset asset = new VideoAsset();
        asset.playType = playType;
        asset.vid = source;
        VMTVideoInfo video = new VMTVideoInfo(asset);
        video.setAutoPlay(true);
        // shd is both the current definition and the first entry of the list. The list is a
        // mutable ArrayList copy, and both entries carry a URL through setUrl.
        VMTDefinition shd = VMTDefinition.fromNames("shd").setUrl(URL_720);
        video.definition = shd;
        video.definitions = new ArrayList<>(Arrays.asList(shd, VMTDefinition.fromNames("fhd").setUrl(URL_1080)));
        return video;
    }

    private static String toastText(PluginHost host) {
        // Reads the text of the content_text view inside QMTPlayerTopToastView, which is the toast
        // the tips manager has on screen.
        TextView text = host.view(QMTPlayerTopToastView.class).findViewById(R.id.content_text);
        return text.getText().toString();
    }

    @Test
    public void aChosenDefinitionIsSwitchedToInPlayWithToasts() {
        PluginHost host = host();
        host.play(video(2, "v0012abcd"));
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
        assertEquals("shd", host.info().getDefinition().get().getMatchedName());
        // Recording starts after play, so only the toast events caused by the switch below are
        // counted.
        List<OnQMTShowDefinitionToastEvent> shown = host.record(OnQMTShowDefinitionToastEvent.class);

        host.plugin(QMTDefinitionPlugin.class).onSelectedDefinition(VMTDefinition.fromNames("fhd"));
        PluginHost.idle();

        assertEquals("fhd", host.info().getDefinition().get().getMatchedName());
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
        // One switch yields exactly two toast events, and the view is then left showing the
        // second, which is checked next.
        assertEquals(2, shown.size());
        // The expected done text is formatted with VMTDefinition.BD's name from getsName(), not
        // with the "fhd" matched name checked above.
        String name = VMTDefinition.BD.getsName();
        assertEquals(host.activity.getString(R.string.qmt_seamless_switch_defn_done, name), toastText(host));
        assertTrue(host.plugin(QMTDefinitionPlugin.class).isShowingToast());
    }

    @Test
    public void theSameDefinitionAgainChangesNothing() {
        PluginHost host = host();
        host.play(video(2, "v0012abcd"));
        List<OnQMTShowDefinitionToastEvent> shown = host.record(OnQMTShowDefinitionToastEvent.class);

        // Selects the definition that is already playing, so no toast event is posted and no toast
        // stays on screen.
        host.plugin(QMTDefinitionPlugin.class).onSelectedDefinition(VMTDefinition.fromNames("shd"));
        PluginHost.idle();

        assertEquals("shd", host.info().getDefinition().get().getMatchedName());
        assertTrue(shown.isEmpty());
        assertFalse(host.plugin(QMTDefinitionPlugin.class).isShowingToast());
    }

    @Test
    public void aVideoGivenByUrlIsReopenedAtTheOtherAddress() {
        PluginHost host = host();
        // playType 5 with URL_720 as vid; video() still attaches both definitions to it.
        VMTVideoInfo video = video(5, URL_720);
        host.play(video);
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
        List<OnQMTShowDefinitionToastEvent> shown = host.record(OnQMTShowDefinitionToastEvent.class);

        // Taken from the video's own list so the selection carries URL_1080, unlike a bare
        // fromNames("fhd"), which has no setUrl call.
        VMTDefinition fhd = video.definitions.get(1);
        host.plugin(QMTDefinitionPlugin.class).onSelectedDefinition(fhd);
        PluginHost.idle();

        assertEquals("fhd", host.info().getDefinition().get().getMatchedName());
        // The current video's vid is now the fhd address, and shown stays empty because no toast
        // events are posted on this path.
        assertEquals(URL_1080, host.info().getCurrentVideoInfo().vmtAsset.vid);
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
        assertTrue(shown.isEmpty());
    }
}
