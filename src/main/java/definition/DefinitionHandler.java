/*
 * Switches the playback definition of the current video. External and local videos get the new
 * address and are reopened at the current position. Other videos ask the player to switch and
 * announce the start, failure or success as events. Both public change methods share
 * switchDefinition and differ only in whether the player reopens.
 */
package definition;

import com.tencent.qqlive.modules.vb.playerplugin.impl.MediaPlayerWrapper;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.OnSeamlessSwitchDefinitionEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.OnSeamlessSwitchDefinitionFailEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.OnSeamlessSwitchDefinitionSuccessEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;

import handler.PluginBase;
import player.PlayerUtils;

/**
 * 清晰度切换。外链和本地视频换成该清晰度的地址后在当前位置重新打开；其它视频让播放器在播放中切换。
 */
public class DefinitionHandler extends PluginBase<MediaPlayerWrapper> {

    public void changeDefinition(VMTDefinition definition) {
        switchDefinition(definition, false);
    }

    public void changeDefinitionSeamlessReopen(VMTDefinition definition) {
        switchDefinition(definition, true);
    }

    public void reopenPlayer() {
        PlayerUtils.reopenAtCurrentPosition(pluginContext, playerInfo);
    }

    private void switchDefinition(VMTDefinition definition, boolean reopen) {
        VMTVideoInfo videoInfo = playerInfo.getCurrentVideoInfo();
        // Without a current video or a definition nothing changes and only an error is logged.
        if (videoInfo == null || definition == null) {
            logError("VMTDefinitionHandler", "switchDefinition videoInfo=" + videoInfo + " definition=" + definition);
            return;
        }
        // These videos skip the switch events; the definition is stored on both infos before the
        // reopen.
        if (VMTVideoInfoUtils.isExternalUrl(videoInfo) || VMTVideoInfoUtils.isLocal(videoInfo)) {
            VMTVideoInfoUtils.switchDefinition(videoInfo, definition);
            playerInfo.setDefinition(definition);
            reopenPlayer();
            return;
        }
        // The event carries true for a switch without reopen and false when the player reopens.
        sendEvent(new OnSeamlessSwitchDefinitionEvent(!reopen));
        TVKPlayerVideoInfo tvkVideoInfo = playerInfo.getTvkPlayerVideoInfo();
        try {
            if (reopen) {
                player.switchDefinitionWithReopen(playerInfo.getTvkUserInfo(), tvkVideoInfo, definition.getMatchedName());
            } else {
                player.switchDefinition(playerInfo.getTvkUserInfo(), tvkVideoInfo, definition.getMatchedName());
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            logException("VMTDefinitionHandler", "switchDefinition caught Exception", e);
            sendEvent(new OnSeamlessSwitchDefinitionFailEvent());
            return;
        }
        // The definition is recorded on the video info and the player info only after the player
        // accepted the switch.
        videoInfo.definition = definition;
        playerInfo.setDefinition(definition);
        sendEvent(new OnSeamlessSwitchDefinitionSuccessEvent());
    }
}
