/*
 * Container view of the large title bar: it inflates the large layout, swaps four component views
 * (back button, title, definition button, more button) into placeholders found by id, applies
 * padding pushed through the view model's padding field, and slides the bar from or to the top
 * instead of fading. On bind it registers a padding observer and remembers the view model, so
 * unbind can remove that same observer. Components other than the four supported ones are refused
 * with false.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar;

import android.view.View;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.component.MoreButtonComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.PaddingInfo;
import com.tencent.qqlive.plugin.common.ViewStubUtils;
import com.tencent.qqlive.plugin.common.animation.TransOrientation;
import com.tencent.qqlive.plugin.common.animation.VisibleAnimationUtils;
import com.tencent.qqlive.qmtplayer.plugin.titlebar.component.backbutton.BackButtonComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.titlebar.component.title.TitleComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.topbutton.VideoDefinitionTopButtonComponentViewModel;

import java.util.Arrays;
import java.util.List;

public class QMTLargeTitleBarPluginView extends QMTTitleBarPluginView {
    /**
     * Kept so the exact instance added on bind can be removed on unbind.
     */
    private OnDataChangedObserver<PaddingInfo> observer;
    /**
     * The view model the observer was added to; null means no observer is registered.
     */
    private QMTTitleBarPluginViewModel mPaddingViewModel;
    private boolean mIsVerticalStream;

    @Override
    protected void onBindViewModel(QMTTitleBarPluginViewModel viewModel) {
        super.onBindViewModel(viewModel);
        mPaddingViewModel = viewModel;
        // A fresh observer is made on each bind, and onUnbindViewModel removes it through the
        // stored reference.
        observer = new OnDataChangedObserver<PaddingInfo>() {
            @Override
            public void onDataChanged(PaddingInfo oldData, PaddingInfo newData) {
                // Copies all four sides of the new PaddingInfo onto the root view; a left value of
                // 80, for example, insets the bar's content 80 pixels from the left edge.
                getView().setPadding(newData.getLeft(), newData.getTop(),
                        newData.getRight(), newData.getBottom());
            }
        };
        viewModel.mPaddingField.addObserver(observer);
        mIsVerticalStream = viewModel.getIsVerticalStream();
    }

    @Override
    protected void onUnbindViewModel() {
        super.onUnbindViewModel();
        // Guarded because unbind can run without a preceding bind.
        if (mPaddingViewModel != null) {
            mPaddingViewModel.mPaddingField.removeObserver(observer);
        }
        // Cleared so a second unbind does not try to remove the observer again.
        mPaddingViewModel = null;
    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel viewModel) {
        // Without an inflated root there are no placeholders to find, so the component is refused.
        View pluginView = getView();
        if (pluginView == null) {
            return false;
        }
        // The exact runtime class is compared with ==, so a subclass of a supported view model
        // does not match and gets false.
        Class<? extends VMTBaseUIComponentViewModel> vmClass = viewModel.getClass();
        View toInstallView = viewModel.getView();
        if (vmClass == BackButtonComponentViewModel.class) {
            View backButton = pluginView.findViewById(R.id.plugin_titlebar_back);
            // The component's view takes the place of the placeholder with this id in the layout.
            ViewStubUtils.replaceFromViewStub(backButton, toInstallView);
            return true;
        } else if (vmClass == TitleComponentViewModel.class) {
            View titleView = pluginView.findViewById(R.id.plugin_titlebar_title);
            ViewStubUtils.replaceFromViewStub(titleView, toInstallView);
            return true;
        } else if (vmClass == VideoDefinitionTopButtonComponentViewModel.class) {
            View manager = pluginView.findViewById(R.id.plugin_titlebar_definition_btn);
            ViewStubUtils.replaceFromViewStub(manager, toInstallView);
            return true;
        } else if (vmClass == MoreButtonComponentViewModel.class) {
            View moreContainer = pluginView.findViewById(R.id.plugin_titlebar_more);
            ViewStubUtils.replaceFromViewStub(moreContainer, toInstallView);
            return true;
        }
        return false;
    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel viewModel) {
        // Uses the base removal, which hands the component's view to
        // ViewStubUtils.replaceToViewStub.
        super.onUninstallUIComponent(viewModel);
    }

    @Override
    protected void setVisibilityWithAnimation(int visibility) {
        // VISIBLE slides the bar down from the top; any other value slides it up and out, so
        // INVISIBLE and GONE animate the same way.
        if (visibility == View.VISIBLE) {
            VisibleAnimationUtils.showWithTransAnim(getView(), TransOrientation.FROM_UP);
        } else {
            VisibleAnimationUtils.hideWithTransAnim(getView(), TransOrientation.TO_UP);
        }
    }

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        // Lists the same four classes that onInstallUIComponent matches.
        return Arrays.asList(MoreButtonComponentViewModel.class,
                VideoDefinitionTopButtonComponentViewModel.class, BackButtonComponentViewModel.class,
                TitleComponentViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        // Read by the base onCreateView, so the large layout is inflated in place of the small
        // one.
        return R.layout.qmt_plugin_large_titlebar;
    }
}
