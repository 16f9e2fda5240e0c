/*
 * Checks definition choice at two levels. The first test goes through the real views: a video
 * offering three definitions plays, its bar's button opens the list, and clicking one item
 * switches the player and closes the list. The second test calls the helper that builds the shown
 * list directly, and checks both the list it returns and the definitions passed to its callback.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.qmtplayer.PluginPlayer;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.QMTLargeBottomBarPlugin;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.button.DefinitionButtonComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.view.NormalDefinitionItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The definition button of the full-screen bar opens the quality list of the video; picking one switches to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDefinitionTest {

    @Test
    public void pickingAQualitySwitchesTheVideo() {
        PluginPlayer player = PluginPlayer.longVideo(VideoDefinitionPlugin.class, QMTLargeBottomBarPlugin.class,
                QMTPanelVisibilityPlugin.class);
        VMTVideoInfo video = PluginPlayer.video("https://media.example/v/master.m3u8");
        // There are three definitions and the current one is HD, so the list must hold three items
        // and picking SHD is a real change.
        video.definitions = new ArrayList<>(Arrays.asList(VMTDefinition.SD, VMTDefinition.HD, VMTDefinition.SHD));
        video.definition = VMTDefinition.HD;
        player.play(video);
        player.post(new RequestSetPanelVisibilityEvent(true));
        // The plug-in keeps its views on a receiver object, so both view models are read from the
        // receiver and not from the plug-in.
        Object receiver = PluginPlayer.field(player.plugin(VideoDefinitionPlugin.class), "mReceiver");
        DefinitionButtonComponentViewModel button = PluginPlayer.field(receiver, "mDefinitionButtonComponentViewModel");
        button.getView().performClick();
        // idleFor gives the list's opening 100 ms of main-looper time, which also runs delayed
        // steps that idle alone would leave pending.
        PluginPlayer.idleFor(100);
        VideoDefinitionViewModel panel = PluginPlayer.field(receiver, "mVideoDetailDefinitionComponentViewModel");
        assertEquals(View.VISIBLE, panel.getVisibility());

        List<NormalDefinitionItemView> items = new ArrayList<>();
        collect(panel.getView(), items);
        assertEquals(3, items.size());
        // The items are matched by their private definition field, because their order in the view
        // tree is not what is being tested.
        NormalDefinitionItemView shd = null;
        for (NormalDefinitionItemView item : items) {
            if (VMTDefinition.SHD.equals(PluginPlayer.field(item, "mDefinition"))) {
                shd = item;
            }
        }
        assertNotNull(shd);
        shd.performClick();
        PluginPlayer.idle();
        // The switch is read back from the player info, and the list must have closed itself after
        // the pick.
        assertEquals(VMTDefinition.SHD, player.info().getDefinition().get());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void shownListFollowsTheDefinitionOrderWithoutAudioAndHdrPlus() {
        List<VMTDefinition> seen = new ArrayList<>();
        // The input is SD, AUDIO, HDR_PLUS, K_4 and a second SD. The shown result must be K_4 and
        // then SD: AUDIO and HDR_PLUS are dropped, the two SD entries become one, and the order is
        // the definition order, not the input order. The callback must see K_4, HDR_PLUS and SD,
        // but never AUDIO.
        List<VMTDefinition> shown = VideoDefinitionHelper.getShowDefinitionList(Arrays.asList(VMTDefinition.SD,
                VMTDefinition.AUDIO, VMTDefinition.HDR_PLUS, VMTDefinition.K_4, VMTDefinition.SD),
                false, (list, definition) -> seen.add(definition));
        assertEquals(Arrays.asList(VMTDefinition.K_4, VMTDefinition.SD), shown);
        assertEquals(Arrays.asList(VMTDefinition.K_4, VMTDefinition.HDR_PLUS, VMTDefinition.SD), seen);
    }

    /**
     * Walks the view tree depth first and collects each definition item. It does not look inside
     * an item it has already collected.
     */
    private static void collect(View view, List<NormalDefinitionItemView> items) {
        if (view instanceof NormalDefinitionItemView) {
            items.add((NormalDefinitionItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }
}
