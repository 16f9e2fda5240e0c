/*
 * Container for the short-video progress bar. It inflates a layout holding a placeholder and swaps
 * the shared progress bar component's view into and out of that placeholder. Only
 * ProcessBarComponentViewModel is accepted, and nothing is read from the plugin's own view model.
 */
package com.tencent.qqlive.plugin.shortvideoprogress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.ViewStubUtils;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.ProcessBarComponentViewModel;

import java.util.Arrays;
import java.util.List;

public class ShortVideoProgressPluginView extends VMTBaseContainerView<ShortVideoProgressPluginViewModel> {
    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        // 可支持的VM
        return Arrays.asList(ProcessBarComponentViewModel.class);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflates a fresh layout on every call, unlike the play/pause view, which returns an
        // existing view.
        return XMLParseInstrumentation.inflate(inflater, R.layout.short_video_progress, container, false);
    }

    @Override
    protected void onBindViewModel(ShortVideoProgressPluginViewModel viewModel) {
        // 进入插件，传入插件的ViewModel。
        // 对应的是非UIComponent的控件元素。
    }

    @Override
    protected void onUnbindViewModel() {

    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel componentViewModel) {
        // 当获得UIComponent推荐进入插件，检查View是否生成在布局中
        if (getView() == null) {
            // Before the layout exists there is no placeholder to replace, so the component is
            // refused.
            return false;
        }
        // The type check compares classes exactly with ==, so a subclass of
        // ProcessBarComponentViewModel falls through to false.
        Class<? extends VMTBaseUIComponentViewModel> componentType = componentViewModel.getClass();

        // ProcessBarComponentViewModel
        if (componentType == ProcessBarComponentViewModel.class) {
            // The component's view takes the place of the progress_bar placeholder, and returning
            // true marks the component as installed.
            ViewStubUtils.replaceFromViewStub(getView().findViewById(R.id.progress_bar), componentViewModel.getView());
            return true;
        }

        return false;
    }

    /**
     * Puts the component's view back into a ViewStub, whatever the component's type.
     */
    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel componentViewModel) {
        // 当获得UIComponent推荐离开插件，将View放回到ViewStub中
        ViewStubUtils.replaceToViewStub(componentViewModel.getView());
    }
}
