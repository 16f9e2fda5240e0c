package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview;

/**
 * The view shown while counting down to rest (mode 0) or while resting (any other mode).
 */
public interface IRestModeView {
    void hide();

    boolean isShowing();

    void setCountDownTime(RestModeViewShowData data);

    void setRestCountingViewListener(OnRestCountingViewListener listener);

    void setShowMode(int mode);

    void show();

    interface OnRestCountingViewListener {
        void onCancelClicked();
    }
}
