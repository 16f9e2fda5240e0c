/*
 * Receiver for the title bar plugin that subscribes to panel visibility changes and forwards each
 * one to the plugin's updateVisibility together with a vertical-stream flag. The flag is derived
 * from the screen-mode and rotate plugin infos looked up through the player context.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.OnQMTPanelVisibilityChangedEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTGetPluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTRotatePluginInfo;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;

import org.greenrobot.eventbus.Subscribe;

public class QMTTitleBarPluginReceiver extends VMTBasePluginReceiver<QMTTitleBarPlugin> {
    private static final String TAG = "TitleBarPluginReceiver";

    protected boolean isVerticalStream() {
        IVMTGetPluginInfo playerContext = mPlayerContext;
        // Without a player context the stream is treated as not vertical.
        if(playerContext == null){
            return false;
        }
        IQMTScreenModePluginInfo screenModeInfo = playerContext.getPluginInfo(IQMTScreenModePluginInfo.class);
        IQMTRotatePluginInfo rotateInfo = mPlayerContext.getPluginInfo(IQMTRotatePluginInfo.class);
        // True only when both infos exist, the screen is not small and the device is in portrait;
        // for example full screen held upright gives true, full screen in landscape gives false,
        // and a missing info gives false.
        return screenModeInfo != null && rotateInfo != null
                && !screenModeInfo.isSmallScreen()
                && rotateInfo.isPortraitScreen();
    }

    @Subscribe
    public void onQMTPanelVisibilityChangedEvent(OnQMTPanelVisibilityChangedEvent event) {
        this.mAttachedPlugin.updateVisibility(event.isVisible(), isVerticalStream());
    }


}
