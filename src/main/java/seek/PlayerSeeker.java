/*
 * Sends a seek request to one of three player seek calls and relays seek completion to the play
 * handler. bindPlayer registers this object as the seek-complete listener and clearPlayback clears
 * it. Without a current video, seekTo logs and returns with nothing changed; otherwise it first
 * marks the shared player info as seeking and records the target.
 */
package seek;

import com.tencent.qqlive.modules.vb.playerplugin.impl.MediaPlayerWrapper;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;

import handler.PluginBase;

/**
 * 跳转：按类型（1 精确跳转，直播按偏移）让播放器跳到指定位置；跳转完成后交给播放处理器恢复循环设置。
 */
public class PlayerSeeker extends PluginBase<MediaPlayerWrapper> implements ITVKMediaPlayer.OnSeekCompleteListener {
    public static final int SEEK_TYPE_ACCURATE = 1;

    @Override
    protected void bindPlayer() {
        player.setOnSeekCompleteListener(this);
    }

    @Override
    protected void clearPlayback() {
        player.setOnSeekCompleteListener(null);
    }

    public void seekTo(long positionMs, int type, boolean autoPlay) {
        if (playerInfo.getCurrentVideoInfo() == null) {
            logError("VMTPlayerSeeker", "seekTo without video");
            return;
        }
        logInfo("VMTPlayerSeeker", "seekTo position=" + positionMs + " type=" + type + " autoPlay=" + autoPlay);
        playerInfo.setIsMediaPlayerSeeking(true);
        playerInfo.setLastSeekToTime(positionMs);
        // Live video takes the live seek with the full long position; the other two paths cast it
        // to int, so positions above Integer.MAX_VALUE milliseconds (about 24.8 days) wrap.
        if (VMTVideoInfoUtils.isLive(playerInfo.getCurrentVideoInfo())) {
            player.seekForLive(positionMs);
        } else if (type == SEEK_TYPE_ACCURATE) {
            player.seekToAccuratePos((int) positionMs);
        } else {
            player.seekTo((int) positionMs);
        }
        // A seek while paused resumes playback when asked to.
        if (autoPlay && VMTPlayerInitConfig.isAfterSeekForcePlayEnable() && !player.isPlaying()) {
            getPlayer().togglePlayback(false);
        }
    }

    @Override
    public void onSeekComplete(ITVKMediaPlayer mediaPlayer) {
        // The player's completion callback only schedules the play handler's onSeekComplete
        // through post.
        post(() -> pluginContext.playerHandler.onSeekComplete());
    }
}
