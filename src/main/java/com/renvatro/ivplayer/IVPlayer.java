/*
 * Stacks a TVK video view under a NativeIVView in one FrameLayout and wires them both ways.
 * NativeIVView drives the media player through the inner PlayerProxy given to it in loadIVideoPid,
 * and the player's prepared, completion, error and buffering callbacks are forwarded to
 * NativeIVView's onPlayerXxx methods. Public play, pause and seekTo go through NativeIVView rather
 * than straight to the player, so its state and components stay in step. NativeIVView's action
 * callbacks are relayed to the IVPlayerListener, and setVideoRatio and onSizeChanged both refit
 * the video view to the video's aspect ratio.
 */
package com.renvatro.ivplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvatro.comment.IVViewActionListener;
import com.renvatro.comment.IVViewPlayerProxyImpl;
import com.renvatro.comment.model.EventCallback;
import com.renvatro.nativeivview.NativeIVView;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;

import videoview.VideoViewFactory;

/**
 * 互动视频播放器：下层是视频播放器的画面，上层是 {@link NativeIVView} 的互动组件和播放控制。
 * NativeIVView 通过本类的播放器代理控制视频，互动视图的回调转给 {@link IVPlayerListener}。
 */
public class IVPlayer extends FrameLayout {
    //视频播放器的缓冲开始、结束通知
    private static final int INFO_BUFFERING_START = 21;
    private static final int INFO_BUFFERING_END = 22;

    private final ITVKMediaPlayer mMediaPlayer;
    private final View mVideoView;
    private final NativeIVView mIVView;
    private IVPlayerListener mListener;
    /**
     * Volume last set through the proxy and read back by its getVolume; full volume 1 until set.
     */
    private float mVolume = 1f;
    /**
     * Video width divided by height, 0 until the proxy's setVideoRatio gives one; while it is 0 or
     * less fitVideoView changes nothing.
     */
    private float mVideoRatio;

