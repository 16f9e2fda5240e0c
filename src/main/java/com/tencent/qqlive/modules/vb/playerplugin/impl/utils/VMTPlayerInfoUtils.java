package com.tencent.qqlive.modules.vb.playerplugin.impl.utils;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

/**
 * Stateless helpers that read a VMTPlayerInfo. Apart from isVideoInfoInvalid, none of them accepts
 * a null playerInfo.
 */
public class VMTPlayerInfoUtils {

    public static final String NO_AP_PLAY_MODE = "NO_AD_REQUEST";
    private static final String TAG = "PlayerInfoUtils";
    //================= video type , or call media video type =========================
    public static final byte VR_FLAG = 1;
    /**
     * The flags are single bits of the media video type, so one value can carry several. For
     * example, 6 means score and poster, but not VR.
     */
    public static final byte SCORE_FLAG = 2;
    public static final byte NEED_POSTER_FLAG = 4;

    /**
     * 获取当前播放位置
     *
     * @param playerInfo 播放信息
     * @return 播放位置
     */
    public static long getCurrentPositionWithoutHLSAd(VMTPlayerInfo playerInfo) {
        return getPositionWithoutHLSAd(playerInfo, playerInfo.getCurrentPosition());
    }

    /**
     * 是否是音频播放
     *
     * @param playerInfo 播放状态信息
     * @return 音频播放时，返回true
     */
    public static boolean isAudioPlaying(VMTPlayerInfo playerInfo) {
        return !VMTPlayerInfoUtils.isVideoPlayer(playerInfo);
    }

    /**
     * 是否是自动播放
     *
     * @param playerInfo 播放信息
     * @return true 自动播放，false 手动播放
     */
    public static boolean isAutoPlay(VMTPlayerInfo playerInfo) {
        // A missing current video info counts as manual play.
        VMTVideoInfo videoInfo = playerInfo.getCurrentVideoInfo();
        return videoInfo != null && videoInfo.isAutoPlay();
    }

    /**
     * 是否可以展示广告,即用户可以看到播放过程中广告
     *
     * @param playerInfo 播放状态
     * @return true：请求广告，false：不请求广告
     */
    public static boolean isCanPlayAD(VMTPlayerInfo playerInfo) {
        if (!isVideoLoaded(playerInfo)) {
            // 未加载，说明也没有广告
            return false;
        }
        VMTVideoInfo videoInfo = playerInfo.getCurrentVideoInfo();
        // A null playMode still allows ads. Calling equals on the constant handles null safely.
        return videoInfo != null && !NO_AP_PLAY_MODE.equals(videoInfo.playMode);
    }

    /**
     * 是否已经播放完成（播放到视频结尾）
     *
     * @param playerInfo 播放状态
     * @return 播放完成时返回true
     */
    public static boolean isCompletionState(VMTPlayerInfo playerInfo) {
        return playerInfo.getState() == VMTPlayerState.COMPLETION;
    }

    /**
     * 是否是存在异常或初始化状态
     *
     * @param playerInfo 播放状态
     * @return 播放结束返回true
     */
    public static boolean isEndOrInitState(VMTPlayerInfo playerInfo) {
        // True for INIT, ERROR or COMPLETION. PERMISSION_TIME_OUT is not included.
        return isInitState(playerInfo) || isEndState(playerInfo);
    }

    /**
     * 是否播放结束
     *
     * @param playerInfo 播放状态
     * @return 播放结束返回true
     */
    public static boolean isEndState(VMTPlayerInfo playerInfo) {
        return isErrorState(playerInfo) || isCompletionState(playerInfo);
    }

    /**
     * 判断播放器是否处于错误状态
     *
     * @param playerInfo 播放状态
     * @return 错误状态时返回true
     */
    public static boolean isErrorState(VMTPlayerInfo playerInfo) {
        return playerInfo.getState() == VMTPlayerState.ERROR;
    }

    /**
     * 判断播放器是否处于初始化状态
     *
     * @param playerInfo 播放状态
     * @return 初始化状态时返回true
     */
    public static boolean isInitState(VMTPlayerInfo playerInfo) {
        return playerInfo.getState() == VMTPlayerState.INIT;
    }

