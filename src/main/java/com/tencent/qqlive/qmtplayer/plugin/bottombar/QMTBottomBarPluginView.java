/*
 * Hosts the small player bottom bar. It inflates one layout, then drops each supported component's
 * view into the placeholder stub that matches the component's exact class, and puts the stub back
 * when the component is removed. From bind to unbind it observes the bound view model's screen
 * value and caches it in mScreenValue. It pushes that value into the rotate button's view model
 * both when the button is installed and on every later change, so the button gets the latest value
 * whichever comes first. Visibility changes are reported to the view model and shown with an alpha
 * fade, unless the bar is already hidden and stays hidden.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.button.QMTVRVisionButtonViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.ViewStubUtils;
import com.tencent.qqlive.plugin.common.animation.VisibleAnimationUtils;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.duration.DurationComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.playbutton.PlayButtonComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.ProcessBarComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton.RotateButtonComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton.ScreenValue;

import java.util.Arrays;
import java.util.List;

public class QMTBottomBarPluginView extends VMTBaseContainerView<QMTBottomBarPluginViewModel> {

    /**
     * Text size in dp for the duration text in this bar; the large bar applies its own size
     * instead.
     */
    private static final int DP_DURATION_TEXT_SIZE_SMALL = 9;
    /**
     * Last screen value received from the view model, or null until the first change arrives; kept
     * while no rotate button is installed so a later install can be seeded with it.
     */
    protected ScreenValue mScreenValue;
    /**
     * Rotate button currently installed, or null; set on install and cleared when that same
     * component is uninstalled.
     */
    private RotateButtonComponentViewModel mRotateButtonViewModel;
    /**
     * Stored so the exact observer instance added in onBindViewModel can be removed in
     * onUnbindViewModel.
     */
    private OnDataChangedObserver<ScreenValue> mScreenValueObserver;
    private QMTBottomBarPluginViewModel mQMTBottomBarPluginViewModel;


    /**
     * Called by the screen value observer; the old value is not used. Caching before forwarding
     * means a rotate button installed later still receives this value.
     */
    private void updateScreenValue(ScreenValue oldValue, ScreenValue screenValue) {
        this.mScreenValue = screenValue;
        if (null != mRotateButtonViewModel) {
            mRotateButtonViewModel.mScreenValueField.set(screenValue);
        }
    }

    /**
     * 获取时长TextView的viewId
     *
     * @param viewModel 时长组件VM
     * @return 时长TextView的viewId
     */
    protected int getDurationTextViewId(DurationComponentViewModel viewModel) {
        // Duration type 1 selects the total-time slot; any other type, for example 0, selects the
        // current-time slot.
        return (1 == viewModel.getDurationType()) ? R.id.plugin_bottombar_totaltime : R.id.plugin_bottombar_curtime;
    }

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        // Component view model classes this bar accepts; installCommonUiComponent has a branch for
        // each of them.
        return Arrays.asList(
                PlayButtonComponentViewModel.class,
                DurationComponentViewModel.class,
                ProcessBarComponentViewModel.class,
                RotateButtonComponentViewModel.class,
                QMTVRVisionButtonViewModel.class
        );
    }

    /**
     * 安装通用的UI组件
     *
     * @param componentViewModel UI组件ViewModel
     * @param parentView         插件场景普通view
     */
    protected boolean installCommonUiComponent(VMTBaseUIComponentViewModel componentViewModel,
                                               View parentView) {
        // Classes are compared with ==, so a subclass of a listed view model matches no branch and
        // the method returns false.
        Class<?> vmClass = componentViewModel.getClass();
        View componentBizView = componentViewModel.getView();

        if (vmClass == PlayButtonComponentViewModel.class) {
            View stubView = parentView.findViewById(R.id.plugin_bottombar_play);
            ViewStubUtils.replaceFromViewStub(stubView, componentBizView);
            return true;
        }

        if (vmClass == RotateButtonComponentViewModel.class) {
            // Remembered so screen value changes that arrive after install also reach this button
            // through updateScreenValue.
            mRotateButtonViewModel = (RotateButtonComponentViewModel) componentViewModel;
            //给组件的ViewModel赋值
            mRotateButtonViewModel.mScreenValueField.set(mScreenValue);
            View stubView = parentView.findViewById(R.id.plugin_bottombar_rotate);
            ViewStubUtils.replaceFromViewStub(stubView, componentBizView);
            return true;
        }

        if (vmClass == ProcessBarComponentViewModel.class) {
            View stubView = parentView.findViewById(R.id.plugin_bottombar_processbar);
            ViewStubUtils.replaceFromViewStub(stubView, componentBizView);
            return true;
        }

        if (vmClass == DurationComponentViewModel.class) {
            DurationComponentViewModel viewModel = (DurationComponentViewModel) componentViewModel;
            // The stub id depends on the duration type, so a total-time and a current-time
            // component land in different slots.
            View stubView = parentView.findViewById(getDurationTextViewId(viewModel));
            ViewStubUtils.replaceFromViewStub(stubView, componentBizView);
            // Shrinks the duration text to 9 dp once the view is in place.
            setDurationTextSize(componentBizView, DP_DURATION_TEXT_SIZE_SMALL);
            return true;
        }
        if (vmClass == QMTVRVisionButtonViewModel.class) {
            View stubView = parentView.findViewById(R.id.plugin_bottombar_vr_vision);
            ViewStubUtils.replaceFromViewStub(stubView, componentBizView);
            return true;
        }

        // Unrecognised component: nothing is inserted, and false tells the caller it was not
        // installed.
        return false;

    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Reuses the view already created so repeated calls do not inflate a second layout.
        if (getView() != null) {
            return getView();
        }
        int xmlId = R.layout.qmt_plugin_bottombar;
        return inflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(inflater, xmlId, parent, false) : inflater.inflate(xmlId, parent, false);
    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel componentViewModel) {
        View view = getView();

        // Components cannot be placed before the layout exists, so install reports false.
        if (view == null) {
            return false;
        }

        return installCommonUiComponent(componentViewModel, view);
    }

    @Override
    protected void onUnbindViewModel() {
        // Removes the observer added in onBindViewModel; otherwise the old view model would keep
        // calling into this view.
        if (mQMTBottomBarPluginViewModel != null) {
            mQMTBottomBarPluginViewModel.mScreenValueField.removeObserver(mScreenValueObserver);
        }
        mQMTBottomBarPluginViewModel = null;
    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel childInstaller) {
        View componentBizView = childInstaller.getView();

        // Puts the placeholder stub back where the component's view was.
        ViewStubUtils.replaceToViewStub(componentBizView);

        // Cleared only when the rotate button itself is removed. Screen values are then only
        // cached until a rotate button is installed again.
        if (childInstaller == mRotateButtonViewModel) {
            mRotateButtonViewModel = null;
        }
    }

    protected void setDurationTextSize(View componentBizView, int dpTextSizeSmall) {
        // Only a TextView's text can be resized; any other view is left unchanged.
        if (!(componentBizView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) componentBizView;
        // COMPLEX_UNIT_DIP scales the size with screen density, so 9 means 9 dp rather than 9 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpTextSizeSmall);
    }

    @Override
    public void setVisibility(int visibility) {
        View view = getView();
        if (view == null) {
            return;
        }
        // The view model forwards this flag to the plugin info, so the info reflects the requested
        // state before any animation ends.
        if (mQMTBottomBarPluginViewModel != null) {
            final boolean isVisible = (visibility == View.VISIBLE);
            mQMTBottomBarPluginViewModel.updatePluginInfoViewVisible(isVisible);
        }
        // Hiding a bar that is already not visible skips the animation: GONE requested while the
        // view is INVISIBLE goes straight to super.setVisibility. Showing, or hiding a visible
        // bar, animates.
        if (visibility != View.VISIBLE && view.getVisibility() != View.VISIBLE) {
            super.setVisibility(visibility);
        } else {
            setVisibilityWithAnimation(visibility);
        }
    }

    /**
     * Fades the whole bar in or out; the large bar overrides this with a slide.
     */
    protected void setVisibilityWithAnimation(int visibility) {
        if (visibility == View.VISIBLE) {
            VisibleAnimationUtils.showWithAlphaAnim(getView());
        } else {
            VisibleAnimationUtils.hideWithAlphaAnim(getView());
        }
    }

    @Override
    protected void onBindViewModel(QMTBottomBarPluginViewModel viewModel) {
        if (viewModel != null) {
            // Kept in a field so onUnbindViewModel can remove this same instance.
            mScreenValueObserver = (oldValue, newValue) -> {
                updateScreenValue(oldValue, newValue);
            };
            viewModel.mScreenValueField.addObserver(mScreenValueObserver);
            // Remembered for unbinding and for forwarding visibility; a null view model leaves the
            // previous value of this field untouched.
            mQMTBottomBarPluginViewModel = viewModel;
        }
    }
}
