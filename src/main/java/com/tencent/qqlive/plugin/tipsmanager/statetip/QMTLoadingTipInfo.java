/*
 * Holds the default loading tip's settings in public, mutable fields; the constructor sets only
 * the text. The two boolean setters return this so calls can chain, e.g. new
 * QMTLoadingTipInfo(text).setIsShowLoadingAnimation(true).setIsShowSpeedView(false).
 */
package com.tencent.qqlive.plugin.tipsmanager.statetip;

import android.graphics.drawable.Drawable;

import com.tencent.qqlive.plugin.tipsmanager.OnQMTTipVisibilityChangedListener;

/**
 * 默认加载提示的内容：文字、加载动画、网速和顶部图片。
 */
public class QMTLoadingTipInfo {
    public CharSequence loadingText;
    /**
     * 加载动画的 Lottie 资源名，为空时沿用上次的动画。
     */
    public String mLoadingLottieAssetName;
    /**
     * Both flags start false, so the animation and the speed view stay off until their setters
     * turn them on.
     */
    public boolean isShowLoadingAnimation;
    public boolean isShowSpeedView;
    public Drawable topLoadingDrawable;
    /**
     * 不为空时固定显示这段文字，代替实时网速。
     */
    public CharSequence speedText;
    public OnQMTTipVisibilityChangedListener onVisibilityChangedListener;

    public QMTLoadingTipInfo(CharSequence loadingText) {
        this.loadingText = loadingText;
    }

    public QMTLoadingTipInfo setIsShowLoadingAnimation(boolean showLoadingAnimation) {
        isShowLoadingAnimation = showLoadingAnimation;
        return this;
    }

    public QMTLoadingTipInfo setIsShowSpeedView(boolean showSpeedView) {
        isShowSpeedView = showSpeedView;
        return this;
    }
}
