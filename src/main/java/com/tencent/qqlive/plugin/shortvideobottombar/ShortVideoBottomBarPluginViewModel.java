/*
 * View model holding the remaining playback time as observable data. The plugin writes it through
 * updateRemainingTime, and the bound view observes mCurDurationField to update its text. It also
 * tells the framework which view class to build and places that view on the control-bar layer.
 */
package com.tencent.qqlive.plugin.shortvideobottombar;

import androidx.annotation.NonNull;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class ShortVideoBottomBarPluginViewModel extends VMTBasePluginViewModel {


    /**
     * Not private, so the view in this package can add and remove its observer directly.
     */
    protected final VMTObservableData<Long> mCurDurationField = new VMTObservableData<>();


    public ShortVideoBottomBarPluginViewModel(@NonNull VMTBasePlugin<?, ?, ?> pluginContext) {
        super(pluginContext);
    }

    @NonNull
    @Override
    public Class<? extends VMTBaseView<?extends VMTBaseViewModel>> getDefaultViewType() {
        return ShortVideoBottomBarPluginView.class;
    }

    @NonNull
    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.CONTROL_BAR_LAYER;
    }

    /**
     * Despite the parameter name, callers pass the remaining time, not the total duration.
     */
    public void updateRemainingTime(long duration) {
        mCurDurationField.set(duration);
    }
}
