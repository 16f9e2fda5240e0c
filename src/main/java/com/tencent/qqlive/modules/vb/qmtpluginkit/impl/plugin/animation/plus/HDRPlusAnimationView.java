/*
 * Runs the HDR+ switch animation as a two-stage start clip followed by a finish clip, and keeps
 * the two clips from overlapping. playStartAnimation plays a first clip and schedules a second one
 * 900 ms later on a Handler kept in mStartClipHandler. handleVideoPrepare cancels that pending
 * task before it does anything else. If the start view is still animating when the switch should
 * end, mFinishListener waits for the clip to end. It then calls switchDefinitionFinish on the
 * prepare path, or plays the finish clip on the playFinishAnimation path. When the finish clip
 * ends or is cancelled, QMTHDRPlusFinishAnimEvent is posted through the view model.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.plus;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.DefinitionSwitchAnimationView;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.R;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.event.QMTHDRPlusFinishAnimEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

/**
 *  HDR+播放时的动画view
 */
public class HDRPlusAnimationView extends DefinitionSwitchAnimationView<HDRPlusAnimationVM> {

    private static final String TAG = "HDRPlusAnimationView";
    /**
     * Set only by handleVideoPrepare while the start clip is still running. It tells
     * mFinishListener to run the full switchDefinitionFinish instead of only the finish clip, and
     * is reset to false once used.
     */
    private boolean needFinishAnimationAfterStart = false;
    /**
     * Handler holding the delayed task that loads the second start clip.
     */
    private Handler mStartClipHandler;
    private Animator.AnimatorListener mFinishListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The listener removes itself first, so a later clip played on the same start view
            // does not run the finish logic a second time.
            switchStartView.removeAnimatorListener(this);
            if (needFinishAnimationAfterStart) {
                needFinishAnimationAfterStart = false;
                switchDefinitionFinish();
            } else {
                startHDRPlusFinishAnimation();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
    /**
     * Posts the finish event on both end and cancel, so an interrupted finish clip still reports
     * completion. Nothing is posted while mVM is null.
     */
    private Animator.AnimatorListener mFinishAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (mVM != null) {
                mVM.postEvent(new QMTHDRPlusFinishAnimEvent());
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            if (mVM != null) {
                mVM.postEvent(new QMTHDRPlusFinishAnimEvent());
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    @Override
    protected void handleDefinitionSwitch(VMTDefinition videoDefinition) {
        if (VMTDefinition.HDR_PLUS.equals(videoDefinition)) {
            beginSwitchDefinition();
            setShowingDefinitionSwitchAnim(true);
            VMTPlayerLogger.i(TAG, "isSwitchToHdr handelSwitch");
        }
    }

    protected void handleVideoPrepare(VMTDefinition videoDefinition) {
        // Drops the delayed second start clip first, so it cannot begin playing on the start view
        // after the video is already prepared.
        cancelPendingStartClip();
        if (VMTDefinition.HDR_PLUS.equals(videoDefinition) && isAnimating) {
            // While the start clip is still playing, finishing is deferred to mFinishListener
            // instead of cutting the clip short.
            if (switchStartView.isAnimating()) {
                needFinishAnimationAfterStart = true;
                switchStartView.addAnimatorListener(mFinishListener);
            } else {
                switchDefinitionFinish();
            }
        } else {
            setShowingDefinitionSwitchAnim(false);
            hideEnterAnimViews();
            VMTPlayerLogger.i(TAG, "VideoPrepared isAnimating=" + isAnimating);
        }
    }

    @Override
    public void notifyError() {
        Toast.makeText(getActivity().getApplicationContext(), R.string.open_hdr_fail, Toast.LENGTH_SHORT).show();
    }

    public void playStartAnimation() {
        switchStartView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        switchStartView.setAnimationFromUrl("https://vfiles.gtimg.cn/vupload/202003/87e2bb1583240183643.zip");
        switchStartView.playAnimation();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. 900 ms after the first clip starts, the runnable hides the mask, loading view
        // and text, then plays the second clip on the same start view.
        Handler handler = new Handler();
        mStartClipHandler = handler;
        long delayTimes = 900;
        handler.postDelayed(new Runnable() {
            public void run() {
                hideEnterAnimViews();
                switchStartView.setAnimationFromUrl("https://vfiles.gtimg.cn/vupload/202003/e3dd841583240253807.zip");
                switchStartView.playAnimation();
            }
        }, delayTimes);
    }

    private void cancelPendingStartClip() {
        if (mStartClipHandler != null) {
            // Passing null removes every pending callback and message on this handler; here that
            // is only the delayed second clip.
            mStartClipHandler.removeCallbacksAndMessages(null);
            mStartClipHandler = null;
        }
    }

    public void playFinishAnimation() {
        // Uses the same deferral as handleVideoPrepare, but needFinishAnimationAfterStart stays
        // false here, so the listener goes straight to the finish clip.
        if (switchStartView.isAnimating()) {
            switchStartView.addAnimatorListener(mFinishListener);
        } else {
            startHDRPlusFinishAnimation();
        }
    }

    private void startHDRPlusFinishAnimation() {
        // The listener is registered before playback starts, so the clip's end or cancel is
        // caught. The start view is hidden only after the finish clip has begun.
        switchFinishView.addAnimatorListener(mFinishAnimatorListener);
        switchFinishView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        switchFinishView.setAnimationFromUrl("https://vfiles.gtimg.cn/vupload/202003/e3dd841583240253807.zip");
        switchFinishView.playAnimation();
        switchStartView.setVisibility(View.GONE);
    }

    @Override
    public void playLoadingAnimation() {
    }

    @Override
    public int getSwitchFinishTextSource() {
        return R.string.hdr_plus_switch_finish;
    }

    @Override
    public int getSwitchingTextSource() {
        return R.string.hdr_plus_is_switching;
    }

    @Override
    protected void hideEnterAnimViews() {
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
        if (switchLoadingView != null) {
            switchLoadingView.setVisibility(View.GONE);
            switchLoadingView.cancelAnimation();
        }
        if (switchTextView != null) {
            switchTextView.setVisibility(View.GONE);
        }
        VMTPlayerLogger.i(tag(), "hideEnter");
    }

}
