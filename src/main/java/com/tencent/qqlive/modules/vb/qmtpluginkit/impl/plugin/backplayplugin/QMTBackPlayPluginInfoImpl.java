/*
 * Holds the background-play flag in observable data that other plugins can watch; the value starts
 * false and is changed through the package-private setter.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.plugin.common.IQMTBackPlayPluginInfo;

/**
 * Background-play state shared with other plugins; it starts off.
 */
class QMTBackPlayPluginInfoImpl extends IQMTBackPlayPluginInfo {
    /**
     * Package-private, so code in the same package can reach it directly as well as through the
     * getter.
     */
    final VMTObservableData<Boolean> isPlayBackground = new VMTObservableData<>(false);

    @Override
    public VMTObservableData<Boolean> isPlayBackground() {
        return isPlayBackground;
    }

    void setPlayBackground(boolean playBackground) {
        isPlayBackground.set(playBackground);
    }
}
