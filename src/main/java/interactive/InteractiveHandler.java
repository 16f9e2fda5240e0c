/*
 * Turns a vid into a TVKPlayerVideoInfo queued on the player as the next video, and can switch to
 * it at once by reopening the current video info.
 */
package interactive;

import com.tencent.qqlive.modules.vb.playerplugin.impl.MediaPlayerWrapper;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;

import handler.PluginBase;

/**
 * 互动视频：在互动模式下预先告诉播放器下一段视频，startNow 时立即在当前播放中接上。
 */
public class InteractiveHandler extends PluginBase<MediaPlayerWrapper> {
    private boolean interactiveMode;

    public void setInteractiveVideoMode(boolean enabled) {
        interactiveMode = enabled;
    }

    public void setNextPlayerVideoInfo(String vid, boolean startNow) {
        if (!interactiveMode) {
            logInfo("VMTInteractiveHandler", "setNextPlayerVideoInfo ignored, not in interactive mode");
            return;
        }
        // Call only after onInit: playerInfo and player are dereferenced without null checks.
        VMTVideoInfo current = playerInfo.getCurrentVideoInfo();
        // Play type and cid come from the current video; with none it falls back to online VOD and
        // a null cid.
        TVKPlayerVideoInfo next = new TVKPlayerVideoInfo(
                current == null ? TVKPlayerVideoInfo.PLAYER_TYPE_ONLINE_VOD : current.getPlayType(), vid,
                current == null ? null : current.getCid());
        player.setNextPlayerVideoInfo(next);
        // Switching at once needs a current video: its vmtAsset.vid is overwritten in place, so
        // other holders of that object see the new vid, and it is reopened.
        if (startNow && current != null) {
            current.vmtAsset.vid = vid;
            getPlayer().open(current, 0, 0);
        }
    }
}
