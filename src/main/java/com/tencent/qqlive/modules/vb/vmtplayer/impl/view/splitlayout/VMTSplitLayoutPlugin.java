/*
 * Split-layout plugin that publishes a VMTSplitLayoutInfoImpl as its shared info and implements
 * SplitLayoutConfig by forwarding each call to that object. Code holding the plugin as a
 * SplitLayoutConfig, such as SplitLayoutHelper, writes the in-split, animating, progress and
 * custom-progress values. Readers of getSharedInfo then see those values through the same object.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view.splitlayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

/**
 * Owns one VMTSplitLayoutInfoImpl for its whole life. The SplitLayoutConfig setters write into it
 * and getSharedInfo() hands out that same instance for reading.
 */
public class VMTSplitLayoutPlugin extends VMTBasePlugin<IVMTPluginDataSource, IVMTSplitLayoutInfo, VMTBasePluginViewConfig> implements
        SplitLayoutConfig {

    private final VMTSplitLayoutInfoImpl splitLayoutInfo = new VMTSplitLayoutInfoImpl();

    @NonNull
    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.DISABLE;
    }

    @Nullable
    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return null;
    }

    @NonNull
    @Override
    public IVMTSplitLayoutInfo getSharedInfo() {
        // Returned as the IVMTSplitLayoutInfo interface, so readers see only the getters, while
        // the package-private setters stay reachable through this plugin's SplitLayoutConfig
        // methods.
        return splitLayoutInfo;
    }

    @Override
    public void setInSplitLayout(boolean inSplitLayout) {
        // Updates the value that readers get from isInSplitLayout() on the shared info.
        splitLayoutInfo.setIsInSplitLayout(inSplitLayout);
    }

    @Override
    public void setAnimating(boolean animating) {
        splitLayoutInfo.setAnimating(animating);
    }

    @Override
    public void setProgress(float progress) {
        splitLayoutInfo.setProgress(progress);
    }

    @Override
    public void setSplitAnimation(SplitAnimationParams splitAnimationParams, boolean useCustomProgress) {
        // The custom-progress flag is written first and is not observable, so readers pick up the
        // new value on their next useCustomProgress call.
        splitLayoutInfo.setUseCustomProgress(useCustomProgress);
        splitLayoutInfo.setSplitAnimationParams(splitAnimationParams);
    }

}
