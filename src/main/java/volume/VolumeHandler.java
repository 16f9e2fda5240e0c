/*
 * Sets mute and audio gain on the player and mirrors each value into the shared player info.
 */
package volume;

import com.tencent.qqlive.modules.vb.playerplugin.impl.MediaPlayerWrapper;

import handler.PluginBase;

/**
 * 静音与音量增益。
 */
public class VolumeHandler extends PluginBase<MediaPlayerWrapper> {

    public void setOutputMute(boolean mute) {
        // Mute is recorded only when the player reports success.
        if (player.setOutputMute(mute)) {
            playerInfo.setMute(mute);
        }
    }

    public void setAudioGainRatio(float ratio) {
        player.setAudioGainRatio(ratio);
        playerInfo.setAudioGainRatio(ratio);
    }
}
