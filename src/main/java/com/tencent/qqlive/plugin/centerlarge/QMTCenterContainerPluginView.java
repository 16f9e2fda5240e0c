/*
 * Container view for the center area. It inflates the layout once, keeps the right slide area, and
 * slots the lock icon and screenshot icon components into view stubs. It follows the view model's
 * padding field through an observer that is swapped on each bind and removed on unbind. It also
 * reports its own visibility back into the view model.
 */
package com.tencent.qqlive.plugin.centerlarge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.PaddingInfo;
import com.tencent.qqlive.plugin.common.ViewStubUtils;
import com.tencent.qqlive.plugin.lockscreen.component.lock.QMTLockIconComponentVM;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.QMTScreenShotIconComponentVM;

import java.util.Arrays;
import java.util.List;

public class QMTCenterContainerPluginView extends VMTBaseContainerView<QMTCenterContainerPluginVM> {
    private OnDataChangedObserver<PaddingInfo> mPaddingValueObserver;
    private QMTCenterContainerPluginVM mViewModel;
    private View mRightSlideArea;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Returns the existing root instead of inflating again, so repeated calls keep the same
        // views and installed components.
        if (getView() != null) {
            return getView();
        }
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.qmt_plugin_center_container, container, false);
        mRightSlideArea = view.findViewById(R.id.plugin_center_right_slide);
        return view;
    }

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        // Only these two component types are offered; onInstallUIComponent matches them by exact
        // class.
        return Arrays.asList(QMTLockIconComponentVM.class, QMTScreenShotIconComponentVM.class);
    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel uiComponentViewModel) {
        View rootView = getView();
        if (rootView == null) {
            return false;
        }
        // An exact class comparison, so a subclass of either view model is not matched and install
        // returns false.
        if (uiComponentViewModel.getClass() == QMTLockIconComponentVM.class) {
            ViewStubUtils.replaceFromViewStub(rootView.findViewById(R.id.plugin_lock_icon), uiComponentViewModel.getView());
            return true;
        }
        if (uiComponentViewModel.getClass() == QMTScreenShotIconComponentVM.class) {
            ViewStubUtils.replaceFromViewStub(rootView.findViewById(R.id.plugin_screen_shot_icon), uiComponentViewModel.getView());
            return true;
        }
        return false;
    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel uiComponentViewModel) {
        // Puts a stub back in place of the component's view, reversing replaceFromViewStub.
        ViewStubUtils.replaceToViewStub(uiComponentViewModel.getView());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // mViewModel is null before the first bind, so visibility changes before that are not
        // recorded in the plugin info.
        if (mViewModel != null) {
            mViewModel.updatePluginInfoViewVisible(visibility == View.VISIBLE);
        }
    }

    @Override
    protected void onBindViewModel(QMTCenterContainerPluginVM viewModel) {
        // Must run before mViewModel is reassigned: removePaddingObserver detaches from the old
        // view model's field, which would otherwise keep updating this view.
        removePaddingObserver();
        mViewModel = viewModel;
        mPaddingValueObserver = new OnDataChangedObserver<PaddingInfo>() {
            @Override
            public void onDataChanged(PaddingInfo oldValue, PaddingInfo changedValue) {
                // Assumes the root view exists and the value is non-null when padding changes.
                getView().setPadding(changedValue.getLeft(), changedValue.getTop(), changedValue.getRight(), changedValue.getBottom());
            }
        };
        viewModel.mPaddingField.addObserver(mPaddingValueObserver);
    }

    @Override
    protected void onUnbindViewModel() {
        removePaddingObserver();
    }

    private void removePaddingObserver() {
        // Handles the first bind, when there is no previous view model or observer, and clears the
        // field in every case.
        if (mViewModel != null && mPaddingValueObserver != null) {
            mViewModel.mPaddingField.removeObserver(mPaddingValueObserver);
        }
        mPaddingValueObserver = null;
    }
}
