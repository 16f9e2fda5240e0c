/*
 * A toast tip for the tips manager showing a "paused" text with a pause icon. The constructor
 * inflates the layout into this view and styles the ToastView inside it. The constructor also
 * builds layout params that fill a ConstraintLayout parent and constrain all four edges to it.
 * Through IQMTToastTip it reports a duration of 2000 and mutex group 2. It supplies no enter or
 * exit animation and no visibility listener, all returned as null.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodoubletap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqlive.plugin.tipsmanager.OnQMTTipVisibilityChangedListener;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.IQMTToastTip;

import app.capability.CapabilityChecker;
import app.capability.DimenConverter;

/**
 * 用于显示双击暂停的提示文案
 */
public class QMTVideoDoubleClickToastTip extends RelativeLayout implements IQMTToastTip {
    private static final int TOAST_SHOW_DURATION = 2000;
    private ConstraintLayout.LayoutParams mDefaultLayoutParams;
    private View mRootView;

    public QMTVideoDoubleClickToastTip(Context context) {
        this(context, null);
    }

    public QMTVideoDoubleClickToastTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout and returns this, so getView hands
        // back the tip itself.
        mRootView = inflate(context, R.layout.layout_player_video_toast, this);
        ToastView toastView = findViewById(R.id.player_pause_toast);
        // The common style sets the background and text padding before the text and icon are
        // applied.
        toastView.initCommonToastStyle();
        toastView.setText(R.string.has_paused);
        toastView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tips_icon_pause, 0, 0, 0);
        // Gap of 10 dp between the pause icon and the text, converted to pixels with the app
        // context.
        toastView.setCompoundDrawablePadding(DimenConverter.dpToPx(CapabilityChecker.getAppContext(), 10));
        // MATCH_PARENT together with all four parent constraints makes the tip cover the whole
        // parent, with its content centred by its own layout.
        mDefaultLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        mDefaultLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        mDefaultLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        mDefaultLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        mDefaultLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public ConstraintLayout.LayoutParams getLayoutParam() {
        return mDefaultLayoutParams;
    }

    @Override
    public int getMutexGroup() {
        return 2;
    }

    @Override
    public OnQMTTipVisibilityChangedListener getVisibilityChangedListener() {
        return null;
    }

    @Override
    public long getDuration() {
        return TOAST_SHOW_DURATION;
    }

    @Override
    public Animation getAnimationIn() {
        return null;
    }

    @Override
    public Animation getAnimationOut() {
        return null;
    }
}
