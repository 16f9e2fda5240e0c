/*
 * Hosts the speed-selection panel inside the player UI. onCreateView inflates a full-size layout
 * once. onInstallUIComponent swaps in the list view of the list model whose container class is
 * this view. onBindViewModel copies the touch listener and the orientation flag from the panel
 * view model. Each time the panel is made visible, the list is refreshed, and the title and list
 * are centred for a vertical stream or aligned to the start edge otherwise.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.normalspeed.NormalSpeedPlayViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.ViewStubUtils;

import java.util.Arrays;
import java.util.List;

import app.capability.XmlErrorParser;

/**
 * 倍速面板View
 */
public class VideoSpeedView extends VMTBaseContainerView<VideoSpeedViewModel> {

    /**
     * Copied from the view model at bind time; tryShowNormalSpeedIcons lays out from this copy.
     */
    private boolean mIsVerticalStream;
    View mNormalSpeedTitle;
    NormalSpeedPlayViewModel mNormalSpeedPlayVM;

    /**
     * A null view is ignored; a non-null view must already have layout params.
     */
    private void resetLayoutWidthParams(View view, int width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    private void tryShowNormalSpeedIcons() {
        mNormalSpeedPlayVM.setVisibility(View.VISIBLE);
        mNormalSpeedPlayVM.refresh(false);
        updateTitleParams(mIsVerticalStream);
        updateSpeedViewParams(mIsVerticalStream);
    }

    private void updateSpeedViewParams(boolean isVerticalStream) {
        // Does nothing until a list model with a view is installed.
        if (mNormalSpeedPlayVM == null || mNormalSpeedPlayVM.getView() == null) {
            return;
        }
        View rootView = mNormalSpeedPlayVM.getView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        // The opposite rule is removed first because the same params object is reused across
        // shows, and a leftover rule would conflict with the new one.
        if (isVerticalStream) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
        }

        // A vertical stream gets a fixed 270 dp list, while landscape wraps its content.
        resetLayoutWidthParams(rootView, isVerticalStream ? XmlErrorParser.dpToPx(270f): ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void updateTitleParams(boolean isVerticalStream) {
        if (mNormalSpeedTitle != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mNormalSpeedTitle.getLayoutParams();
            if (isVerticalStream) {
                lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            }
        }
    }

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        return Arrays.asList(
                NormalSpeedPlayViewModel.class
        );
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // A second call returns the existing view, so the title reference and the params are set
        // only once.
        if(getView() != null){
            return getView();
        }

        // Width and height of 0, with all four edges tied to the parent, make the panel fill the
        // parent ConstraintLayout.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        RelativeLayout layout = (RelativeLayout) XMLParseInstrumentation.inflate(layoutInflater,
                R.layout.layout_player_speed_view, viewGroup, false);
        layout.setLayoutParams(params);
        mNormalSpeedTitle = layout.findViewById(R.id.normal_speed_title);
        return layout;
    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel vmtBaseUIComponentViewModel) {
        View targetView = getView();
        if (targetView == null) {
            return false;
        }
        // The container check matches the setContainerClass call in VideoSpeedPlayReceiver, so a
        // list model meant for another container is rejected. false is also returned before the
        // view exists.
        if (vmtBaseUIComponentViewModel instanceof NormalSpeedPlayViewModel
                && VideoSpeedView.class.equals(((NormalSpeedPlayViewModel) vmtBaseUIComponentViewModel).getContainerClass())) {
            mNormalSpeedPlayVM = (NormalSpeedPlayViewModel) vmtBaseUIComponentViewModel;
            // The list view takes the place of the normal_speed_list stub; onUninstallUIComponent
            // puts the stub back.
            ViewStubUtils.replaceFromViewStub(targetView.findViewById(R.id.normal_speed_list), mNormalSpeedPlayVM.getView());
            return true;
        }
        return false;
    }

    @Override
    protected void onUnbindViewModel() {
        if (getView() != null) {
            // Detaches the touch listener bound in onBindViewModel.
            getView().setOnTouchListener(null);
        }
    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel vmtBaseUIComponentViewModel) {
        // Unlike install, any list model is accepted here without a container check.
        if (vmtBaseUIComponentViewModel instanceof NormalSpeedPlayViewModel) {
            mNormalSpeedPlayVM = null;
            ViewStubUtils.replaceToViewStub(vmtBaseUIComponentViewModel.getView());
        }
    }

    /**
     * 面板显示时刷新普通倍速图标及布局
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Icons are refreshed only on show, and only once a list model is installed.
        if (visibility == View.VISIBLE && mNormalSpeedPlayVM != null) {
            tryShowNormalSpeedIcons();
        }
    }

    @Override
    protected void onBindViewModel(VideoSpeedViewModel mData) {
        if (mData != null) {
            // Without a created view nothing is bound, and the orientation flag keeps its previous
            // value.
            if (getView() != null) {
                getView().setOnTouchListener(mData.mOnTouchListener);
                mIsVerticalStream = mData.mIsVerticalStream;
            }
        }
    }
}
