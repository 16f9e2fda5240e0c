/*
 * Wires the more button to the more panel. When the receiver is attached to the player, it creates
 * the button view model once and makes it visible. On each tap it posts OnQMTShowMorePanelEvent
 * through the attached plugin, but only when the screen-mode info says the player is not in small
 * screen.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more;

import android.view.View;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.component.MoreButtonComponentViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.event.OnQMTShowMorePanelEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTGetPluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;

import java.util.List;

public class QMTMorePluginReceiver extends VMTBasePluginReceiver<QMTMorePlugin> {

    private final static List<Class<?>> PLAYER_MORE_WHITE_SHOW_ICON = null;

    private MoreButtonComponentViewModel mMoreButtonViewModel;

    /**
     * Returns quietly when there is no player context or no screen-mode info, so a tap in those
     * states does nothing.
     */
    private void postShowMorePanelEvent() {
        if (mPlayerContext == null) {return;}
        IQMTScreenModePluginInfo screenModePluginInfo = mPlayerContext.getPluginInfo(
                IQMTScreenModePluginInfo.class);

        if (screenModePluginInfo == null) {return;}

        boolean isSmallScreen = screenModePluginInfo.isSmallScreen();

        if (isSmallScreen) {return;}

        mAttachedPlugin.postEvent(new OnQMTShowMorePanelEvent());
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // The view model is built only on the first attach; later attaches reuse it and just set
        // it visible again.
        if (mMoreButtonViewModel == null) {
            mMoreButtonViewModel = new MoreButtonComponentViewModel(mAttachedPlugin, v -> postShowMorePanelEvent());
        }
        mMoreButtonViewModel.setVisibility(View.VISIBLE);
    }
}
