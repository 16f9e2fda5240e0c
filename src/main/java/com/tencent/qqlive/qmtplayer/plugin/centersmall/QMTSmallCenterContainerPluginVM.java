/*
 * Connects the small centre container view to the plugin's shared info. It names the container
 * view type and places it on the control bar layer. It also writes whether the view is showing
 * into the info object supplied by the plugin.
 */
package com.tencent.qqlive.qmtplayer.plugin.centersmall;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class QMTSmallCenterContainerPluginVM extends VMTBasePluginViewModel {

    /**
     * The same object the plugin exposes through getSharedInfo, so writes here are seen by readers
     * of that info.
     */
    private final QMTSmallCenterContainerPluginInfoImpl mPluginInfo;

    public QMTSmallCenterContainerPluginVM(@NonNull VMTBasePlugin<?, ?, ?> plugin, @NonNull QMTSmallCenterContainerPluginInfoImpl pluginInfo) {
        super(plugin);
        mPluginInfo = pluginInfo;
    }

    @Nullable
    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return QMTSmallCenterContainerPluginView.class;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.CONTROL_BAR_LAYER;
    }

    /**
     * Called by the view on each visibility change; true means the view is VISIBLE.
     */
    public void updatePluginInfoViewVisible(boolean viewVisible) {
        mPluginInfo.setViewShowing(viewVisible);
    }
}
