/*
 * Brightness seek bar. Each time its view is installed, it sets the progress to the activity's
 * current brightness, read through BrightnessUtils.
 */
package com.tencent.qqlive.plugin.brightvolume.brightness;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.brightvolume.BrightnessUtils;
import com.tencent.qqlive.plugin.brightvolume.ISeekChangeListener;

/**
 * 亮度进度条组件：显示时从页面读取当前亮度。
 */
public class BrightnessBarViewModel extends BVSeekBarViewModel {
    /**
     * Keeps the plugin so onViewInstalled can reach its context.
     */
    private final VMTBasePlugin<?, ?, ?> mOwnerPlugin;

    public BrightnessBarViewModel(VMTBasePlugin<?, ?, ?> plugin, ISeekChangeListener seekChangeListener) {
        super(plugin, seekChangeListener);
        mOwnerPlugin = plugin;
    }

    @Override
    protected void onViewInstalled() {
        // Base installation runs first, then the progress is set.
        super.onViewInstalled();
        // The value is read again on each install, so a change made while the view was away shows
        // on the next install. This class never sets the max.
        getProgress().set(BrightnessUtils.getActivityBrightness(mOwnerPlugin.getContext().getActivityContext()));
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseUIComponentViewModel>> getDefaultViewType() {
        return BrightnessBarView.class;
    }
}
