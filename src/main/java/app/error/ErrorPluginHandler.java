/*
 * Turns player errors into ErrorInfo objects and publishes them as a player state change plus an
 * OnErrorEvent. Errors arrive through onError, which posts them, or through reportErrorSafely from
 * any thread, and every path ends in handleErrorInfo. While delayed reporting is on, each error is
 * stored in pendingError and only an OnErrorInterceptedEvent is sent. When delayRunnable fires, it
 * turns delaying off and replays the stored error through the normal path. Otherwise handling
 * saves a resume position, stops the player if it is playing, works out the quick-play flag and
 * copies queue details from the net video info.
 */
package app.error;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.OnErrorEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.OnErrorInterceptedEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.QueueInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.TVKError;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import app.capability.XmlErrorParser;

import org.json.JSONObject;

import handler.PluginBase;

public class ErrorPluginHandler extends PluginBase<ErrorListenerTarget> implements ITVKMediaPlayer.OnErrorListener {
    /**
     * Set by setErrorDelay and cleared by delayRunnable; while true, interceptError holds errors
     * back instead of letting them be handled.
     */
    private boolean delayEnabled;
    /**
     * Holds only the most recent intercepted error with its extra data; a later error replaces an
     * earlier one during the same delay.
     */
    private Pair<ErrorInfo, Object> pendingError;

    /**
     * Common sink for the posted, direct and replayed error paths.
     */
    private void reportError(int model, int what, int position, String detailInfo, Object extra, String fullErrorCode, String detailErrorMessage) {
        ErrorInfo errorInfo = new ErrorInfo(model, what, position, detailInfo, extra);
        errorInfo.setFullErrorCode(fullErrorCode);
        errorInfo.setDetailErrorMessage(detailErrorMessage);
        handleErrorInfo(errorInfo);
    }

    private void resetAdPlaying() {
        playerInfo.setMediaAdPlaying(false);
    }

    @Override
    protected void bindPlayer() {
        player.setOnErrorListener(this);
    }

    @Override
    public boolean onError(ITVKMediaPlayer iTVKMediaPlayer, TVKError tvkError) {
        if (tvkError == null) {
            return false;
        }
        // Posting moves handling off the player's callback thread onto this plugin's handler.
        post(() -> reportPlayerError(tvkError));
        return false;
    }

    /** 设置错误延迟上报标记 */
    public void setErrorDelay(boolean enabled, long delayMs) {
        delayEnabled = enabled;
        // Removing the old callback first leaves at most one timer pending, so a new call restarts
        // the delay.
        handler.removeCallbacks(delayRunnable);
        if (delayEnabled) {
            handler.postDelayed(delayRunnable, delayMs);
        } else {
            // Turning the delay off drops any held error without reporting it.
            pendingError = null;
        }
    }

    private boolean isQuickPlayForbidden(ErrorInfo errorInfo) {
        int errorCode = parseErrorCode(errorInfo.getDetailInfo());
        logInfo("TVKErrorPlayerPluginHandler", "isErrorCodeNotAllowQuickPlay errorCode:" + errorCode);
        // Codes come from parseErrorCode, which yields 0 when nothing parses, so 0 gives false.
        // For example, {"exem":"3135"} gives true and "-1" gives true.
        return (errorCode >= 3130 && errorCode <= 3139) || errorCode < 0;
    }

    private boolean interceptError(ErrorInfo errorInfo, Object extData) {
        if (delayEnabled) {
            pendingError = Pair.create(errorInfo, extData);
            OnErrorInterceptedEvent event = new OnErrorInterceptedEvent();
            sendEvent(event);
            return true;
        } else {
            pendingError = null;
            return false;
        }
    }

    /**
     * Reads the error's module, main code, position and the string-typed extras, then forwards
     * them all to reportError.
     */
    private void reportPlayerError(TVKError tvkError) {
        if (tvkError == null) {
            return;
        }
        int errorModule = tvkError.getErrorModule();
        int mainErrorCode = tvkError.getMainErrorCode();
        int positionMs = tvkError.getPositionMs();
        String detailInfo = asStringOrNull(tvkError.getExtraInfo(TVKError.ExtraInfoKey.DETAIL_INFO));
        Object info = tvkError.getExtraInfo(TVKError.ExtraInfoKey.NET_VIDEO_INFO);
        String fullErrorCode = tvkError.getFullErrorCode();
        String errorInstruction = asStringOrNull(tvkError.getExtraInfo(TVKError.ExtraInfoKey.ERROR_INSTRUCTION));
        reportError(errorModule, mainErrorCode, positionMs, detailInfo, info, fullErrorCode, errorInstruction);
    }

    public void reportErrorWithDefaults(ITVKMediaPlayer player, int model, int what, int position, String detailInfo, Object extra) {
        reportErrorSafely(player, model, what, position, detailInfo, extra, "0", null);
    }