    public IVPlayer(Context context) {
        super(context);
        ITVKVideoViewBase videoView = VideoViewFactory.createVideoView(context, false);
        mVideoView = (View) videoView;
        // Added first so it is drawn under the interactive layer; Gravity.CENTER keeps it centred
        // when fitVideoView shrinks one side.
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // setSpeed is overridden so a speed change made on the interactive view also reaches the
        // media player, after NativeIVView has informed its custom controller.
        mIVView = new NativeIVView(context) {
            @Override
            public void setSpeed(float speed) {
                super.setSpeed(speed);
                mMediaPlayer.setPlaySpeedRatio(speed);
            }
        };
        mMediaPlayer = TVKSDKMgr.getProxyFactory().createMediaPlayer(context, videoView);
        mMediaPlayer.setOnVideoPreparedListener(player -> mIVView.onPlayerPrepared());
        mMediaPlayer.setOnCompletionListener(player -> mIVView.onPlayerCompletion());
        // The error object is handed to NativeIVView, which reports it as PLAY_ERROR and moves to
        // the error state.
        mMediaPlayer.setOnErrorListener((player, error) -> {
            mIVView.onPlayerError(error);
            return true;
        });
        // Only buffering start and end are forwarded; all other info codes are ignored.
        mMediaPlayer.setOnInfoListener((player, what, extra) -> {
            if (what == INFO_BUFFERING_START) {
                mIVView.onPlayerBuffering();
            } else if (what == INFO_BUFFERING_END) {
                mIVView.onPlayerBufferEnd();
            }
            return false;
        });
        // Added last so the interactive components and controller draw on top and receive touches
        // before the video view.
        addView(mIVView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 载入互动视频项目（pid）并准备播放
     */
    public void loadIVideoPid(String pid, IVPlayerListener listener) {
        // Kept in a field so release can clear it; each relay below checks it, so callbacks after
        // release go nowhere.
        mListener = listener;
        // onError passes on only the message string; the error type and detail object are not
        // forwarded.
        mIVView.setIVViewActionListener(new IVViewActionListener() {
            @Override
            public void onIVStateChanged(String state) {
                if (mListener != null) {
                    mListener.onStateChanged(state);
                }
            }

            @Override
            public void onIVViewClick(String action) {
                if (mListener != null) {
                    mListener.onViewClick(action);
                }
            }

            @Override
            public void onCustomNotify(String params) {
                if (mListener != null) {
                    mListener.onCustomNotify(params);
                }
            }

            @Override
            public void onError(int type, String error, Object p) {
                if (mListener != null) {
                    mListener.onError(error);
                }
            }

            @Override
            public void onEventCallback(EventCallback bundle) {
                if (mListener != null) {
                    mListener.onEventCallback(bundle);
                }
            }
        });
        // A null video URL makes NativeIVView use the video_url from the loaded protocol, which it
        // then passes to the proxy's initPlayer.
        mIVView.initIVViewPid(null, pid, new PlayerProxy(), getContext());
    }

    public void play() {
        // Goes through NativeIVView, which calls the proxy only after the player has reported
        // prepared.
        mIVView.play();
    }

    public void pause() {
        mIVView.pause();
    }

    public void release() {
        // NativeIVView.release calls the proxy's releasePlayer, which stops and releases the media
        // player.
        mIVView.release();
        mListener = null;
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public String getStatus() {
        return mIVView.getState();
    }

    public void seekTo(long position) {
        mIVView.seek(position);
    }

    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refit on each size change, since the video view's size is computed from the container
        // rather than matching it.
        fitVideoView(w, h);
    }

    /**
     * 视频画面按宽高比居中缩放，与互动组件的布局一致
     */
    private void fitVideoView(int width, int height) {
        // Until the ratio is known, or before layout gives a size, the video view keeps its
        // MATCH_PARENT size.
        if (mVideoRatio <= 0 || width <= 0 || height <= 0) {
            return;
        }
        LayoutParams params = (LayoutParams) mVideoView.getLayoutParams();
        // Fits the whole video inside the view: ratio 16/9 (about 1.78) in a 1000×1000 view gives
        // 1.78 ≥ 1, so width 1000 and height 562; in a 2000×1000 view 1.78 < 2, so height 1000 and
        // width 1777.
        if (mVideoRatio >= (float) width / height) {
            params.width = width;
            params.height = (int) (width / mVideoRatio);
        } else {
            params.height = height;
            params.width = (int) (height * mVideoRatio);
        }
        mVideoView.setLayoutParams(params);
    }

    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    /**
     * 视频播放器代理：NativeIVView 通过它控制视频，播放、暂停后告知 NativeIVView
     */
    private class PlayerProxy implements IVViewPlayerProxyImpl {

        @Override
        public void initPlayer(String videoUrl) {
            // Opening the URL leads to the prepared callback, which tells NativeIVView that play
            // may start.
            mMediaPlayer.openMediaPlayerByUrl(getContext(), videoUrl, "", 0, 0, null, null);
        }

        @Override
        public void releasePlayer() {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }

        @Override
        public void play() {
            // NativeIVView is moved to playing only if the player already reports playing right
            // after start; otherwise its state is left unchanged here.
            mMediaPlayer.start();
            if (mMediaPlayer.isPlaying()) {
                mIVView.onPlayerPlay(null);
            }
        }

        @Override
        public void pause() {
            mMediaPlayer.pause();
            // Pause is reported regardless of the player's prior state, moving NativeIVView to
            // paused.
            mIVView.onPlayerPause();
        }

        @Override
        public void seek(long position) {
            // The position is cast to int for the player, so values past Integer.MAX_VALUE
            // milliseconds wrap.
            mMediaPlayer.seekTo((int) position);
        }

        @Override
        public void setVolume(float volume) {
            mVolume = volume;
            mMediaPlayer.setAudioGainRatio(volume);
        }

        @Override
        public boolean isPlaying() {
            return mMediaPlayer.isPlaying();
        }

        @Override
        public long getDuration() {
            return mMediaPlayer.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            return mMediaPlayer.getCurrentPosition();
        }

        @Override
        public void setVideoRatio(float videoRatio) {
            // Stored, then applied at once with the current size; if layout has not happened yet
            // the size is 0 and onSizeChanged applies it later.
            mVideoRatio = videoRatio;
            fitVideoView(getWidth(), getHeight());
        }

        @Override
        public float getVolume() {
            return mVolume;
        }
    }
}
