/*
 * Container view for the lock-screen plugin. It inflates the container layout once and swaps the
 * unlock-icon and progress-bar component views into their placeholder stubs. It also hands the
 * view model's click and touch-dispatch listeners to the root view when that root is a
 * QMTPlayerLockScreenRootView. Binding registers an observer so the left and right padding follow
 * the view model's horizontal padding field; unbinding removes that observer and clears both
 * listeners. Installing components and setting listeners do nothing while getView() is null, so
 * onCreateView has to run first.
 */
package com.tencent.qqlive.plugin.lockscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.ViewStubUtils;
import com.tencent.qqlive.plugin.lockscreen.component.process.QMTLockProcessBarComponentVM;
import com.tencent.qqlive.plugin.lockscreen.component.unlock.QMTUnLockIconComponentVM;
import com.tencent.qqlive.plugin.lockscreen.mask.OnDispatchTouchEventListener;
import com.tencent.qqlive.plugin.lockscreen.mask.QMTPlayerLockScreenRootView;

import java.util.Arrays;
import java.util.List;

public class QMTLockScreenPluginView extends VMTBaseContainerView<QMTLockScreenPluginVM> {

    private QMTLockScreenPluginVM mLockScreenPluginVM;

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        // Only these two component types are offered, and onInstallUIComponent matches them by
        // exact class, so a subclass of either would be refused there.
        return Arrays.asList(
                QMTUnLockIconComponentVM.class,
                QMTLockProcessBarComponentVM.class);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Returns the view already created instead of inflating a second container.
        if (getView() != null) {
            return getView();
        }
        return inflater.inflate(R.layout.qmt_player_lock_screen_layout_container, parent, false);
    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel componentVM) {
        // Without a container there are no placeholder ids to look up, so installation reports
        // false.
        if (getView() == null) {
            return false;
        }
        // Exact class comparison, not instanceof. Each known component replaces the placeholder
        // with its own id, and any other class returns false without touching the layout.
        if (componentVM.getClass() == QMTUnLockIconComponentVM.class) {
            ViewStubUtils.replaceFromViewStub(getView().findViewById(R.id.player_screen_lock_icon), componentVM.getView());
            return true;
        } else if (componentVM.getClass() == QMTLockProcessBarComponentVM.class) {
            ViewStubUtils.replaceFromViewStub(getView().findViewById(R.id.player_screen_lock_bottom), componentVM.getView());
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onUnbindViewModel() {
        // mLockScreenPluginVM is set only by a bind with a non-null model, so there is nothing to
        // remove if no such bind happened.
        if (mLockScreenPluginVM != null) {
            mLockScreenPluginVM.mPaddingHorizontalField.removeObserver(mPaddingHorizonObserver);
        }
        // Passing null for both listeners drops the root view's references to the view model's
        // handlers.
        setRootViewListener(null, null);
    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel componentVM) {
        // Reverses installation by putting a stub back where the component view sits.
        ViewStubUtils.replaceToViewStub(componentVM.getView());
    }

    @Override
    protected void onBindViewModel(QMTLockScreenPluginVM viewModel) {
        // A null model is ignored, leaving any earlier observer and listeners in place.
        if (viewModel == null) {
            return;
        }
        mLockScreenPluginVM = viewModel;
        mLockScreenPluginVM.mPaddingHorizontalField.addObserver(mPaddingHorizonObserver);
        setRootViewListener(viewModel.mOnClickListener, viewModel.mOnDispatchTouchEventListener);
    }

    private void setRootViewListener(View.OnClickListener clickListener, OnDispatchTouchEventListener dispatchTouchEventListener) {
        View view = getView();
        // Only the custom root view type accepts the touch-dispatch listener; with any other root
        // neither listener is set.
        if (!(view instanceof QMTPlayerLockScreenRootView)) {
            return;
        }
        QMTPlayerLockScreenRootView controllerRootView = (QMTPlayerLockScreenRootView) view;
        controllerRootView.setOnClickListener(clickListener);
        controllerRootView.setDispatchTouchEventListener(dispatchTouchEventListener);
    }

    /**
     * Held in a field so the same observer instance is passed to both addObserver and
     * removeObserver.
     */
    private final OnDataChangedObserver<Integer> mPaddingHorizonObserver =
            this::supportNotchDisplay;

    private void supportNotchDisplay(Integer oldValue, Integer newValue) {
        View view = getView();
        if (view == null) {
            return;
        }
        // Null is treated as zero padding. For example, with newValue 48 and both sides at 0 this
        // calls setPadding(48, top, 48, bottom); a repeated 48 returns at the check below without
        // touching the layout.
        if (newValue == null) {
            newValue = 0;
        }
        int startPadding = view.getPaddingLeft();
        int endPadding = view.getPaddingRight();
        if (startPadding == newValue && endPadding == newValue) {
            return;
        }
        view.setPadding(newValue, view.getPaddingTop(), newValue, view.getPaddingBottom());
    }
}
