/*
 * Default loading indicator. It inflates a layout with a loading text, a Lottie animation, a
 * network-speed label and an optional top image, sized to wrap content and starting hidden. bind
 * applies a QMTLoadingTipInfo to the visibility and content of each part and records the info's
 * fixed speed text. setNetSpeed then updates the speed label on each call, preferring that fixed
 * text over the live value. hide stops only the animation.
 */
package com.tencent.qqlive.plugin.tipsmanager.statetip;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.airbnb.lottie.LottieAnimationView;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.plugin.tipsmanager.R;

public class QMTDefaultLoadingTipView extends ConstraintLayout {
    private TextView mLoadingReminder;
    private LottieAnimationView mLoadingAnimation;
    private TextView mNetSpeedText;
    private ImageView mTopLoadingView;
    /**
     * Fixed speed text from the last bound info. While it is non-null, it overrides every value
     * passed to setNetSpeed.
     */
    private CharSequence mSpeedStr;

    public QMTDefaultLoadingTipView(Context context) {
        super(context);
        init();
    }

    private void init(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root;
        if (!(inflater instanceof LayoutInflater)) {
            root = inflater.inflate(R.layout.tipsmanager_loading, this);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.tipsmanager_loading, this);
        }

        mNetSpeedText = root.findViewById(R.id.tipsmanager_loading_speed_text);
        mLoadingReminder = root.findViewById(R.id.tipsmanager_loading_loading_text);
        mLoadingAnimation = root.findViewById(R.id.tipsmanager_loading_progress);
        mTopLoadingView = root.findViewById(R.id.tipsmanager_loading_top_view);
        setLayoutParams(new Constraints.LayoutParams(Constraints.LayoutParams.WRAP_CONTENT, Constraints.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void bind(QMTLoadingTipInfo loadingTipInfo){
        // A null info leaves every part exactly as the previous bind left it.
        if(loadingTipInfo == null){
            return;
        }
        if(TextUtils.isEmpty(loadingTipInfo.loadingText)){
            mLoadingReminder.setVisibility(GONE);
        }
        else {
            mLoadingReminder.setText(loadingTipInfo.loadingText);
            mLoadingReminder.setVisibility(VISIBLE);
        }

        // Without an asset name, the animation keeps whatever animation it was last given.
        String lottieAssetName = loadingTipInfo.mLoadingLottieAssetName;
        if(lottieAssetName != null){
            mLoadingAnimation.setAnimation(lottieAssetName);
        }

        // The animation is paused before it is hidden, so it does not keep running while out of
        // sight.
        if (loadingTipInfo.isShowLoadingAnimation) {
            mLoadingAnimation.setVisibility(VISIBLE);
            mLoadingAnimation.playAnimation();
        } else {
            mLoadingAnimation.pauseAnimation();
            mLoadingAnimation.setVisibility(GONE);
        }

        if (loadingTipInfo.isShowSpeedView) {
            mNetSpeedText.setVisibility(VISIBLE);
        } else {
            mNetSpeedText.setVisibility(GONE);
        }

        if (loadingTipInfo.topLoadingDrawable != null) {
            mTopLoadingView.setVisibility(VISIBLE);
            mTopLoadingView.setImageDrawable(loadingTipInfo.topLoadingDrawable);
        } else {
            mTopLoadingView.setVisibility(GONE);
        }

        // Stored even when null. A null value clears a fixed text set by an earlier bind and lets
        // setNetSpeed show live values again.
        mSpeedStr = loadingTipInfo.speedText;
    }

    /**
     * Stops and hides only the animation. The texts, speed label and top image keep their state,
     * and this view's own visibility is untouched.
     */
    public void hide(){
        if(mLoadingAnimation != null){
            mLoadingAnimation.pauseAnimation();
            mLoadingAnimation.setVisibility(GONE);
        }
    }

    public void hideSpeedText(){
        mNetSpeedText.setVisibility(GONE);
    }

    public void setNetSpeed(CharSequence netSpeed){
        // Example: with mSpeedStr null, setNetSpeed(null) writes an empty string; with mSpeedStr
        // set to "Loading", any argument yields "Loading". The label is written only while it is
        // visible and only when its text differs. Repeated calls with the same value therefore do
        // nothing, and a hidden label is not updated.
        CharSequence netSpeedText = netSpeed == null ? "" : netSpeed;
        if (mSpeedStr != null) {
            netSpeedText = mSpeedStr;
        }
        if (mNetSpeedText.getVisibility() == VISIBLE && !netSpeedText.equals(mNetSpeedText.getText())) {
            mNetSpeedText.setText(netSpeedText);
        }
    }
}
