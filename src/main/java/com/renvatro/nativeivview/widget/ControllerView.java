/*
 * Draws custom player controls over a NativeIVView: start button, spinner, cover, title,
 * play/pause button, speed label with a pop-up list, and a seek bar with time text. init inflates
 * the layout and wires listeners; addContrllerListener stores the player and maps its state
 * callbacks onto visibility; initController applies per-release sizes and flags. A 500 ms Handler
 * loop copies playback progress into the seek bar, and a delayed runnable hides the control frame
 * 5 seconds after it is shown.
 */
package com.renvatro.nativeivview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.renvatro.comment.IVViewCustomPlayerCtrlImpl;
import com.renvatro.comment.model.BranchProgress;
import com.renvatro.ivview.R;
import com.renvatro.nativeivview.NativeIVView;
import com.renvatro.nativeivview.imageloader.IVViewImageLoad;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.utils.NativeViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * des  自定义播放器控制显示View，初始化实例 {@link #initController(float, VideoProtocolInfo.ReleaseInfo)} 设置画中画播放器控制显示信息
 */
public class ControllerView extends RelativeLayout {

    private ImageView mIvStart, mIvStartOrPause, mIvCover;
    private ProgressBar mIvLoading;
    private TextView mTvTime, mTvRatio, mTvTitle;
    private FrameLayout mFrameContrlView, mLayoutCtrl;
    private SeekBar mSbProgress;
    //底部Bar 控制栏，默认隐藏
    private LinearLayout mBottomView, mLayoutTime;
    //进度条拖动标识
    private boolean seekTouch;


    private int ratioIndex = 3;
    private List<Float> ratioValues = new ArrayList<>();
    //播放器控制信息
    private VideoProtocolInfo.PlayerController playerController;
    private String playerCover;
    protected String title;

    //        倍速选择列表
    private SpeedSelectView speedSelectView;
    /**
     * Player set by addContrllerListener; null until then.
     */
    private NativeIVView ivView;
    private String TAG = "ControllerView";

    public ControllerView(Context context) {
        this(context, null);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //初始化自定义构建器控制播放器View
        XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()), R.layout.ive_control_view_player_control, this);
        mIvStart = findViewById(R.id.ive_control_iv_start);
        mIvLoading = findViewById(R.id.ive_control_iv_loading);
        mFrameContrlView = findViewById(R.id.ive_control_view);
        mLayoutTime = findViewById(R.id.ive_controller_layout_time);
        mTvTime = findViewById(R.id.ive_controller_time);
        mSbProgress = findViewById(R.id.ive_controller_progress);
        mLayoutCtrl = findViewById(R.id.ive_controller_layout_ctrl);
        mBottomView = findViewById(R.id.ive_control_view_bottom_control);

        mIvStartOrPause = findViewById(R.id.ive_control_iv_start_pause);
        mTvRatio = findViewById(R.id.ive_control_iv_tv_ratio);
        mTvTitle = findViewById(R.id.ive_control_tv_title);
        mIvCover = findViewById(R.id.ive_control_iv_cover);

        // Runs after mTvRatio is found, since it writes the initial speed label.
        initRatioList();
        mIvStartOrPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ControllerView.class);
                // Toggles by the player's actual state rather than by the icon shown.
                if (ivView.isPlaying()) {
                    ivView.pause();
                } else {
                    ivView.play();
                }
                MethodInfo.onClickEventEnd();
            }
        });

        mIvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ControllerView.class);
                ivView.play();
                MethodInfo.onClickEventEnd();
            }
        });
        mTvRatio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ControllerView.class);
                openSpeedSelectList();
                MethodInfo.onClickEventEnd();
            }
        });

        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the text here; progressRun sets the text itself for
                // programmatic changes.
                if (fromUser) {
                    mTvTime.setText(NativeViewUtils.formatTimeString(progress) + "/" + NativeViewUtils.formatTimeString(seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While true, progressRun skips its updates so the thumb is not pulled back during
                // a drag.
                seekTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTouch = false;
                // The seek stays within the current branch; with no current progress the drag is
                // dropped.
                BranchProgress currentProgress = ivView.getCurrentProgress();
                if (currentProgress != null)
                    ivView.seek(currentProgress.index, seekBar.getProgress());
            }
        });
    }

    /**
     * 倍速播放，状态列表
     */
    private void openSpeedSelectList() {
        // Acts as a toggle: a visible list is hidden, otherwise the list is shown, being created
        // on first use.
        if (speedSelectView != null && speedSelectView.getVisibility() != GONE) {
            speedSelectView.setVisibility(GONE);
        } else {
            if (speedSelectView == null) {
                speedSelectView = new SpeedSelectView(getContext(), ratioValues, ratioIndex);
                speedSelectView.setOnSpeedListener(new SpeedSelectView.OnSpeedListener() {
                    @Override
                    public void onSpeed(float speed) {
                        // The label is not changed here; it follows when the player reports the
                        // new speed through onSpeed.
                        speedSelectView.setVisibility(GONE);
                        if (ivView != null) {
                            ivView.setSpeed(speed);
                        }
                    }
                });
                int marginBottom;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                // getY is relative to the parent, so with mLayoutCtrl inside mBottomView this is
                // the gap from mLayoutCtrl's bottom to mBottomView's bottom.
                int layoutCtrlBottom = mBottomView.getHeight() - mLayoutCtrl.getHeight() - (int) mLayoutCtrl.getY();
                int tvRatioBottom = +mLayoutCtrl.getHeight() - mTvRatio.getHeight() - (int) mTvRatio.getY();
                int tvRatioHeight = mTvRatio.getHeight();

                // The sum puts the list's bottom at the top of mTvRatio. Example: a 120 px bar
                // with mLayoutCtrl 80 px at y 30 gives 10; mTvRatio 40 px at y 20 gives 20; 10 +
                // 20 + 40 = 70 px. It is computed once, from the sizes at the first tap.
                marginBottom = (layoutCtrlBottom + tvRatioBottom + tvRatioHeight);
                Log.d(TAG, "layoutCtrlBottom=" + px2dip(layoutCtrlBottom) + "---tvRatioBottom=" + px2dip(tvRatioBottom)
                        + "---tvRatioHeight=" + px2dip(tvRatioHeight) + "---bottom=" + px2dip(marginBottom));

                layoutParams.bottomMargin = marginBottom;
                mFrameContrlView.addView(speedSelectView, layoutParams);
            } else {
                speedSelectView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 初始化倍速列表
     */
    @SuppressLint("SetTextI18n")
    private void initRatioList() {
        // Listed fastest to slowest; the same list and ratioIndex are handed to SpeedSelectView.
        ratioValues = new ArrayList<>();
        ratioValues.add(2f);
        ratioValues.add(1.5f);
        ratioValues.add(1.25f);
        ratioValues.add(1f);
        ratioValues.add(0.5f);
        // ratioIndex 3 selects 1f, and String.valueOf(1f) is "1.0", so the label starts as "x1.0".
        mTvRatio.setText("x" + String.valueOf(ratioValues.get(ratioIndex)));
    }


    private int dip2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to nearest: at density 2.75, 100 px gives 36.36 + 0.5, truncated to 36; here it
        // only feeds the log line.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Created on the constructing thread, so it posts to that thread's Looper.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself on every run, even when skipped during a drag, until onDetachedFromWindow
     * removes it.
     */
    private Runnable progressRun = new Runnable() {
        @Override
        public void run() {
            if (!seekTouch) {
                BranchProgress progress = ivView.getCurrentProgress();
                if (progress != null) {
                    // Time text shows only for progress type 0 with show_seekbar on; any other
                    // type hides it.
                    if (progress.type == 0) {
                        if (playerController != null && playerController.show_seekbar)
                            mLayoutTime.setVisibility(VISIBLE);
                        else mLayoutTime.setVisibility(GONE);
                    } else {
                        mLayoutTime.setVisibility(GONE);
                    }
                    // Max is set before progress so the new position is not clamped to an older,
                    // shorter duration.
                    mSbProgress.setMax((int) progress.duration);
                    mTvTime.setText(NativeViewUtils.formatTimeString(progress.position) + "/" + NativeViewUtils.formatTimeString(progress.duration));
                    mSbProgress.setProgress((int) progress.position);
                }
            }
            handler.postDelayed(progressRun, 500);
        }
    };

    /**
     * Must be called before any control is tapped, as the click and seek listeners use ivView
     * without a null check.
     */
    public void addContrllerListener(NativeIVView ivView) {
        this.ivView = ivView;
        ivView.setCustomPlayCtrlListener(new IVViewCustomPlayerCtrlImpl() {

            @Override
            public void onReady() {
                LogUtils.d(TAG, "onReady() ");
                // playerController is null until initController runs; before that the start button
                // stays hidden and polling does not start.
                if (playerController != null && playerController.show_start_btn)
                    mIvStart.setVisibility(VISIBLE);
                mIvStartOrPause.setImageResource(R.drawable.ic_play_icon);
                if (handler != null && playerController != null && playerController.show_seekbar)
                    handler.post(progressRun);

            }

            @Override
            public void onPlay(Object o) {
                LogUtils.d(TAG, "onPlay() ");
                // Once playback starts the start button and cover are hidden; nothing in this
                // class shows the cover again.
                mIvStart.setVisibility(GONE);
                mIvCover.setVisibility(GONE);
                mIvStartOrPause.setImageResource(R.drawable.ic_stop_icon);
            }

            @Override
            public void onPause() {
                LogUtils.d(TAG, "onPause() ");
                mIvStartOrPause.setImageResource(R.drawable.ic_play_icon);

            }

            @Override
            public void onBuffer() {
                LogUtils.d(TAG, "onBuffer() ");
                mIvStart.setVisibility(GONE);
                mIvLoading.setVisibility(VISIBLE);
            }

            @Override
            public void onBufferEnd() {
                LogUtils.d(TAG, "onBufferEnd() ");
                mIvLoading.setVisibility(GONE);
            }

            @Override
            public void onSpeed(float speed) {
                LogUtils.d(TAG, "onSpeed() ");
                mTvRatio.setText("x" + speed);
            }

            @Override
            public void onVolume(float v) {
                LogUtils.d(TAG, "onVolume() ");
            }

            @Override
            public void onEventIn() {
                LogUtils.d(TAG, "onEventIn() ");
            }

            @Override
            public void onEventOut() {
                LogUtils.d(TAG, "onEventOut() ");
            }

            @Override
            public void onError(int code, String desc, Object data) {
                LogUtils.d(TAG, "onError() ");
            }

            @Override
            public void onEnd() {
                LogUtils.d(TAG, "onEnd() ");
                mIvStartOrPause.setImageResource(R.drawable.ic_play_icon);
            }

            @Override
            public void onIdle() {
                LogUtils.d(TAG, "onIdle() ");
                // Idle hides the whole control frame along with the start button and spinner.
                mFrameContrlView.setVisibility(GONE);
                mIvStart.setVisibility(GONE);
                mIvLoading.setVisibility(GONE);
            }

            @Override
            public void playerCtrlVisible(boolean isShow) {
                LogUtils.d(TAG, "playerCtrlVisible()-- " + isShow);
                if (isShow) {
                    mBottomView.setVisibility(VISIBLE);
                } else {
                    mBottomView.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d(TAG, "onDetachedFromWindow----");
        super.onDetachedFromWindow();
        // Stops the progress loop so it no longer polls once the view is detached.
        if (handler != null)
            handler.removeCallbacks(progressRun);
    }

    /**
     * 设置整体播放器控制的显示，默认需要初始化
     * <>
     * 播放器开始：播放|暂停按钮、播放器进度条、播放器全屏按钮、分享按钮、视频播放时长、播放器控制栏显示隐藏、播放倍速|进度条列表显示隐藏、播放标题
     * 只需设置对应relativeLayout 中对应的View 的 visible即可
     *
     * @param screenWidth
     */
    public void initController(float screenWidth, VideoProtocolInfo.ReleaseInfo releaseInfo) {
        // releaseInfo and its player controller are used without checks, so both must be non-null.
        playerController = releaseInfo.getPlayerController();
        playerCover = releaseInfo.player_cover;
        title = releaseInfo.share_title;

        // Scales from a 667-unit reference: with screenWidth 1080, 82 * 1080 / 667 = 132.77,
        // truncated to 132 px for the start button and spinner.
        int imageWidth = (int) (startImageStandardSize * screenWidth / standardLine);
        ViewGroup.LayoutParams layoutParams = mIvStart.getLayoutParams();
        layoutParams.height = layoutParams.width = imageWidth;
        mIvStart.setLayoutParams(layoutParams);


        ViewGroup.LayoutParams layoutParams2 = mIvLoading.getLayoutParams();
        layoutParams2.height = layoutParams2.width = imageWidth;
        mIvLoading.setLayoutParams(layoutParams2);

        // The play/pause button uses 35: 35 * 1080 / 667 = 56.67, so 56 px.
        int imageWidth2 = (int) (startOrPauseImageStandardSize * screenWidth / standardLine);

        ViewGroup.LayoutParams layoutParams3 = mIvStartOrPause.getLayoutParams();
        layoutParams3.height = layoutParams3.width = imageWidth2;
        mIvStartOrPause.setLayoutParams(layoutParams3);

        //播放暂停
        mIvStartOrPause.setVisibility(playerController.show_playPause_btn ? VISIBLE : GONE);
        //倍速播放
        mTvRatio.setVisibility(playerController.show_multiSpeed_btn ? VISIBLE : GONE);
        //显示标题
        mTvTitle.setVisibility(playerController.show_title ? VISIBLE : GONE);
        mTvTitle.setText(title);

        // The cover is only ever shown here; onPlay hides it.
        if (!NativeViewUtils.isNullOrEmptyString(playerCover)) {
            mIvCover.setVisibility(View.VISIBLE);
            IVViewImageLoad.instance(getContext()).display(mIvCover, playerCover);
        }
    }

    //底部View内容显示标识、显示时长，单位ms
    private long hideControllerViewDelay = 5000;
    /**
     * 标准尺寸基准值
     */
    private float standardLine = 667;
    //播放开始暂停图片标准大小
    private float startImageStandardSize = 82, startOrPauseImageStandardSize = 35;

    /**
     * Tap handler for the player area: while the start button or cover is visible it starts
     * playback, otherwise it toggles the control frame.
     */
    public void onClick() {
        if (mIvStart.getVisibility() != VISIBLE && mIvCover.getVisibility() != VISIBLE)
            if (mFrameContrlView.getVisibility() == View.VISIBLE) {
                showBottomView(false);
            } else {
                showBottomView(true);
            }
        else ivView.play();

    }

    public void showBottomView(boolean isShow) {
        if (isShow) {
            // getHandler() is null while the view is detached, and then nothing is shown.
            if (mFrameContrlView != null && getHandler() != null) {
                mFrameContrlView.setVisibility(View.VISIBLE);
                // Removing before reposting restarts the 5-second timer, so each show extends it
                // instead of queuing several hides.
                getHandler().removeCallbacks(runnable);
                getHandler().postDelayed(runnable, hideControllerViewDelay);
            }
        } else {
            // Hiding the frame also closes the speed list so it is not left open on the next show.
            if (speedSelectView != null && speedSelectView.getVisibility() == View.VISIBLE) {
                speedSelectView.setVisibility(View.GONE);
            }
            if (mFrameContrlView != null && getHandler() != null) {
                mFrameContrlView.setVisibility(View.GONE);
                // Cancels the pending auto-hide, since the frame is already hidden.
                getHandler().removeCallbacks(runnable);
            }
        }
    }

    /**
     * Auto-hide task posted by showBottomView(true).
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showBottomView(false);
        }
    };


}
