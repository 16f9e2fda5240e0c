/*
 * View model for the center container. It holds two observable fields: the padding, which
 * QMTCenterContainerPluginView applies, and the right slide visibility. It also forwards the
 * view's showing state into the plugin info object shared with QMTCenterContainerPlugin. It places
 * the view on the control bar layer and names QMTCenterContainerPluginView as its view.
 */
package com.tencent.qqlive.plugin.centerlarge;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.PaddingInfo;

import app.groups.GroupName;

@GroupName(groupName = "VideoDetailCenterBar")
public class QMTCenterContainerPluginVM extends VMTBasePluginViewModel {
    private QMTCenterContainerPluginInfoImpl mPluginInfo;
    /**
     * Read directly by QMTCenterContainerPluginView, which observes it and copies each value into
     * the root view's padding.
     */
    protected final VMTObservableData<PaddingInfo> mPaddingField = new VMTObservableData<>();
    /**
     * Holds a View visibility constant (VISIBLE or GONE) as set by the plugin.
     */
    protected final VMTObservableData<Integer> mRightSlideVisibilityField = new VMTObservableData<>();

    public QMTCenterContainerPluginVM(VMTBasePlugin<?, ?, ?> plugin, QMTCenterContainerPluginInfoImpl pluginInfo) {
        super(plugin);
        mPluginInfo = pluginInfo;
    }

    public void setRightVisible(int visibility) {
        mRightSlideVisibilityField.set(visibility);
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.CONTROL_BAR_LAYER;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return QMTCenterContainerPluginView.class;
    }

    public void supportNotchDisplay(int notchDisplayHeight) {
        // Applies the same inset to both sides and none vertically; a notch height of 80 gives
        // padding (80, 0, 80, 0).
        mPaddingField.set(new PaddingInfo(notchDisplayHeight, 0, notchDisplayHeight, 0));
    }

    public void updatePluginInfoViewVisible(boolean visibility) {
        // Mutates the shared info object, so the change is visible through the plugin's
        // getSharedInfo().
        mPluginInfo.setViewShowing(visibility);
    }

    @Override
    public String getDefaultViewIdentify() {
        return "QMTCenterContainerPluginVM";
    }
}
