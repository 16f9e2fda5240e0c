/*
 * Turns a long press on the player into edge-based fast seeking and draws the matching overlay.
 * The view model's fields feed three observers bound in onBindViewModel. The long-press observer
 * sends a press in the left zone to onFastBackSeek, one in the right zone to onFastForwardSeek,
 * and one in between to onNormalSeek. A release, or unbinding, also calls onNormalSeek. mSeekState
 * is shared by all of these: forward saves the old speed, sets a fast one and installs an
 * interceptor, and onNormalSeek restores the speed and reports. Nothing acts until the observer
 * has stored mPlayerSeekFastDis. Posted runnables hide each animation after SHOW_DURATION and
 * repeat the seek while the state holds.
 */
package com.tencent.qqlive.plugin.fastseek;

import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestSetPlaySpeedRatioEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.seek.RequestSeekEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.gesture.event.OnQMTLongPressEvent;
import com.tencent.qqlive.plugin.playrate.event.RequestSpeedPlayChangeEvent;

import app.capability.CapabilityChecker;
import app.capability.DimenConverter;
import capability.HandlerUtils;
import app.capability.StringUtils;

public class QMTSeekFastView extends VMTBaseView<QMTSeekFastViewModel> {
    public static final String SEEK_SPEED_IMAGES = "seek_speed/images";
    public static final String SEEK_BACK_IMAGES = "seek_back/images";

    public static final String SEEK_SPEED_DATA_JSON = "seek_speed/data.json";
    public static final String SEEK_BACK_DATA_JSON = "seek_back/data.json";

    public static final String SEEK_BACK_DATA_FOR_SMALL_JSON = "seek_back/data_for_small.json";
    public static final String SEEK_SPEED_DATA_FOR_SMALL_JSON = "seek_speed/data_for_small.json";

    /**
     * Width-to-height ratio used for the edge zones, the guide side images and the animation
     * views; the vertical value applies when isUserVerticalProportion is true. At a height of 1000
     * px this gives 693 px normally and 293 px vertically.
     */
    public static final float NORMAL_PROPORTION = 0.6933333f;
    public static final float VERTICAL_PROPORTION = 0.29333332f;

    /**
     * mSeekState holds one of these: forward means a fast speed and the interceptor are active,
     * back means repeated backward seeks are running, and no-seek is idle.
     */
    public static final int STATE_NO_SEEK = -1;
    public static final int STATE_SEEK_FORWARD = 0;
    public static final int STATE_SEEK_BACK = 1;

    public static final String FONTS_TENCENT_FONT_S_TTF = "fonts/tencent_font_s.ttf";
    /**
     * Milliseconds before a hide runnable fires; the runnable then repeats the seek if the state
     * has not changed.
     */
    private static final int SHOW_DURATION = 1000;
    private static final float LOW_SPEED_FAST_FORWARD = 1.5f;
    private static final float MIDDLE_SPEED_FAST_FORWARD = 2.0f;
    private static final float HIGH_SPEED_FAST_FORWARD = 3.0f;
    /**
     * getBackStep combines these into 6, 5 or 4 for the three SDK tiers.
     */
    private static final int SEEK_STEP_VERSION_INTERVAL = 1;
    private static final int SEEK_STEP = 5;

    /**
     * Height from the latest long-press event; it sizes the edge zones and the guide view.
     */
    private int mHeight;
    private int mSeekState = STATE_NO_SEEK;
    /**
     * Speed in use before fast-forward began, which onNormalSeek restores; it is written only when
     * that speed differs from the fast speed.
     */
    private float mLastSpeedRadio;
    /**
     * Last height applied by updateViewSize; because it starts at 0, a zero-height layout is
     * skipped.
     */
    private int mLastHeight;
    private FrameLayout mAnimationView;
    private FrameLayout mGuideView;
    private View mSpeedView;
    private View mBackView;
    private TextView mSpeedTv;
    private TextView mBackTv;
    private LottieAnimationView mSpeedLottieView;
    private LottieAnimationView mBackLottieView;
    private QMTSeekFastViewModel mQMTSeekFastViewModel;

