/*
 * Plugin that manages video tracks through the inherited player and playerInfo fields. Selecting a
 * track wires it to a shared listener and a view before the player selects it, and deselecting
 * detaches the listener before the player call. The listener turns track errors and show/hide
 * callbacks into plugin events. On stop, every reported track may be deselected depending on a
 * global init flag, and the last seek time is reset to zero in every case.
 */
package app.tracks;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.track.OnVideoTrackErrorEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.track.OnVideoTrackVisibilityChangedEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoTrackListener;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKVideoTrackInfo;

import handler.PluginBase;

public class VideoTrackHandler extends PluginBase<TrackController> {

    @Override
    public void onStop() {
        // Runs only when the global init config enables it; each track goes through deselectTrack
        // below, so tracks that are not video tracks are skipped with a log line.
        if (VMTPlayerInitConfig.isDeselectTrackWhenStop()) {
            final TVKTrackInfo[] trackInfos = playerInfo.getTrackInfo();
            if (trackInfos != null) {
                for (TVKTrackInfo trackInfo : trackInfos) {
                    deselectTrack(trackInfo);
                }
            }
        }
        // Executed whether or not any tracks were deselected.
        playerInfo.setLastSeekToTime(0L);
    }

    /**
     * One listener is shared by every track selected through this handler, so callbacks tell
     * tracks apart only by their trackInfo argument.
     */
    private final ITVKVideoTrackListener trackListener = new ITVKVideoTrackListener() {
        @Override
        public void onVideoTrackError(TVKVideoTrackInfo trackInfo, int errorType, int errorCode) {
            // Only errorCode is logged and dispatched; errorType is ignored.
            logInfo("VMTTrackInfoHandler", "onVideoTrackError: errorCode=" + errorCode);
            sendEvent(new OnVideoTrackErrorEvent(errorCode));
        }

        // Size and net-info callbacks are accepted and ignored.
        @Override
        public void onVideoTrackSizeChange(TVKVideoTrackInfo trackInfo, int width, int height) {


        }

        @Override
        public void onVideoTrackNetInfo(TVKVideoTrackInfo trackInfo, TVKNetVideoInfo netVideoInfo) {

        }

        @Override
        public void onVideoTrackShowingStart(TVKVideoTrackInfo trackInfo) {
            sendEvent(new OnVideoTrackVisibilityChangedEvent(trackInfo, true));
        }

        @Override
        public void onVideoTrackShowingEnd(TVKVideoTrackInfo trackInfo) {
            sendEvent(new OnVideoTrackVisibilityChangedEvent(trackInfo, false));
        }
    };

    /**
     * Unlike deselectTrack, this calls the player directly for every track type, skips the
     * validity check and the listener detach, and also removes each track.
     */
    public void deselectAllTracks() {
        final TVKTrackInfo[] trackInfos = playerInfo.getTrackInfo();
        if (trackInfos == null) {
            return;
        }
        for (TVKTrackInfo trackInfo : trackInfos) {
            player.deselectTrack(trackInfo);
            player.removeTrack(trackInfo);
        }
    }

    /**
     * True only for a TVKVideoTrackInfo whose trackType is 1; a null argument fails the instanceof
     * test and is logged instead of throwing.
     */
    private boolean isValidVideoTrack(TVKTrackInfo tvkTrackInfo) {
        if (!(tvkTrackInfo instanceof TVKVideoTrackInfo)) {
            logInfo("VMTTrackInfoHandler", "isValidVideoTrackInfo is not TVKVideoTrackInfo tvkTrackInfo:" + tvkTrackInfo);
            return false;
        }
        return tvkTrackInfo.trackType == 1;
    }

    /**
     * Passes only the track's type and name; any exception from the player, including
     * IllegalArgumentException, is logged and swallowed.
     */
    public void addTrack(final TVKTrackInfo trackInfo, final TVKPlayerVideoInfo videoInfo) {
        try {
            player.addTrack(trackInfo.trackType, trackInfo.name, videoInfo);
        } catch (Exception e) {
            logError("VMTTrackInfoHandler", "addTrack Failed", e);
        }
    }

    /**
     * No catch here, so exceptions from the player reach the caller, unlike in addTrack.
     */
    public void removeTrack(final TVKTrackInfo trackInfo) {
        player.removeTrack(trackInfo);
    }

    public void selectTrack(final TVKTrackInfo trackInfo, final ITVKVideoViewBase videoView) {
        if (isValidVideoTrack(trackInfo)) {
            final TVKVideoTrackInfo videoTrackInfo = (TVKVideoTrackInfo) trackInfo;
            // The listener and the view are attached before the player call, so any track events
            // raised during selection reach the listener.
            videoTrackInfo.setVideoTrackListener(trackListener);
            videoTrackInfo.updateVideoView(videoView);
            player.selectTrack(trackInfo);
        }
    }

    public void deselectTrack(final TVKTrackInfo trackInfo) {
        if (isValidVideoTrack(trackInfo)) {
            ((TVKVideoTrackInfo) trackInfo).setVideoTrackListener(null);
            player.deselectTrack(trackInfo);
        }
    }

}
