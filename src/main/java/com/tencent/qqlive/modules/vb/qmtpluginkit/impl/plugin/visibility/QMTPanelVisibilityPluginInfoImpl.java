/*
 * Holds the single visibility flag shared by the panel plugin; it starts hidden, is set by the
 * plugin and is cleared by reset.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility;

class QMTPanelVisibilityPluginInfoImpl extends IQMTPanelVisibilityPluginInfo {

    private boolean mIsVisible = false;

    @Override
    public final boolean isVisible() {
        return mIsVisible;
    }

    public void reset() {
        mIsVisible = false;
    }

    public final void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }
}
