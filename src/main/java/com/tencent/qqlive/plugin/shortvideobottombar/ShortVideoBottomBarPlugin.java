/*
 * Player plugin that shows how much playback time remains in a short video. It creates its view
 * model at construction and makes it visible once attached to the player. The receiver type it
 * returns calls updateDuration on player events, which subtracts the displayed position from the
 * total duration and hands the result to the view model for the view to render.
 */
package com.tencent.qqlive.plugin.shortvideobottombar;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

public class ShortVideoBottomBarPlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {

    private ShortVideoBottomBarPluginViewModel mShortVideoBottomBarPluginViewModel;

    public ShortVideoBottomBarPlugin() {
        mShortVideoBottomBarPluginViewModel = new ShortVideoBottomBarPluginViewModel(this);
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        if (mShortVideoBottomBarPluginViewModel != null) {
            mShortVideoBottomBarPluginViewModel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return ShortVideoBottomBarPluginReceiver.class;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        // Publishes no shared info to other plugins.
        return null;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    public void updateDuration() {
        if (mShortVideoBottomBarPluginViewModel != null) {
            // For example, a duration of 60000 and a display time of 15000 give 45000, in the
            // player info's own unit.
            long remainTime = getPlayerInfo().getDuration() - getPlayerInfo().getDisplayTime();
            mShortVideoBottomBarPluginViewModel.updateRemainingTime(remainTime);
        }
    }
}
