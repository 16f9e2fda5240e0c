/*
 * Inflates the small centre container, which holds a view stub for the PiP entry component.
 * Installing that component swaps the stub for the component's view, and uninstalling restores the
 * stub. Every visibility change is mirrored through the bound view model into the plugin's shared
 * info, so it records whether the container is showing.
 */
package com.tencent.qqlive.qmtplayer.plugin.centersmall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip.PipEntryComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.ViewStubUtils;

import java.util.Collections;
import java.util.List;

public class QMTSmallCenterContainerPluginView extends VMTBaseContainerView<QMTSmallCenterContainerPluginVM> {

    /**
     * Null until the first bind; unbinding leaves it set, so visibility keeps updating the shared
     * info afterwards.
     */
    private QMTSmallCenterContainerPluginVM mViewModel;

    @NonNull
    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        return Collections.<Class<? extends VMTBaseUIComponentViewModel>>singletonList(PipEntryComponentViewModel.class);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // An existing root view is returned instead of inflating a second copy.
        if (getView() != null) {
            return getView();
        }
        return XMLParseInstrumentation.inflate(layoutInflater, R.layout.qmt_plugin_small_center_container, viewGroup, false);
    }

    @Override
    protected void onBindViewModel(@NonNull QMTSmallCenterContainerPluginVM viewModel) {
        mViewModel = viewModel;
    }

    @Override
    protected void onUnbindViewModel() {

    }

    @Override
    public boolean onInstallUIComponent(@NonNull VMTBaseUIComponentViewModel component) {
        View rootView = getView();
        // Components cannot be installed before the root view exists.
        if (rootView == null)
            return false;
        // Exact class match, so subclasses of PipEntryComponentViewModel are not placed into the
        // stub.
        if (component.getClass() == PipEntryComponentViewModel.class) {
            ViewStubUtils.replaceFromViewStub(rootView.findViewById(R.id.stub_small_entry_pip), component.getView());
            return true;
        }
        return false;
    }

    @Override
    public void onUninstallUIComponent(@NonNull VMTBaseUIComponentViewModel component) {
        // Puts the stub back in place of the component's view.
        ViewStubUtils.replaceToViewStub(component.getView());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Before any bind the shared info is not updated; INVISIBLE and GONE both record false.
        if (mViewModel != null) {
            mViewModel.updatePluginInfoViewVisible(visibility == View.VISIBLE);
        }
    }
}
