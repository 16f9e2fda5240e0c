/*
 * Shows and hides a small centre container on the control bar in response to onPanelVisible. The
 * view model is created on the first visible call and then reused. It receives the same info
 * object that getSharedInfo returns, so the view's visibility is recorded where other code can
 * read it through the shared info. Hiding before any view model exists does nothing.
 */
package com.tencent.qqlive.qmtplayer.plugin.centersmall;

import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTSmallCenterContainerPluginInfo;

public class QMTSmallCenterContainerPlugin extends VMTBasePlugin<IVMTPluginDataSource, IQMTSmallCenterContainerPluginInfo, VMTBasePluginViewConfig> {

    /**
     * One instance for the plugin's lifetime; it is the object handed to the view model and the
     * one returned as shared info.
     */
    private QMTSmallCenterContainerPluginInfoImpl mPluginInfo = new QMTSmallCenterContainerPluginInfoImpl();
    private QMTSmallCenterContainerPluginVM mContainerPluginVM;


    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTSmallCenterReceiver.class;
    }

    @NonNull
    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        // HIGH reuse level, unlike the capture animation plugin's MIDDLE.
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    public IQMTSmallCenterContainerPluginInfo getSharedInfo() {
        return mPluginInfo;
    }

    /**
     * true creates the view model if needed and shows it; false only hides an existing one.
     */
    public void onPanelVisible(boolean visible) {
        if (visible) {
            initVm();
            mContainerPluginVM.setVisibility(View.VISIBLE);
        } else {
            if (mContainerPluginVM != null) {
                mContainerPluginVM.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passing mPluginInfo here ties the view model's updates to the shared info.
     */
    private void initVm() {
        if (mContainerPluginVM == null) {
            mContainerPluginVM = new QMTSmallCenterContainerPluginVM(this, mPluginInfo);
        }
    }
}