    public void reportErrorSafely(ITVKMediaPlayer player, int model, int what, int position, String detailInfo, Object extra, String fullErrorCode, String detailErrorMessage) {
        // On the main looper the error is handled at once; from any other thread it is posted, so
        // handling stays on one thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            reportError(model, what, position, detailInfo, extra, fullErrorCode, detailErrorMessage);
        } else {
            post(() -> dispatchError(model, what, position, detailInfo, extra, fullErrorCode, detailErrorMessage));
        }
    }

    private void dispatchError(int model, int what, int position, String detailInfo, Object info, String errCode, String errMsg) {
        reportError(model, what, position, detailInfo, info, errCode, errMsg);
    }

    public void handleErrorInfo(ErrorInfo errorInfo) {
        if (errorInfo == null) {
            logInfo("TVKErrorPlayerPluginHandler", "errorInfo is null!");
            return;
        }
        // Interception is checked first, so a held error neither stops the player nor changes its
        // state until it is replayed.
        if (interceptError(errorInfo, errorInfo.getInfo())) {
            logInfo("TVKErrorPlayerPluginHandler", "onError Intercepted");
            return;
        }

        VMTVideoInfo videoInfo = playerInfo.getCurrentVideoInfo();
        // The resume position is saved before stop() is called below.
        applySkipStart(videoInfo, errorInfo.getPosition());
        if (playerInfo.isPlaying()) {
            getPlayer().stop();
        }

        resetAdPlaying();
        int what = errorInfo.getWhat();
        boolean isQuickPlay = VMTVideoInfoUtils.isQuickPlayerJsonValid(videoInfo);
        // The flag stored on errorInfo is the refined result, but the log line and OnErrorEvent
        // carry the unrefined isQuickPlay value.
        errorInfo.setQuickPlay(shouldQuickPlay(what, errorInfo, isQuickPlay));
        fillNetErrorInfo(errorInfo, errorInfo.getInfo());

        int model = errorInfo.getModel();
        logInfo("TVKErrorPlayerPluginHandler", "onError: model:" + model + " what:" + what + " isQuickPlay:" + isQuickPlay);
        updateState(VMTPlayerState.ERROR, errorInfo);
        sendEvent(new OnErrorEvent(errorInfo, isQuickPlay));
    }

    private String asStringOrNull(Object obj) {
        // Null and any non-String extra both become null.
        return obj instanceof String ? (String) obj : null;
    }

    private boolean shouldQuickPlay(int what, ErrorInfo errorInfo, boolean isQuickPlay) {
        // Quick play requires valid quick-player JSON on the current video; after that only the
        // two listed codes qualify.
        if (!isQuickPlay) {
            return false;
        }
        if (1300080 == what) {
            return true;
        }
        // For this code, the detail code must also be in 3130–3139 or negative.
        if (1300061 == what && isQuickPlayForbidden(errorInfo)) {
            return true;
        }
        return false;
    }

    private void applySkipStart(VMTVideoInfo videoInfo, int position) {
        if (videoInfo == null) {
            return;
        }
        // Live streams and non-positive positions leave appointedSkipStartMs unchanged.
        if (position > 0 && !VMTVideoInfoUtils.isLive(videoInfo)) {
            if (playerInfo != null) {
                // Uses the player's position with HLS ads excluded when player info is available,
                // instead of the raw error position.
                videoInfo.appointedSkipStartMs = VMTPlayerInfoUtils.getCurrentPositionWithoutHLSAd(playerInfo);
            } else {
                videoInfo.appointedSkipStartMs = position;
            }
        }
    }

    private void fillNetErrorInfo(ErrorInfo errorInfo, Object info) {
        // Any other type of extra data, null included, leaves errorInfo untouched.
        if (info instanceof TVKNetVideoInfo) {
            TVKNetVideoInfo netVideoInfo = (TVKNetVideoInfo) info;
            int queueStatus = netVideoInfo.getQueueStatus();
            if (queueStatus == 1) {
                QueueInfo queueInfo = new QueueInfo();
                queueInfo.setQueueStatus(queueStatus);
                TVKNetVideoInfo.DefnInfo defnInfo = netVideoInfo.getCurDefinition();
                if (defnInfo != null) {
                    // If there is no current definition, haveVoice is left at its default.
                    queueInfo.setHaveVoice(defnInfo.isAudioOnly());
                }
                int rank = netVideoInfo.getQueueRank();
                // A negative rank such as -1 is stored as 0.
                queueInfo.setQueueNumber(Math.max(rank, 0));
                queueInfo.setSessionKey(netVideoInfo.getQueueSessionKey());
                queueInfo.setVipCanJump(netVideoInfo.getQueueVipJump());
                errorInfo.setQueueInfo(queueInfo);
            }
            // Tips and reason are copied whatever the queue status is.
            errorInfo.setTips(netVideoInfo.getErrtitle());
            errorInfo.setReason(netVideoInfo.getErrInfo());
        }
    }

    private int parseErrorCode(String s) {
        if (!TextUtils.isEmpty(s)) {
            // Text containing an XML declaration goes to XmlErrorParser; any other text is read as
            // JSON and its "exem" field is used.
            if (s.contains("<?xml")) {
                XmlErrorParser.XmlErrorResult xmlResult = XmlErrorParser.parse(s);
                if (xmlResult != null && !TextUtils.isEmpty(xmlResult.getErrorCode())) {
                    String errorString = xmlResult.getErrorCode();
                    try {
                        return Integer.parseInt(errorString);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            } else {
                try {
                    String errorString = new JSONObject(s).optString("exem");
                    if (!TextUtils.isEmpty(errorString)) {
                        return Integer.parseInt(errorString);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        // Empty input, a missing field and a parse failure all fall through to 0.
        return 0;
    }

    private final Runnable delayRunnable = new Runnable() {
        public void run() {
            boolean isLastErrInfoNull = pendingError == null;
            logDebug("TVKErrorPlayerPluginHandler", "DelayRunnable, mLastError is null:" + isLastErrInfoNull);
            // Cleared before replaying so that handleErrorInfo does not intercept the replayed
            // error again.
            delayEnabled = false;
            if (pendingError != null) {
                ErrorInfo errorInfo = pendingError.first;
                reportErrorSafely(
                        null,
                        errorInfo.getModel(),
                        errorInfo.getWhat(),
                        errorInfo.getPosition(),
                        errorInfo.getDetailInfo(),
                        pendingError.second,
                        errorInfo.getFullErrorCode(),
                        errorInfo.getDetailErrorMessage());
                // Cleared after replaying so the same error cannot be reported twice.
                pendingError = null;
            }
        }
    };
}
