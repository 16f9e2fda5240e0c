/*
 * Base title bar plugin: it builds its view model once on attach with a plugin-info object, and
 * exposes that info object to other plugins through getSharedInfo. Its receiver calls
 * updateVisibility when panel visibility changes, which pushes the vertical-stream flag and then
 * VISIBLE or GONE into the view model. Subclasses override geTitleBarType, the receiver type and
 * the visibility path.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTTitleBarPluginInfo;

public class QMTTitleBarPlugin extends VMTBasePlugin<ITitleBarPluginDataSource, IQMTTitleBarPluginInfo, VMTBasePluginViewConfig> {
    public static final int TYPE_TITLE_BAR_SMALL = 0;
    public static final int TYPE_TITLE_BAR_LARGE = 1;

    protected QMTTitleBarPluginViewModel mTitleBarPluginViewModel;
    private QMTTitleBarPluginInfoImpl mPluginInfo;

    public QMTTitleBarPlugin() {
        mSmallTitleBarVisibleEnable = true;
        // Created in the constructor so getSharedInfo returns the same object before and after
        // attach.
        mPluginInfo = new QMTTitleBarPluginInfoImpl();
    }

    @Override
    protected void willAttachToPlayer() {
        super.willAttachToPlayer();
        // Kept across detach and reattach, so the view model is built only on the first attach and
        // keeps its info object.
        if (mTitleBarPluginViewModel == null) {
            mTitleBarPluginViewModel = new QMTTitleBarPluginViewModel(this, mPluginInfo);
        }
        // Re-enabled on every attach.
        mSmallTitleBarVisibleEnable = true;
    }

    /**
     * Shows or hides the title bar.
     */
    protected void updateVisibility(boolean shouldShow, boolean isVerticalStream) {
        if(!mSmallTitleBarVisibleEnable){
            return;
        }
        // Calls before the first attach are ignored, since the view model does not yet exist.
        if (mTitleBarPluginViewModel != null) {
            mTitleBarPluginViewModel.setIsVerticalStream(isVerticalStream);
            mTitleBarPluginViewModel.setVisibility(shouldShow?View.VISIBLE:View.GONE);
        }
    }

    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();
    }

    @Override
    public IQMTTitleBarPluginInfo getSharedInfo() {
        return mPluginInfo;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTTitleBarPluginReceiver.class;
    }


    /**
     * When false, updateVisibility leaves the title bar unchanged.
     */
    private boolean mSmallTitleBarVisibleEnable = true;

    /**
     * Overridden by the large variant to return TYPE_TITLE_BAR_LARGE.
     */
    protected int geTitleBarType(){
        return TYPE_TITLE_BAR_SMALL;
    }
}
