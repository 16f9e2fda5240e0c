/*
 * View model of the more button: it keeps the click listener handed in by the plugin so the view
 * can attach it, and it names the view class and a fixed identifier that the framework uses to
 * build the view and tell it apart.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.component;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * The "more" button of the title bars; a click goes to the listener given by the plugin.
 */
public class MoreButtonComponentViewModel extends VMTBaseUIComponentViewModel {
    private final View.OnClickListener mMoreClickListener;

    public MoreButtonComponentViewModel(VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener moreClickListener) {
        super(plugin);
        mMoreClickListener = moreClickListener;
    }

    public View.OnClickListener getMoreClickListener() {
        return mMoreClickListener;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return MoreButtonComponentView.class;
    }

    /**
     * A fixed string rather than the class name, so any subclass would share the same identifier.
     */
    @Override
    public String getDefaultViewIdentify() {
        return "MoreButtonComponentViewModel";
    }
}
