/*
 * Mutable display options for the brightness and volume hint. Each setter returns this, so calls
 * can be chained.
 */
package com.tencent.qqlive.plugin.brightvolume;

/**
 * 亮度、音量调节提示的显示配置。
 */
public class PlayerBrightVolumeConfig {
    /**
     * Boolean fields start as false, so an untouched config has no fade-in or fade-out, no
     * transparent status bar and no centred layout.
     */
    private boolean mIsShowFadeInAnimation;
    private boolean mIsShowFadeOutAnimation;
    private boolean mIsTransparentStatusBar;
    private boolean mIsLayoutCenter;

    public boolean isShowFadeInAnimation() {
        return mIsShowFadeInAnimation;
    }

    /**
     * Returning this allows chained calls, e.g. new
     * PlayerBrightVolumeConfig().setIsShowFadeInAnimation(true).setLayoutCenter(true).
     */
    public PlayerBrightVolumeConfig setIsShowFadeInAnimation(boolean showFadeInAnimation) {
        mIsShowFadeInAnimation = showFadeInAnimation;
        return this;
    }

    public boolean isShowFadeOutAnimation() {
        return mIsShowFadeOutAnimation;
    }

    public PlayerBrightVolumeConfig setIsShowFadeOutAnimation(boolean showFadeOutAnimation) {
        mIsShowFadeOutAnimation = showFadeOutAnimation;
        return this;
    }

    public boolean isTransparentStatusBar() {
        return mIsTransparentStatusBar;
    }

    public PlayerBrightVolumeConfig setIsTransparentStatusBar(boolean transparentStatusBar) {
        mIsTransparentStatusBar = transparentStatusBar;
        return this;
    }

    public boolean isLayoutCenter() {
        return mIsLayoutCenter;
    }

    /**
     * Named without the "Is" prefix that the other setters use.
     */
    public PlayerBrightVolumeConfig setLayoutCenter(boolean layoutCenter) {
        mIsLayoutCenter = layoutCenter;
        return this;
    }
}
