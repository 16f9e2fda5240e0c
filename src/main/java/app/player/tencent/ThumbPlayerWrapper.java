/*
 * Adapts a ThumbPlayer ITPPlayer to the app's TPlayer interface, and passes most calls straight to
 * the wrapped player. One ListenerForwarder instance receives every player and capture callback
 * and relays it to the PlayerListener given to setEventListener. That forwarder is registered on
 * the player in prepareAsync and is also passed to captureVideo. Each data-source call first tags
 * the player's logging with the session id and sequence of the ReportContext stored by
 * setCallback. Detail-info events record whether a codec initialization is still open, and stop
 * uses that state with the shared MediaCodecTimeoutCounter to count consecutive slow
 * initializations.
 */
package app.player.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPCaptureCallBack;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.api.TPPlayerFactory;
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
import com.tencent.thumbplayer.log.TPLoggerContext;

import app.log.Logger2;
import app.player.codec.MediaCodecTimeoutCounter;
import app.player3.TPlayer;
import player.report.ReportContext;

import java.io.IOException;
import java.util.Map;

public class ThumbPlayerWrapper implements TPlayer {

    private final ITPPlayer player;
    /**
     * The one forwarder used for every listener kind and for captures; it is built in the
     * constructor so it exists before prepareAsync or capture use it.
     */
    private ListenerForwarder listener;
    /**
     * Every forwarded event goes here, and the forwarder methods call it without a null check, so
     * setEventListener must run before the player can emit events.
     */
    private PlayerListener callback;
    /**
     * True from a detail-info event of type 11 until either a type 14 event or the next stop.
     */
    private boolean mediaCodecTimeout = false;
    /**
     * Epoch milliseconds taken from the type 11 event; checkMediaCodecInitTimeout compares it with
     * System.currentTimeMillis, so both values must come from the same clock.
     */
    private long timeoutStartMs = 0;
    /**
     * Kept so every setDataSource overload can reapply the logging context; it stays null until
     * setCallback is called, and while it is null no context is applied.
     */
    private ReportContext reportContext;

    public ThumbPlayerWrapper(Context context, Looper looper) {
        // The flag picks the factory overload; when it is set, the same looper is passed for both
        // looper arguments, with null as the last argument.
        if (TVKMediaPlayerConfig.PlayerConfig.is_support_tpplayer_callbackloop) {
            player = TPPlayerFactory.createTPPlayer(context, looper, looper, null);
        } else {
            player = TPPlayerFactory.createTPPlayer(context, looper);
        }
        // initListener does not use the context argument.
        initListener(context);
    }

    private void applyLoggerContext(ReportContext reportContext) {
        // Null means setCallback has not supplied a context yet, so the player's current logger
        // context is left as it is.
        if (reportContext == null) {
            return;
        }
        // String.valueOf turns the session id and sequence into the string fields of the logger
        // context, whatever their declared types.
        TPLoggerContext ctx = new TPLoggerContext(
                "TVKPlayer",
                String.valueOf(reportContext.getSessionId()),
                String.valueOf(reportContext.getSequence()),
                "TVKTPPlayer");
        player.updateLoggerContext(ctx);
    }

    @Override
    public void deselectTrack(int trackIndex, long timestampMs) {
        player.deselectTrack(trackIndex, timestampMs);
    }

    @Override
    public long getCurrentPositionMs() {
        return player.getCurrentPositionMs();
    }

    @Override
    public long getDurationMs() {
        return player.getDurationMs();
    }

    @Override
    public ITPPlayerProxy getPlayerProxy() {
        return player.getPlayerProxy();
    }

    @Override
    public long getPropertyLong(int key) throws IllegalStateException {
        return player.getPropertyLong(key);
    }

    @Override
    public String getPropertyString(int key) throws IllegalStateException {
        return player.getPropertyString(key);
    }

    @Override
    public ITPBusinessReportManager getReportManager() {
        return player.getReportManager();
    }

