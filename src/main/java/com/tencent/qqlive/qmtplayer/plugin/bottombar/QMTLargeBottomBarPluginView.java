/*
 * Large bottom bar view that reuses the small bar's install, unbind and visibility logic but
 * inflates its own layout. It also accepts definition and speed buttons, gives duration text 12
 * dp, and slides the bar up and down instead of fading it. Install tries duration first, then the
 * definition and speed buttons, then falls back to the shared installCommonUiComponent. From bind
 * to unbind it observes the view model's padding field and applies each new PaddingInfo to the
 * root view, which is how notch padding set by the view model reaches the screen.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.button.SpeedButtonComponentViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.button.QMTVRVisionButtonViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.PaddingInfo;
import com.tencent.qqlive.plugin.common.ViewStubUtils;
import com.tencent.qqlive.plugin.common.animation.TransOrientation;
import com.tencent.qqlive.plugin.common.animation.VisibleAnimationUtils;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.duration.DurationComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.playbutton.PlayButtonComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.ProcessBarComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton.RotateButtonComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton.ScreenValue;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.button.DefinitionButtonComponentViewModel;

import java.util.Arrays;
import java.util.List;

public class QMTLargeBottomBarPluginView extends QMTBottomBarPluginView {
    /**
     * Duration text size for this bar; it takes the place of the small bar's 9 dp because duration
     * is handled here before the shared path runs.
     */
    private static final int DP_DURATION_TEXT_SIZE_LARGE = 12;
    private OnDataChangedObserver<PaddingInfo> mPaddingValueObserver;
    /**
     * View model whose padding field is observed, kept so the observer can be removed from it on
     * unbind.
     */
    private QMTBottomBarPluginViewModel mPaddingViewModel;

    /**
     * Handles the two buttons only this bar supports, matched by exact class, and passes every
     * other component to the shared install, returning its result.
     */
    private boolean installUiComponentView(VMTBaseUIComponentViewModel componentViewModel, View view) {
        Class<?> vmClass = componentViewModel.getClass();
        View uiBizView = componentViewModel.getView();

        if (vmClass == DefinitionButtonComponentViewModel.class) {
            View stubView = view.findViewById(R.id.plugin_bottombar_definition);
            ViewStubUtils.replaceFromViewStub(stubView, uiBizView);
            return true;
        }

        if (vmClass == SpeedButtonComponentViewModel.class) {
            View stubView = view.findViewById(R.id.plugin_bottombar_speed);
            ViewStubUtils.replaceFromViewStub(stubView, uiBizView);
            return true;
        }

        return installCommonUiComponent(componentViewModel, view);
    }

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        // Same set as the small bar plus the definition and speed buttons.
        return Arrays.asList(
                PlayButtonComponentViewModel.class,
                DurationComponentViewModel.class,
                ProcessBarComponentViewModel.class,
                RotateButtonComponentViewModel.class,
                DefinitionButtonComponentViewModel.class,
                SpeedButtonComponentViewModel.class,
                QMTVRVisionButtonViewModel.class
        );
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Returns the existing view so the large layout is inflated only once.
        if (getView() != null) {
            return getView();
        }
        int xmlId = R.layout.qmt_plugin_bottombar_large;
        return inflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(inflater, xmlId, parent, false) : inflater.inflate(xmlId, parent, false);
    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel childInstaller) {
        View view = getView();

        if (view == null) {
            return false;
        }

        ScreenValue screenValue = ScreenValue.SMALL_VERTICAL_SCREEN;

        Class<?> vmClass = childInstaller.getClass();
        View componentBizView = childInstaller.getView();

        // Duration is caught here, so the shared install, which would set 9 dp, never handles it
        // in this bar.
        if (vmClass == DurationComponentViewModel.class) {
            DurationComponentViewModel viewModel = (DurationComponentViewModel) childInstaller;
            View stubView = view.findViewById(getDurationTextViewId(viewModel));
            ViewStubUtils.replaceFromViewStub(stubView, componentBizView);
            setDurationTextSize(componentBizView, DP_DURATION_TEXT_SIZE_LARGE);
            return true;
        }

        // Every component except duration goes through installUiComponentView.
        return installUiComponentView(childInstaller, view);

    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel childInstaller) {
        // Only the shared uninstall runs: the stub comes back, and a removed rotate button is
        // forgotten.
        super.onUninstallUIComponent(childInstaller);
    }

    @Override
    protected void setVisibilityWithAnimation(int visibility) {
        if (visibility == View.VISIBLE) {
            // Slides in from below on show and out downward on hide; the base setVisibility
            // decides when this runs.
            VisibleAnimationUtils.showWithTransAnim(getView(), TransOrientation.FROM_DOWN);
        } else {
            VisibleAnimationUtils.hideWithTransAnim(getView(), TransOrientation.TO_DOWN);
        }
    }

    @Override
    protected void onBindViewModel(QMTBottomBarPluginViewModel viewModel) {
        // The base binding registers the screen value observer first; padding observation is added
        // on top of it.
        super.onBindViewModel(viewModel);
        // 设置padding
        mPaddingValueObserver = new OnDataChangedObserver<PaddingInfo>() {
            @Override
            public void onDataChanged(PaddingInfo oldValue, PaddingInfo paddingInfo) {
                View view = getView();
                // Applies all four sides of the new PaddingInfo to the root bar view; the old
                // value is ignored.
                view.setPadding(paddingInfo.getLeft(), paddingInfo.getTop(), paddingInfo.getRight(), paddingInfo.getBottom());
            }
        };
        viewModel.mPaddingField.addObserver(mPaddingValueObserver);
        mPaddingViewModel = viewModel;
    }

    @Override
    protected void onUnbindViewModel() {
        // The base unbind removes the screen value observer before the padding observer is removed
        // here.
        super.onUnbindViewModel();
        if (mPaddingViewModel != null) {
            mPaddingViewModel.mPaddingField.removeObserver(mPaddingValueObserver);
        }
        mPaddingViewModel = null;
    }
}
