/*
 * Container view for the more panel. It inflates qmt_plugin_more_panel and puts the components of
 * the five view model types in getSupportedUIComponentVMs into the start_more_operate_layout
 * flexbox, each at a fixed index. Binding stores the view model, sets its blank-click listener on
 * the root and two inner views, and observes the view model's horizontal padding field so each new
 * value becomes side padding. Unbinding clears the listeners and removes that observer.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin.QMTBackPlayViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.repeaticon.RepeatIconViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.view.MorePanelFlexbox;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip.PipMoreEntryComponentVm;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.RestModeIconViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.stretch.QMTStretchComponentVM;

import java.util.Arrays;
import java.util.List;

public class QMTMorePanelPluginView extends VMTBaseContainerView<QMTMorePanelPluginViewModel> {

    /**
     * Set in onBindViewModel and kept after unbinding, so onUnbindViewModel can remove the
     * observer from the same field.
     */
    protected QMTMorePanelPluginViewModel mMorePanelPluginViewModel;
    /**
     * Looked up on the first component install and reused for every later install and uninstall.
     */
    protected MorePanelFlexbox mStartAreaFlexbox;

    protected QMTBackPlayViewModel mBackPlayViewModel;
    protected RepeatIconViewModel mRepeatIconViewModel;
    protected PipMoreEntryComponentVm mPipViewModel;
    protected QMTStretchComponentVM mStretchViewModel;
    protected RestModeIconViewModel mRestModelIconViewModel;

    /**
     * Kept in a final field so the instance passed to observeForever is the same one later passed
     * to removeObserver.
     */
    protected final Observer<Integer> mPaddingHorizonObserver = this::supportNotchDisplay;

    /**
     * Lists the component types this container accepts. onInstallUIComponent handles exactly these
     * and returns false for any other.
     */
    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        return Arrays.asList(QMTBackPlayViewModel.class,
                RepeatIconViewModel.class,
                PipMoreEntryComponentVm.class,
                QMTStretchComponentVM.class,
                RestModeIconViewModel.class);
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup container) {
        if(getView() != null){
            return getView();
        }
        int layoutId = R.layout.qmt_plugin_more_panel;
        View view;
        if (layoutInflater instanceof LayoutInflater) {
            view = XMLParseInstrumentation.inflate((LayoutInflater) layoutInflater, layoutId,
                    container, false);
        } else {
            view = layoutInflater.inflate(layoutId, container, false);
        }
        return view;
    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel uiComponent) {
        View morePanelView = getView();
        View component = uiComponent.getView();

        Class<? extends VMTBaseUIComponentViewModel> componentVMType = uiComponent.getClass();
        if (componentVMType == QMTBackPlayViewModel.class) {
            mBackPlayViewModel = (QMTBackPlayViewModel) uiComponent;
            if (mStartAreaFlexbox == null) {
                mStartAreaFlexbox = morePanelView.findViewById(R.id.start_more_operate_layout);
            }
            mStartAreaFlexbox.addView(component, 0);
        } else if (componentVMType == RepeatIconViewModel.class) {
            mRepeatIconViewModel = (RepeatIconViewModel) uiComponent;
            if (mStartAreaFlexbox == null) {
                mStartAreaFlexbox = morePanelView.findViewById(R.id.start_more_operate_layout);
            }
            mStartAreaFlexbox.addView(component, 1);
        } else if (componentVMType == PipMoreEntryComponentVm.class) {
            mPipViewModel = (PipMoreEntryComponentVm) uiComponent;
            if (mStartAreaFlexbox == null) {
                mStartAreaFlexbox = morePanelView.findViewById(R.id.start_more_operate_layout);
            }
            mStartAreaFlexbox.addView(component, 2);
        } else if (componentVMType == QMTStretchComponentVM.class) {
            mStretchViewModel = (QMTStretchComponentVM) uiComponent;
            if (mStartAreaFlexbox == null) {
                mStartAreaFlexbox = morePanelView.findViewById(R.id.start_more_operate_layout);
            }
            mStartAreaFlexbox.addView(component, 3);
        } else if (componentVMType == RestModeIconViewModel.class) {
            mRestModelIconViewModel = (RestModeIconViewModel) uiComponent;
            if (mStartAreaFlexbox == null) {
                mStartAreaFlexbox = morePanelView.findViewById(R.id.start_more_operate_layout);
            }
            mStartAreaFlexbox.addView(component, 4);
        } else {
            return false;
        }

        return true;
    }


    @Override
    protected void onUnbindViewModel() {
        setOnClickListener(null);
        if (mMorePanelPluginViewModel != null) {
            mMorePanelPluginViewModel.mPaddingHorizontalField.removeObserver(mPaddingHorizonObserver);
        }
    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel componentVM) {
        View morePanelView = getView();
        if (morePanelView == null) {
            return;
        }
        View component = componentVM.getView();

        Class<? extends VMTBaseUIComponentViewModel> componentVMType = componentVM.getClass();
        if (componentVMType == QMTBackPlayViewModel.class) {
            this.mStartAreaFlexbox.removeView(component);
        }
        if (componentVMType == RepeatIconViewModel.class) {
            this.mStartAreaFlexbox.removeView(component);
        }
        if (componentVMType == PipMoreEntryComponentVm.class) {
            this.mStartAreaFlexbox.removeView(component);
        }
        if (componentVMType == QMTStretchComponentVM.class) {
            this.mStartAreaFlexbox.removeView(component);
        }
        if (componentVMType == RestModeIconViewModel.class) {
            this.mStartAreaFlexbox.removeView(component);
        }

    }
    /**
     * Sets the same listener on the root, lw_more_content and more_root_layout, so a tap on any of
     * them reaches the blank-click listener; passing null clears all three. Both ids must exist in
     * whichever layout a subclass inflates.
     */
    protected void setOnClickListener(View.OnClickListener clickListener) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setOnClickListener(clickListener);
        view.findViewById(R.id.lw_more_content).setOnClickListener(clickListener);
        view.findViewById(R.id.more_root_layout).setOnClickListener(clickListener);
    }

    @Override
    protected void onBindViewModel(QMTMorePanelPluginViewModel componentViewModel) {
        mMorePanelPluginViewModel = componentViewModel;
        setOnClickListener(componentViewModel.getBlankClickListener());

        // 监听刘海屏左右padding值变化
        mMorePanelPluginViewModel.mPaddingHorizontalField.observeForever(mPaddingHorizonObserver);
    }

    /**
     * A null value becomes 0. Padding is reset only when left or right differs from the value, and
     * top and bottom are kept. Example: value 0 with left padding 16 sets left and right to 0.
     * Subclasses override this method, and the observer calls the override.
     */
    protected void supportNotchDisplay(Integer value) {
        View morePanelView = getView();
        if (morePanelView == null) {
            return;
        }

        int paddingHorizontal = value == null ? 0 : value;
        int paddingLeft = morePanelView.getPaddingLeft();
        int paddingRight = morePanelView.getPaddingRight();
        if (paddingLeft != paddingHorizontal || paddingRight != paddingHorizontal) {
            morePanelView.setPadding(paddingHorizontal,
                    morePanelView.getPaddingTop(),
                    paddingHorizontal,
                    morePanelView.getPaddingBottom());

        }
    }
}
