/*
 * Container view of the small title bar: it inflates the layout named by getLayoutId once,
 * installs only the more-button component into its placeholder, and fades the bar in and out.
 * Visibility changes are also reported to the bound view model through
 * updatePluginInfoViewVisible. Subclasses change the layout, the supported components and the
 * animation by overriding the protected hooks.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.component.MoreButtonComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.ViewStubUtils;
import com.tencent.qqlive.plugin.common.animation.VisibleAnimationUtils;

import java.util.Arrays;
import java.util.List;

public class QMTTitleBarPluginView extends VMTBaseContainerView<QMTTitleBarPluginViewModel> {
    /**
     * Held so setVisibility can report the shown state; unbind leaves it set.
     */
    private QMTTitleBarPluginViewModel mViewModel;

    @Override
    protected void onBindViewModel(QMTTitleBarPluginViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    protected void onUnbindViewModel() {
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Reuses an already created root so repeated calls do not inflate a second copy.
        if (getView() != null) {
            return getView();
        }
        // Resolved through the overridable getLayoutId, which is how the large variant swaps in
        // its own layout.
        int layout = getLayoutId();
        return XMLParseInstrumentation.inflate(inflater, layout, parent, false);
    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel viewModel) {
        View pluginView = getView();
        if (pluginView == null) {
            return false;
        }
        Class<? extends VMTBaseUIComponentViewModel> vmClass = viewModel.getClass();
        View toInstallView = viewModel.getView();
        if (vmClass == MoreButtonComponentViewModel.class) {
            View moreContainer = pluginView.findViewById(R.id.plugin_titlebar_more);
            ViewStubUtils.replaceFromViewStub(moreContainer, toInstallView);
            return true;
        }
        return false;
    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel viewModel) {
        View uninstallView = viewModel.getView();
        // Hands the component's view to ViewStubUtils.replaceToViewStub, the counterpart of the
        // replaceFromViewStub call used on install.
        ViewStubUtils.replaceToViewStub(uninstallView);
    }

    @Override
    public void setVisibility(int visibility) {
        // Before inflation there is nothing to show or hide, and the view model is not told
        // either.
        if (getView() == null) {
            return;
        }
        if (mViewModel != null) {
            // Only VISIBLE counts as shown; INVISIBLE and GONE both report false.
            mViewModel.updatePluginInfoViewVisible(visibility == View.VISIBLE ? true : false);
        }
        // Animates when showing, or when hiding a bar that is currently VISIBLE; for example GONE
        // on a bar already GONE or INVISIBLE skips the animation and goes straight to the base
        // setVisibility.
        if (visibility == View.VISIBLE || getView().getVisibility() == View.VISIBLE) {
            setVisibilityWithAnimation(visibility);
        } else {
            super.setVisibility(visibility);
        }
    }

    protected void setVisibilityWithAnimation(int toVisibility) {
        if (toVisibility == View.VISIBLE) {
            VisibleAnimationUtils.showWithAlphaAnim(getView());
        } else {
            VisibleAnimationUtils.hideWithAlphaAnim(getView());
        }
    }

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        // Only the more button is accepted, matching onInstallUIComponent.
        return Arrays.asList(MoreButtonComponentViewModel.class);
    }

    protected int getLayoutId() {
        return R.layout.qmt_plugin_titlebar;
    }
}