    /**
     * Installed by onFastForwardSeek and removed by onNormalSeek.
     */
    private IVMTIntentInterceptor<RequestSetPlaySpeedRatioEvent> mSetPlaySpeedInterceptor = new IVMTIntentInterceptor<RequestSetPlaySpeedRatioEvent>() {
        @Override
        public void process(RequestSetPlaySpeedRatioEvent event, IVMTIntentInterceptorCallback callback) {
            // While forward is active, any request for a speed other than the fast one is
            // interrupted, so the fast speed holds; every other request continues.
            float mSpeedRatio = getSpeedRatio();
            if (mSeekState == STATE_SEEK_FORWARD && event.getPlaySpeedRatio() != mSpeedRatio) {
                callback.onInterrupt(new Throwable("快进时固定倍速，不能被修改"));
            } else {
                callback.onContinue();
            }
        }
    };

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup root) {
        // The guide overlay sits inside the animation container, so the returned root holds both
        // and each can be hidden separately.
        mAnimationView = (FrameLayout) XMLParseInstrumentation.inflate(inflater, R.layout.guide_fast_seek_animation_view, root, false);
        mGuideView = (FrameLayout) XMLParseInstrumentation.inflate(inflater, R.layout.guide_fast_seek_view, root, false);
        // add to container
        mAnimationView.addView(mGuideView);

        return mAnimationView;
    }

    @Override
    protected void onUnbindViewModel() {
        // Ending an active seek first restores the saved speed and removes the interceptor while
        // the player accessor is still known; after the observers are detached, no release could
        // reach onNormalSeek.
        if (mQMTSeekFastViewModel == null) return;
        onNormalSeek();
        mQMTSeekFastViewModel.mGesturePressReleaseEventField.removeObserver(mPlayerSeekFastReleaseObserver);
        mQMTSeekFastViewModel.mPlayerSeekFastDisField.removeObserver(mPlayerSeekFastDisObserver);
        mQMTSeekFastViewModel.mGestureLongPressEventField.removeObserver(mGestureLongClickEventObserver);
    }

    @Override
    protected void onBindViewModel(QMTSeekFastViewModel viewModel) {
        if (viewModel == null) return;
        // The view model is stored so that onUnbindViewModel can detach the same three observers.
        mQMTSeekFastViewModel = viewModel;
        mQMTSeekFastViewModel.mGesturePressReleaseEventField.addObserver(mPlayerSeekFastReleaseObserver);
        mQMTSeekFastViewModel.mPlayerSeekFastDisField.observeForever(mPlayerSeekFastDisObserver);
        mQMTSeekFastViewModel.mGestureLongPressEventField.observeForever(mGestureLongClickEventObserver);
    }

    /**
     * Looks the child views up on every show; the listener is removed before it is added so
     * repeated calls do not stack registrations.
     */
    private void initAnimationView() {
        if (mAnimationView == null) return;
        mBackView = mAnimationView.findViewById(R.id.back);
        mSpeedView = mAnimationView.findViewById(R.id.speed);
        mBackTv = mAnimationView.findViewById(R.id.back_text_view);
        mSpeedTv = mAnimationView.findViewById(R.id.speed_text_view);
        mBackLottieView = mAnimationView.findViewById(R.id.back_lottie_view);
        mSpeedLottieView = mAnimationView.findViewById(R.id.speed_lottie_view);
        // 更新宽高比
        updateViewSize();
        mAnimationView.removeOnLayoutChangeListener(mLayoutChangeListener);
        mAnimationView.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    /**
     * Runs on every layout pass; updateViewSize itself skips heights that have not changed.
     */
    private final View.OnLayoutChangeListener mLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        updateViewSize();
    };

    /**
     * Fires SHOW_DURATION after the forward animation starts. If the state is still forward,
     * onFastForwardSeek runs again and reposts this runnable, so the animation cycles every second
     * until onNormalSeek resets the state.
     */
    private final Runnable mHideSpeedAnimationRunnable = () -> {
        hideSpeedAnimation();
        // 快进操作
        if (mSeekState == STATE_SEEK_FORWARD) {
            onFastForwardSeek();
        }
    };

    /**
     * Each cycle while still in back state seeks back one more step and reposts itself, so holding
     * the press keeps stepping backward every second.
     */
    private final Runnable mHideBackAnimationRunnable = () -> {
        hideBackAnimation();
        // 快退操作
        if (mSeekState == STATE_SEEK_BACK) {
            onFastBackSeek();
        }
    };

    private IPlayerSeekFastDis mPlayerSeekFastDis;

    /**
     * Returns true when the guide replaced the animation; callers then return before posting a
     * hide runnable, so no repeat cycle starts.
     */
    private boolean checkShowGuideView() {
        if (mPlayerSeekFastDis != null && mPlayerSeekFastDis.isShowGuideView()) {
            showGuideView();
            return true;
        }
        return false;
    }

    /**
     * 长按事件，按按下位置快退、快进或恢复正常
     */
    private final Observer<OnQMTLongPressEvent> mGestureLongClickEventObserver = new Observer<OnQMTLongPressEvent>() {
        @Override
        public void onChanged(OnQMTLongPressEvent event) {
            // A press is ignored until the player accessor is known, and whenever fast seek is
            // unsupported.
            if (mPlayerSeekFastDis == null || event == null) return;
            if (mPlayerSeekFastDis.isUnSupportFastSeek()) {
                return;
            }
            mHeight = event.getHeight();
            float proportion = NORMAL_PROPORTION;
            if (mPlayerSeekFastDis.isUserVerticalProportion()) {
                proportion = VERTICAL_PROPORTION;
            }
            // Example: with height 1000, the normal ratio, and 20dp converting to 40 px, distance
            // is about 733; for width 2000, x below 733 seeks back, x above 1267 fast-forwards,
            // and anything between ends the seek.
            float distance = mHeight * proportion + DimenConverter.dp2px(20.0F);
            if (event.getPositionX() < distance) {
                onFastBackSeek();
            } else if (event.getPositionX() > event.getWidth() - distance) {
                onFastForwardSeek();
            } else {
                onNormalSeek();
            }
        }
    };

    /**
     * 长按释放取消，如果有长按则释放
     */
    private final OnDataChangedObserver<Boolean> mPlayerSeekFastReleaseObserver = (oldValue, newValue) -> {
        // Only a true value ends the seek; false or null is ignored.
        if (newValue != null && newValue) {
            onNormalSeek();
        }
    };

    /**
     * 播放状态
     */
    private final Observer<IPlayerSeekFastDis> mPlayerSeekFastDisObserver = new Observer<IPlayerSeekFastDis>() {
        @Override
        public void onChanged(IPlayerSeekFastDis playerSeekFastDis) {
            // A null value is ignored, so the previous accessor stays in use.
            if (playerSeekFastDis != null) {
                mPlayerSeekFastDis = playerSeekFastDis;
            }
        }
    };

    private void hideControllerSomeSeconds() {
    }

    private void hideSpeedAnimation() {
        // The Lottie view is null until initAnimationView has run, so hiding before any show does
        // nothing.
        if (mSpeedLottieView != null) {
            mSpeedLottieView.cancelAnimation();
            mSpeedView.setVisibility(View.GONE);
        }
    }

    private void hideBackAnimation() {
        if (mBackLottieView != null) {
            mBackLottieView.cancelAnimation();
            mBackView.setVisibility(View.GONE);
        }
    }

    /**
     * Tiered by SDK: 3.0 from Android P, 2.0 from Lollipop, 1.5 below; getMaxSpeedRatio returns
     * the same tiers as text for the tip labels.
     */
    private float getSpeedRatio() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.P) {
            return HIGH_SPEED_FAST_FORWARD;
        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            return MIDDLE_SPEED_FAST_FORWARD;
        } else {
            return LOW_SPEED_FAST_FORWARD;
        }
    }

    private String getMaxSpeedRatio() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.P) {
            return "3";
        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            return "2";
        } else {
            return "1.5";
        }
    }

    private int getBackStep() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.P) {
            return SEEK_STEP + SEEK_STEP_VERSION_INTERVAL;
        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            return SEEK_STEP;
        } else {
            return SEEK_STEP - SEEK_STEP_VERSION_INTERVAL;
        }
    }

    private void onFastBackSeek() {
        if (mPlayerSeekFastDis == null) {
            return;
        }
        if (getView() != null && mPlayerSeekFastDis.isHighVideoStreamFps()) {
            Toast.makeText(getView().getContext(), R.string.hdr_plus_forbid_speed_change, Toast.LENGTH_SHORT).show();
            return;
        }
        // The back seek is also refused when speed change is disabled.
        if (!mPlayerSeekFastDis.isEnableChangePlaySpeed()) {
            return;
        }
        int step = getBackStep();
        // Example: step 6 and display time 10000 give 4000; display time 3000 gives -3000, which
        // is clamped to 0.
        int time = (int) (mPlayerSeekFastDis.getDisplayTime() - step * 1000);
        if (time < 0) {
            time = 0;
        }
        // State and seek are set before the guide check, so the seek still happens when the guide
        // is shown instead of the animation.
        mSeekState = STATE_SEEK_BACK;
        mPlayerSeekFastDis.postIntentEvent(new RequestSeekEvent(time));
        hideControllerSomeSeconds();
        hideGuideView();
        // 显示GuideView返回
        if (checkShowGuideView()) {
            return;
        }
        showBackAnimation();
        hideSpeedAnimation();
        // handler
        HandlerUtils.removeCallback(mHideBackAnimationRunnable);
        HandlerUtils.postDelayed(mHideBackAnimationRunnable, SHOW_DURATION);
    }

    private void onFastForwardSeek() {
        if (mPlayerSeekFastDis == null) {
            return;
        }
        if (getView() != null && mPlayerSeekFastDis.isHighVideoStreamFps()) {
            Toast.makeText(getView().getContext(), R.string.hdr_plus_forbid_speed_change, Toast.LENGTH_SHORT).show();
            return;
        }
        // 检查倍速
        float speedRatio = getSpeedRatio();
        float playSpeedRatio = mPlayerSeekFastDis.getPlaySpeedRatio();
        // The 0.01 tolerance covers float comparison. If the player already runs at the fast
        // speed, nothing is saved, no speed change is posted and no interceptor is added.
        if (Math.abs(playSpeedRatio - speedRatio) > 0.01f) {
            // 记录之前的倍速，然后设置这个倍速
            mLastSpeedRadio = playSpeedRatio;
            if (mPlayerSeekFastDis.isPausing()) {
                // A paused player is resumed before the speed change is requested.
                mPlayerSeekFastDis.postIntentEvent(new RequestPlayEvent(true));
            }
            RequestSpeedPlayChangeEvent requestSpeedPlayChangeEvent = new RequestSpeedPlayChangeEvent(speedRatio);
            requestSpeedPlayChangeEvent.setSpeedChangeType(1);
            mPlayerSeekFastDis.postIntentEvent(requestSpeedPlayChangeEvent);
            // The state is set and the interceptor added only after the change event is posted.
            mSeekState = STATE_SEEK_FORWARD;
            mPlayerSeekFastDis.addInterceptor(mSetPlaySpeedInterceptor);
        }
        // This state is still no-seek only when the player was already at the fast speed on entry;
        // the call then just resumes playback and shows nothing.
        if (mSeekState == STATE_NO_SEEK) {
            if (mPlayerSeekFastDis.isPausing()) {
                mPlayerSeekFastDis.postIntentEvent(new RequestPlayEvent(true));
            }
            return;
        }
        hideControllerSomeSeconds();
        // Unlike the back path, the guide check comes before hideGuideView, so a guide that is
        // already visible is left as it is.
        if (checkShowGuideView()) {
            return;
        }
        hideGuideView();
        showSpeedAnimation();
        hideBackAnimation();
        // handler
        HandlerUtils.removeCallback(mHideSpeedAnimationRunnable);
        HandlerUtils.postDelayed(mHideSpeedAnimationRunnable, SHOW_DURATION);
    }

    /**
     * Ends the current seek. Forward removes the interceptor while the state is still forward,
     * since it would interrupt any differing speed request, then restores mLastSpeedRadio. Both
     * seek kinds report, and an idle call only resets the state.
     */
    private void onNormalSeek() {
        if (mPlayerSeekFastDis == null) return;
        if (mSeekState == STATE_SEEK_FORWARD) {
            mPlayerSeekFastDis.removeInterceptor(mSetPlaySpeedInterceptor);
            RequestSpeedPlayChangeEvent requestSpeedPlayChangeEvent = new RequestSpeedPlayChangeEvent(mLastSpeedRadio);
            requestSpeedPlayChangeEvent.setSpeedChangeType(1);
            mPlayerSeekFastDis.postIntentEvent(requestSpeedPlayChangeEvent);
            report("forward");
        } else if (mSeekState == STATE_SEEK_BACK) {
            report("back");
        }
        mSeekState = STATE_NO_SEEK;
    }

    private void showSpeedAnimation() {
        // initAnimationView must run first because it fills mSpeedView and the other child fields
        // used below.
        initAnimationView();
        mSpeedView.setVisibility(View.VISIBLE);
        // set values
        mSpeedLottieView.setImageAssetsFolder(SEEK_SPEED_IMAGES);
        String animationName = SEEK_SPEED_DATA_JSON;
        // Vertical mode uses the separate small animation data.
        if (mPlayerSeekFastDis.isUserVerticalProportion()) {
            animationName = SEEK_SPEED_DATA_FOR_SMALL_JSON;
        }
        mSpeedLottieView.setAnimation(animationName);
        mSpeedLottieView.loop(true);
        mSpeedLottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSpeedLottieView.playAnimation();

        // The tip text is hidden when fast seek is unsupported; otherwise it shows the SDK-tiered
        // speed in the asset font, which is loaded on each show.
        if (mPlayerSeekFastDis.isUnSupportFastSeek()) {
            mSpeedTv.setVisibility(View.GONE);
        } else {
            mSpeedTv.setVisibility(View.VISIBLE);
            String ratio = getMaxSpeedRatio();
            String text = StringUtils.getString3(R.string.seek_speed_tips, ratio);
            Typeface typeface = CapabilityChecker.createTypeface(CapabilityChecker.getAppContext(), FONTS_TENCENT_FONT_S_TTF);
            mSpeedTv.setTypeface(typeface);
            mSpeedTv.setText(text);
        }
    }

    private void showBackAnimation() {
        // Same sequence as showSpeedAnimation, using the back assets and tip string.
        initAnimationView();
        mBackView.setVisibility(View.VISIBLE);
        // The back tip also shows the maximum speed text from getMaxSpeedRatio rather than the
        // back step.
        mBackLottieView.setImageAssetsFolder(SEEK_BACK_IMAGES);
        String animationName = SEEK_BACK_DATA_JSON;
        if (mPlayerSeekFastDis.isUserVerticalProportion()) {
            animationName = SEEK_BACK_DATA_FOR_SMALL_JSON;
        }
        mBackLottieView.setAnimation(animationName);
        mBackLottieView.loop(true);
        mBackLottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBackLottieView.playAnimation();
        if (mPlayerSeekFastDis.isUnSupportFastSeek()) {
            mBackTv.setVisibility(View.GONE);
        } else {
            mBackTv.setVisibility(View.VISIBLE);
            String ratio = getMaxSpeedRatio();
            String text = StringUtils.getString3(R.string.seek_back_tips, ratio);
            Typeface typeface = CapabilityChecker.createTypeface(CapabilityChecker.getAppContext(), FONTS_TENCENT_FONT_S_TTF);
            mBackTv.setTypeface(typeface);
            mBackTv.setText(text);
        }
    }

    private void report(String event) {
        if (mPlayerSeekFastDis != null) {
            mPlayerSeekFastDis.report(event);
        }
    }

    private void hideGuideView() {
        if (mGuideView != null) {
            mGuideView.setVisibility(View.GONE);
        }
    }

    private void showGuideView() {
        // mGuideView comes from onCreateView, so the view must have been created before this runs.
        if (mPlayerSeekFastDis == null) return;
        mGuideView.setVisibility(View.VISIBLE);
        ImageView leftView = mGuideView.findViewById(R.id.left);
        ImageView rightView = mGuideView.findViewById(R.id.right);
        View middleView = mGuideView.findViewById(R.id.middle);
        float proportion = NORMAL_PROPORTION;
        if (mPlayerSeekFastDis.isUserVerticalProportion()) {
            proportion = VERTICAL_PROPORTION;
        }
        // 设置宽高
        ViewGroup.LayoutParams layoutParams;
        layoutParams = leftView.getLayoutParams();
        layoutParams.height = mHeight;
        // Example: with mHeight 1000 in normal mode the side images are 693 px wide and the middle
        // is 1000*47/75 = 626 px by integer division.
        layoutParams.width = (int) (mHeight * proportion);
        leftView.setLayoutParams(layoutParams);
        layoutParams = rightView.getLayoutParams();
        layoutParams.height = mHeight;
        layoutParams.width = (int) (mHeight * proportion);
        rightView.setLayoutParams(layoutParams);
        layoutParams = middleView.getLayoutParams();
        layoutParams.height = mHeight;
        layoutParams.width = mHeight * 47 / 75;
        middleView.setLayoutParams(layoutParams);
        int sdkVersion = Build.VERSION.SDK_INT;
        // The guide images follow the same three SDK tiers as the fast speed.
        if (sdkVersion >= Build.VERSION_CODES.P) {
            leftView.setImageResource(R.drawable.seek_guide_left_3x);
            rightView.setImageResource(R.drawable.seek_guide_right_3x);
        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            leftView.setImageResource(R.drawable.seek_guide_left);
            rightView.setImageResource(R.drawable.seek_guide_right);
        } else {
            leftView.setImageResource(R.drawable.seek_guide_left_v2);
            rightView.setImageResource(R.drawable.seek_guide_right_v2);
        }
        // handler
        HandlerUtils.postDelayed(() -> mGuideView.setVisibility(View.GONE), 4000L);
    }

    private void updateViewSize() {
        // mAnimationView is dereferenced without a check; callers reach this only through
        // initAnimationView or its layout listener.
        if (mPlayerSeekFastDis == null) return;
        // check size change
        int height = mAnimationView.getHeight();
        if (height == mLastHeight) return;
        mLastHeight = height;
        // update size
        float radio = NORMAL_PROPORTION;
        if (mPlayerSeekFastDis.isUserVerticalProportion()) {
            radio = VERTICAL_PROPORTION;
        }
        // Example: height 1000 in normal mode gives both Lottie views a width of 693.
        int width = (int) (height * radio);
        // width
        ViewGroup.LayoutParams speedParams = mSpeedLottieView.getLayoutParams();
        speedParams.width = width;
        mSpeedLottieView.setLayoutParams(speedParams);
        FrameLayout.LayoutParams speedTextParams = (FrameLayout.LayoutParams) mSpeedTv.getLayoutParams();
        // Without the tip text, the text margins drop to 0; otherwise speed text gets a 15dp right
        // margin and back text a 23dp left margin.
        if (mPlayerSeekFastDis.isUnSupportFastSeek()) {
            speedTextParams.rightMargin = 0;
        } else {
            speedTextParams.rightMargin = DimenConverter.dp2px(15.0F);
        }
        mSpeedTv.setLayoutParams(speedTextParams);
        // back view
        ViewGroup.LayoutParams backParams = mBackLottieView.getLayoutParams();
        backParams.width = width;
        mBackLottieView.setLayoutParams(backParams);
        FrameLayout.LayoutParams backTextParams = (FrameLayout.LayoutParams) mBackTv.getLayoutParams();
        if (mPlayerSeekFastDis.isUnSupportFastSeek()) {
            backTextParams.leftMargin = 0;
        } else {
            backTextParams.leftMargin = DimenConverter.dp2px(23.0F);
        }
        mBackTv.setLayoutParams(backTextParams);
    }
}
