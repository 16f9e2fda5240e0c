/*
 * Holds picture-in-picture progress as an observable float that PipProgressBarComponentView turns
 * into bar progress.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class PipProgressBarComponentViewModel extends VMTBaseUIComponentViewModel {

    /**
     * The value is read as a fraction of the bar's max; null resets the bar to zero.
     */
    protected final VMTObservableData<Float> processInfoField = new VMTObservableData<>();

    public PipProgressBarComponentViewModel(VMTBasePlugin<?, ?, ?> basePlugin) {
        super(basePlugin);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return PipProgressBarComponentView.class;
    }

    @Override
    public String getDefaultViewIdentify() {
        return "PipProgressBarComponentViewModel";
    }

    /**
     * Values outside 0 to 1 are clamped by the view, not here.
     */
    public void updateProcess(float process) {
        processInfoField.set(process);
    }

}
