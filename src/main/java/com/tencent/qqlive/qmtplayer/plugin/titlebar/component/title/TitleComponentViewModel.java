/*
 * View model of the title text. The plugin calls updateTitle, which sets an observable field that
 * the view in this package reads. The field starts empty, so observers get nothing until the first
 * call.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar.component.title;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * Title text of the full-screen title bar.
 */
public class TitleComponentViewModel extends VMTBaseUIComponentViewModel {
    final VMTObservableData<CharSequence> mTitleField = new VMTObservableData<>();

    public TitleComponentViewModel(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    /**
     * Accepts any CharSequence, so styled text passes through unchanged; each call replaces the
     * previous title.
     */
    public void updateTitle(CharSequence title) {
        mTitleField.set(title);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return TitleComponentView.class;
    }
}
