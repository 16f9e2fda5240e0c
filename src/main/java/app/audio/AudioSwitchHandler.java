/*
 * Switches the current video between audio-only and normal playback. setAudioMode sets the
 * player's audio-playing flag, reopens playback at the current position, and sends a switched
 * event. The definition in use when audio mode starts is saved in savedDefinition and written back
 * when audio mode ends. A call that asks for the mode already active, or that arrives with no
 * current video, changes nothing and is only logged.
 */
package app.audio;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfoImpl;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audio.OnAudioVideoPlayerSwitchedEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import handler.EventSender;

import player.PlayerUtils;

public class AudioSwitchHandler {
    private final EventSender eventSender;
    private final VMTPlayerInfoImpl playerInfo;

    /**
     * Holds the definition captured when entering audio mode, and is restored and cleared when
     * leaving it, so it is null while in video mode.
     */
    private VMTDefinition savedDefinition;

    public AudioSwitchHandler(final EventSender eventSender, final VMTPlayerInfoImpl playerInfo) {
        this.eventSender = eventSender;
        this.playerInfo = playerInfo;
    }

    public void setAudioMode(boolean audioMode) {
        VMTVideoInfo videoInfo = playerInfo.getCurrentVideoInfo();
        if (videoInfo == null) {
            return;
        }

        // Acts only on a real transition: for example, setAudioMode(true) while audio is already
        // playing goes to the fail log and leaves savedDefinition untouched.
        if (audioMode && !playerInfo.isAudioPlaying().get()) {
            savedDefinition = videoInfo.definition;
            playerInfo.setAudioPlaying(true);
            PlayerUtils.reopenAtCurrentPosition(eventSender, playerInfo);
            eventSender.sendEvent(new OnAudioVideoPlayerSwitchedEvent(true));
            VMTPlayerLogger.i("VMTAudioHandler", "switch to audio successful");
        } else if (!audioMode && playerInfo.isAudioPlaying().get()) {
            // The definition and the flag are both updated before the reopen call, so that call
            // sees the restored state.
            videoInfo.definition = savedDefinition;
            savedDefinition = null;
            playerInfo.setAudioPlaying(false);
            PlayerUtils.reopenAtCurrentPosition(eventSender, playerInfo);
            eventSender.sendEvent(new OnAudioVideoPlayerSwitchedEvent(false));
            VMTPlayerLogger.i("VMTAudioHandler", "switch to video successful");
        } else {
            VMTPlayerLogger.i("VMTAudioHandler", "switch to " + audioMode + " fail");
        }
    }
}