    /**
     * 是否是直播
     *
     * @param playerInfo 播放状态信息
     * @return 直播返回true
     */
    public static boolean isLive(VMTPlayerInfo playerInfo) {
        return playerInfo.getPlayType() == 1;
    }

    /**
     * 是否处于循环播放模式
     *
     * @param playerInfo 播放状态信息
     * @return 是循环播放返回true
     */
    public static boolean isLoopback(VMTPlayerInfo playerInfo) {
        // An unset loopback type counts as no loopback. Any non-zero value counts as looping.
        Integer value = playerInfo.getLoopbackType().get();
        if (value != null) {
            return value != 0;
        }
        return false;
    }

    /**
     * 是否需要海报，根据Media video type 判断
     *
     * @param playerInfo 播放信息
     * @return true: 需要， false：不需要
     */
    public static boolean isNeedPoster(VMTPlayerInfo playerInfo) {
        // The cast keeps only the low 8 bits. All three flags sit in those bits, so higher bits of
        // the type never change the result.
        return (NEED_POSTER_FLAG & (byte) playerInfo.getMediaVideoType()) == NEED_POSTER_FLAG;
    }

    /**
     * 是否播放器权限超时状态
     *
     * @param playerInfo 播放信息
     * @return 权限超时返回true
     */
    public static boolean isPermissionTimeOut(VMTPlayerInfo playerInfo) {
        return playerInfo.getState() == VMTPlayerState.PERMISSION_TIME_OUT;
    }

    /**
     * 是否是存在广告
     *
     * @param playerInfo 播放信息
     * @return 是播放广告时，返回true
     */
    public static boolean isADState(VMTPlayerInfo playerInfo) {
        return false;
    }

    /**
     * 是否处于中插广告的播放准备状态
     *
     * @param  playerInfo 播放信息
     * @return true: 中插广告准备好，即将播放中插
     */
    public static boolean isMidADPreparing(VMTPlayerInfo playerInfo) {
        return false;
    }

    /**
     * 是否处于中插广告播放状态
     *
     * @param  playerInfo 播放信息
     * @return true: 播放中插广告
     */
    public static boolean isMidADing(VMTPlayerInfo playerInfo) {
        return false;
    }

    /**
     * 是否是评分视频
     *
     * @param playerInfo 播放信息
     * @return true: 是评分视频
     */
    public static boolean isScoreVideo(VMTPlayerInfo playerInfo) {
        return (SCORE_FLAG & (byte) playerInfo.getMediaVideoType()) == SCORE_FLAG;
    }

    /**
     * 是否是视频播放
     *
     * @param playerInfo 播放状态信息
     * @return 视频播放时，返回true
     */
    public static boolean isVideoPlayer(VMTPlayerInfo playerInfo) {
        return !playerInfo.isAudioPlaying().get();
    }

    public static long getPositionWithoutHLSAd(VMTPlayerInfo playerInfo, long position) {
        return position;
    }

    /**
     * 是否是VR
     *
     * @param playerInfo 播放信息
     * @return true: 是VR播放
     */
    public static boolean isVR(VMTPlayerInfo playerInfo) {
        return (VR_FLAG & (byte) playerInfo.getMediaVideoType()) == VR_FLAG;
    }

    /**
     * 判断当前的videoinfo是否为null
     *
     * @param playerInfo 播放信息
     * @param tag        tag标签
     * @return true: 当前的videoinfo为null
     */
    public static boolean isVideoInfoInvalid(VMTPlayerInfo playerInfo, String tag) {
        if (playerInfo.getCurrentVideoInfo() == null) {
            // The new Throwable is there only so the log records the caller's stack trace. Nothing
            // is thrown.
            VMTPlayerLogger.e(TAG, tag + " getCurrentVideoInfo is null!", new Throwable());
            return true;
        }
        return false;
    }

    /**
     * 是否是当前选着的视频已经加载
     *
     * @param playerInfo 播放信息
     * @return true: 已经加载视频信息了
     */
    public static boolean isVideoLoaded(VMTPlayerInfo playerInfo) {
        // A null state counts as not loaded, so isCanPlayAD also returns false before any state is
        // set.
        VMTPlayerState playerState = playerInfo.getState();
        return playerState != null && playerState.isVideoLoaded();
    }
}
