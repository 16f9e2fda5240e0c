/*
 * Shared flag with a public getter and a package-private setter, so only code in the playrate
 * package can change it. It defaults to false.
 */
package com.tencent.qqlive.plugin.playrate;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * 倍速插件对外共享的信息：当前视频是否可以倍速播放。
 */
public class QMTSpeedShareInfo extends VMTBasePluginInfo {
    private boolean mIsEnableSpeedPlugin;

    public boolean isEnableSpeedPlugin() {
        return mIsEnableSpeedPlugin;
    }

    void setIsEnableSpeedPlugin(boolean enableSpeedPlugin) {
        mIsEnableSpeedPlugin = enableSpeedPlugin;
    }
}
