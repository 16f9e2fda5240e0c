/*
 * Player contract covering the media lifecycle (data source, prepare, start, pause, seek, stop,
 * reset, release), surface output, property queries, download control, track selection, frame
 * capture and playback tuning. Events come back through one PlayerListener registered with
 * setEventListener. That listener includes frame hooks, and its two post-process hooks return a
 * frame buffer to the player side.
 */
package app.player3;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;
import com.tencent.thumbplayer.api.richmedia.ITPRichMediaSynchronizer;

import player.report.ReportContext;

import java.io.IOException;
import java.util.Map;

public interface TPlayer {

    /**
     * Declares the checked IOException, so every caller must catch it or propagate it.
     */
    void prepareAsync() throws IllegalStateException, IOException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    /**
     * msec is an int, so positions past Integer.MAX_VALUE milliseconds (about 24.8 days) cannot be
     * expressed, unlike the long positions used elsewhere in this interface.
     */
    void seekTo(int msec, int seekMode) throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset() throws IllegalStateException;

    /**
     * Unlike the other lifecycle calls, declares no exceptions at all.
     */
    void release();

    /**
     * The three overloads take a composed media asset, an open file descriptor, or a URI string
     * with request headers. All of them declare the same four exceptions, and only IOException
     * among these is checked.
     */
    void setDataSource(ITPMediaAsset mediaAsset) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(ParcelFileDescriptor fileDescriptor) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(String uriString, Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Property ids are plain ints with no constants defined here; getPropertyString is the
     * string-valued counterpart.
     */
    long getPropertyLong(int id) throws IllegalStateException;

    void setSurface(Surface surface);

    long getDurationMs();

    long getCurrentPositionMs();

    int getVideoWidth();

    int getVideoHeight();

    ITPPlayerProxy getPlayerProxy();

    ITPBusinessReportManager getReportManager();

    void setEventListener(PlayerListener listener);

    /**
     * Callback set for the single listener passed to setEventListener. onVideoProcessFrameOut and
     * onAudioProcessFrameOut each return a TPPostProcessFrameBuffer, while the other callbacks
     * return nothing.
     */
    interface PlayerListener {
        void onVideoSizeChanged(long width, long height);
        void onPrepared();
        void onCompletion();
        void onSeekComplete();
        /**
         * Errors carry a category and a code plus two long extras, whose meaning this interface
         * leaves open.
         */
        void onError(int category, int code, long extra1, long extra2);
        void onInfo(int what, long extra, long extra1, Object extra2);
        void onSubtitleData(TPSubtitleData subtitleData);
        void onVideoFrameOut(TPVideoFrameBuffer video);
        void onAudioFrameOut(TPAudioFrameBuffer audio);
        TPPostProcessFrameBuffer onVideoProcessFrameOut(TPPostProcessFrameBuffer frame);
        TPPostProcessFrameBuffer onAudioProcessFrameOut(TPPostProcessFrameBuffer audio);
        void onSubtitleFrameOut(TPSubtitleFrameBuffer subtitle);
        void onDetailInfo(TPPlayerDetailInfo info);
        void onCaptureVideoSuccess(Bitmap bitmap);
        void onCaptureVideoFailed(int errorCode);
    }

    void setCallback(ReportContext reportContext);

    String getPropertyString(int id) throws IllegalStateException;

    void pauseDownload();

    void resumeDownload();

    void capture(TPCaptureParams params);

    /**
     * currentPosition is a long here, unlike the int position taken by seekTo.
     */
    void switchDefinition(String currentDefinition, long currentPosition, TPVideoInfo tpPlayInfo) throws IllegalStateException;

    void setLoopback(boolean loopback);

    /**
     * The range overload also declares IllegalArgumentException, which concerns the given start
     * and end positions.
     */
    void setLoopback(boolean loopback, long startPos, long endPos) throws IllegalStateException, IllegalArgumentException;

    void setPlayerOptionalParam(TPOptionalParam optionalParam);

    void setTPVideoInfo(TPVideoInfo tpVideoInfo);

    void applyVideoInfo(TPVideoInfo tpVideoInfo);

    void startDownload(String[] strUrls, String savePath, TPDownloadParamData downloadParamData);

    void addDownloadUrls(String[] url, String savePath, String infoHash);

    TPTrackInfo[] getTrackInfo();

    /**
     * Tracks are chosen here by int index, whereas TrackController works with TVKTrackInfo
     * objects.
     */
    void selectTrack(int trackIndex, long seekPositionUs);

    void deselectTrack(int trackIndex, long seekPositionUs);

    void setOutputMute(boolean shouldMute);

    void setPlaySpeedRatio(float speedRatio);

    void setAudioGainRatio(float ratio);

    void setRichMediaSynchronizer(ITPRichMediaSynchronizer richMediaSynchronizer);
}
