/*
 * Holds the picture-in-picture tip text and names PipTipsView as its default view.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class PipTipsComponentViewModel extends VMTBaseUIComponentViewModel {
    /**
     * Null hides the tip view, keeping its space; any other string shows it as the view's text.
     */
    final VMTObservableData<String> mTipsField = new VMTObservableData<>();

    public PipTipsComponentViewModel(VMTBasePlugin<?, ?, ?> basePlugin) {
        super(basePlugin);
    }

    @Override
    public String getDefaultViewIdentify() {
        return "PipTipsComponentViewModel";
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return PipTipsView.class;
    }
}
