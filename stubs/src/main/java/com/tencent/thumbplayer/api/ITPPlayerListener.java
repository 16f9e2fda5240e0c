/*
 * Stand-in for the ThumbPlayer SDK under the TVK player (a closed native player that cannot be had here): only the
 * members the app calls.
 */
package com.tencent.thumbplayer.api;

/** The player's event listeners. */
public interface ITPPlayerListener {
    interface IOnPreparedListener {
        void onPrepared(ITPPlayer player);
    }

    interface IOnCompletionListener {
        void onCompletion(ITPPlayer player);
    }

    interface IOnInfoListener {
        void onInfo(ITPPlayer player, int what, long arg1, long arg2, Object extra);
    }

    interface IOnErrorListener {
        void onError(ITPPlayer player, int errorType, int errorCode, long arg1, long arg2);
    }

    interface IOnSeekCompleteListener {
        void onSeekComplete(ITPPlayer player);
    }

    interface IOnVideoSizeChangedListener {
        void onVideoSizeChanged(ITPPlayer player, long width, long height);
    }

    interface IOnSubtitleDataListener {
        void onSubtitleData(ITPPlayer player, TPSubtitleData subtitleData);
    }

    interface IOnSubtitleFrameOutListener {
        void onSubtitleFrameOut(ITPPlayer player, TPSubtitleFrameBuffer frame);
    }

    interface IOnVideoFrameOutListener {
        void onVideoFrameOut(ITPPlayer player, TPVideoFrameBuffer frame);
    }

    interface IOnAudioFrameOutputListener {
        void onAudioFrameOut(ITPPlayer player, TPAudioFrameBuffer frame);
    }

    interface IOnAudioProcessFrameOutputListener {
        TPPostProcessFrameBuffer onAudioProcessFrameOut(ITPPlayer player, TPPostProcessFrameBuffer frame);
    }

    interface IOnVideoProcessFrameOutputListener {
        TPPostProcessFrameBuffer onVideoProcessFrameOut(ITPPlayer player, TPPostProcessFrameBuffer frame);
    }

    interface IOnDetailInfoListener {
        void onDetailInfo(ITPPlayer player, TPPlayerDetailInfo info);
    }
}
