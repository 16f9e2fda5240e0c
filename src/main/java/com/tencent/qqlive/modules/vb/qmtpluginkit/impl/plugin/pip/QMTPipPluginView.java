/*
 * Container view for pip that inflates the pip layout and hosts two UI components, the tips and
 * the progress bar. Each component's view is swapped into its matching view-stub placeholder in
 * that layout, and swapped back to the stub on uninstall. Binding and unbinding the view model do
 * nothing.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.ViewStubUtils;

import java.util.Arrays;
import java.util.List;

public class QMTPipPluginView extends VMTBaseContainerView<QMTPipPluginViewModel> {

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        // Any class added to this list also needs a branch in onInstallUIComponent; otherwise
        // installing it returns false.
        return Arrays.asList(PipTipsComponentViewModel.class, PipProgressBarComponentViewModel.class);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The view is not attached to the container here; attachToRoot is false.
        return inflater.inflate(R.layout.qmt_plugin_pip, container, false);
    }

    @Override
    protected void onBindViewModel(QMTPipPluginViewModel viewModel) {

    }

    @Override
    protected void onUnbindViewModel() {

    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel component) {
        View rootView = getView();
        // If no root view has been created yet there are no stubs to fill, so nothing is
        // installed.
        if (rootView == null) {
            return false;
        }
        Class<?> clazz = component.getClass();
        View view = component.getView();
        // The class must match exactly, so a subclass of either component falls through to the
        // false branch.
        if (clazz == PipTipsComponentViewModel.class) {
            ViewStubUtils.replaceFromViewStub(rootView.findViewById(R.id.plugin_tips), view);
            return true;
        } else if (clazz == PipProgressBarComponentViewModel.class){
            ViewStubUtils.replaceFromViewStub(rootView.findViewById(R.id.plugin_pip_seekbar), view);
            return true;
        } else  {
            return false;
        }
    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel component) {
        View view = component.getView();
        // Reverses the install by putting a view stub back where the component's view was.
        ViewStubUtils.replaceToViewStub(view);
    }
}