    @Override
    public TPTrackInfo[] getTrackInfo() {
        return player.getTrackInfo();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public void pause() throws IllegalStateException {
        player.pause();
    }

    @Override
    public void pauseDownload() {
        player.pauseDownload();
    }

    @Override
    public void prepareAsync() throws IllegalStateException, IOException {
        // All thirteen listener kinds are set to the same forwarder just before preparing, so
        // callbacks reach the PlayerListener only after prepareAsync has run at least once.
        player.setOnPreparedListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnInfoListener(listener);
        player.setOnErrorListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnSubtitleDataListener(listener);
        player.setOnSubtitleFrameOutListener(listener);
        player.setOnVideoFrameOutListener(listener);
        player.setOnAudioFrameOutputListener(listener);
        player.setOnAudioProcessFrameOutputListener(listener);
        player.setOnVideoProcessFrameOutputListener(listener);
        player.setOnDetailInfoListener(listener);
        // Called only after registration, so the forwarder is attached before preparation starts.
        player.prepareAsync();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() throws IllegalStateException {
        player.reset();
    }

    @Override
    public void resumeDownload() {
        player.resumeDownload();
    }

    @Override
    public void seekTo(int posMs, int mode) throws IllegalStateException {
        player.seekTo(posMs, mode);
    }

    @Override
    public void selectTrack(int trackIndex, long timestampMs) {
        player.selectTrack(trackIndex, timestampMs);
    }

    @Override
    public void setAudioGainRatio(float ratio) {
        player.setAudioGainRatio(ratio);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Reapplied for each new source, so a ReportContext set after construction still tags the
        // logs for this playback.
        applyLoggerContext(reportContext);
        player.setDataSource(path, headers);
    }

    @Override
    public void setLoopback(boolean loop) {
        player.setLoopback(loop);
    }

    @Override
    public void setOutputMute(boolean muted) {
        player.setOutputMute(muted);
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        player.setPlaySpeedRatio(ratio);
    }

    @Override
    public void setPlayerOptionalParam(TPOptionalParam param) {
        player.setPlayerOptionalParam(param);
    }

    @Override
    public void setRichMediaSynchronizer(ITPRichMediaSynchronizer rich) {
        player.setRichMediaSynchronizer(rich);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setTPVideoInfo(TPVideoInfo info) {
        // Makes the same call as applyVideoInfo; both pass the info to setVideoInfo unchanged.
        player.setVideoInfo(info);
    }

    @Override
    public void start() throws IllegalStateException {
        player.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        // Runs before the player stops, so an initialization still open at this moment is judged
        // by its age.
        checkMediaCodecInitTimeout();
        player.stop();
    }

    @Override
    public void switchDefinition(String definition, long seekMs, TPVideoInfo info) throws IllegalStateException {
        player.switchDefinition(definition, seekMs, info);
    }

    @Override
    public void setLoopback(boolean loop, long startMs, long endMs) throws IllegalStateException, IllegalArgumentException {
        player.setLoopback(loop, startMs, endMs);
    }

    @Override
    public void setCallback(ReportContext reportContext) {
        this.reportContext = reportContext;
        // Applied right away and again on every later setDataSource, so the logging context
        // follows whichever ReportContext was set last.
        applyLoggerContext(reportContext);
    }

    @Override
    public void setDataSource(ParcelFileDescriptor pfd) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Uses the same tagging as the URL overload before the descriptor is handed over.
        applyLoggerContext(reportContext);
        player.setDataSource(pfd);
    }

    private void initListener(Context context) {
        this.listener = new ListenerForwarder();
    }

    @Override
    public void setDataSource(ITPMediaAsset asset) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        applyLoggerContext(reportContext);
        player.setDataSource(asset);
    }

    @Override
    public void setEventListener(PlayerListener listener) {
        this.callback = listener;
    }

    @Override
    public void applyVideoInfo(TPVideoInfo info) {
        player.setVideoInfo(info);
    }

    @Override
    public void addDownloadUrls(String[] urls, String label, String userToken) {
        // Uses only the first URL, which is added as a subtitle source with the label and token;
        // an empty array throws ArrayIndexOutOfBoundsException.
        player.addSubtitleSource(urls[0], label, userToken);
    }

    @Override
    public void startDownload(String[] urls, String label, TPDownloadParamData data) {
        // Also uses only urls[0], here as an audio track source that carries the download
        // parameters.
        player.addAudioTrackSource(urls[0], label, data);
    }

    @Override
    public void capture(TPCaptureParams params) {
        // The forwarder also implements TPCaptureCallBack, so the capture's success bitmap or
        // error code reaches the PlayerListener.
        player.captureVideo(params, listener);
    }

    /**
     * Relays each callback to the current PlayerListener and drops the ITPPlayer argument. The two
     * process-frame methods return whatever buffer the PlayerListener returns.
     */
    public class ListenerForwarder implements ITPPlayerListener.IOnPreparedListener, ITPPlayerListener.IOnCompletionListener, ITPPlayerListener.IOnInfoListener, ITPPlayerListener.IOnErrorListener, ITPPlayerListener.IOnSeekCompleteListener, ITPPlayerListener.IOnVideoSizeChangedListener, ITPPlayerListener.IOnSubtitleDataListener, ITPPlayerListener.IOnSubtitleFrameOutListener, ITPPlayerListener.IOnVideoFrameOutListener, ITPPlayerListener.IOnAudioFrameOutputListener, ITPPlayerListener.IOnAudioProcessFrameOutputListener, ITPPlayerListener.IOnVideoProcessFrameOutputListener, ITPPlayerListener.IOnDetailInfoListener, TPCaptureCallBack {
        @Override
        public void onAudioFrameOut(ITPPlayer tpPlayer, TPAudioFrameBuffer buffer) {
            callback.onAudioFrameOut(buffer);
        }

        @Override
        public TPPostProcessFrameBuffer onAudioProcessFrameOut(ITPPlayer tpPlayer, TPPostProcessFrameBuffer buffer) {
            // The buffer returned by the PlayerListener is what the player gets back, so the
            // listener decides the post-processed audio frame.
            return callback.onAudioProcessFrameOut(buffer);
        }

        @Override
        public void onCaptureVideoFailed(int error) {
            callback.onCaptureVideoFailed(error);
        }

        @Override
        public void onCaptureVideoSuccess(Bitmap bitmap) {
            callback.onCaptureVideoSuccess(bitmap);
        }

        @Override
        public void onCompletion(ITPPlayer tpPlayer) {
            callback.onCompletion();
        }

        @Override
        public void onDetailInfo(ITPPlayer tpPlayer, TPPlayerDetailInfo info) {
            Logger2.log("TVKPlayer", "onDetailInfo");
            callback.onDetailInfo(info);
            // The event is forwarded before the timeout state is updated, so the PlayerListener
            // sees it whatever its type.
            handleDetailInfo(info);
        }

        @Override
        public void onError(ITPPlayer tpPlayer, int errorType, int errorCode, long arg1, long arg2) {
            callback.onError(errorType, errorCode, arg1, arg2);
        }

        @Override
        public void onInfo(ITPPlayer tpPlayer, int what, long arg1, long arg2, Object extra) {
            callback.onInfo(what, arg1, arg2, extra);
        }

        @Override
        public void onPrepared(ITPPlayer tpPlayer) {
            callback.onPrepared();
        }

        @Override
        public void onSeekComplete(ITPPlayer tpPlayer) {
            callback.onSeekComplete();
        }

        @Override
        public void onSubtitleData(ITPPlayer tpPlayer, TPSubtitleData text) {
            callback.onSubtitleData(text);
        }

        @Override
        public void onSubtitleFrameOut(ITPPlayer tpPlayer, TPSubtitleFrameBuffer subtitle) {
            callback.onSubtitleFrameOut(subtitle);
        }

        @Override
        public void onVideoFrameOut(ITPPlayer tpPlayer, TPVideoFrameBuffer buffer) {
            callback.onVideoFrameOut(buffer);
        }

        @Override
        public TPPostProcessFrameBuffer onVideoProcessFrameOut(ITPPlayer tpPlayer, TPPostProcessFrameBuffer buffer) {
            // As with audio, the PlayerListener's returned buffer becomes the post-processed video
            // frame handed back to the player.
            return callback.onVideoProcessFrameOut(buffer);
        }

        @Override
        public void onVideoSizeChanged(ITPPlayer tpPlayer, long width, long height) {
            callback.onVideoSizeChanged(width, height);
        }
    }

    // Remembers a pending mediacodec init (type 11) until it finishes (type 14)
    private void handleDetailInfo(TPPlayerDetailInfo info) {
        // Only types 11 and 14 change state, and any other type is ignored; a repeated 11
        // overwrites the start time with that of the newer event.
        if (info.type == 11) {
            mediaCodecTimeout = true;
            timeoutStartMs = info.timeSince1970Ms;
        } else if (info.type == 14) {
            mediaCodecTimeout = false;
            timeoutStartMs = 0;
            // A finished initialization resets the shared consecutive count to zero.
            MediaCodecTimeoutCounter.setCount(0);
            Logger2.log("TVKPlayer", "onDetailInfo, mediacodec init continuous timeout count: " + 0);
        }
    }

    // Counts a timeout when the player stops more than 2s after an unfinished init
    private void checkMediaCodecInitTimeout() {
        // With no open initialization there is nothing to judge, so the counter is left unchanged.
        if (mediaCodecTimeout) {
            long nowMs = System.currentTimeMillis();
            // Example: with a start of 10000, a stop at 12500 gives 2500, which is more than 2000,
            // so the count goes up; a stop at 11500, or at exactly 12000, resets it to zero.
            if (nowMs - timeoutStartMs > 2000) {
                MediaCodecTimeoutCounter.increment();
                Logger2.log("TVKPlayer", "dealMediaCodecInitTimeoutCount:" + MediaCodecTimeoutCounter.getCount());
            } else {
                MediaCodecTimeoutCounter.setCount(0);
            }
            // Cleared after either branch, so one open initialization is counted at most once.
            mediaCodecTimeout = false;
        }
    }

}
