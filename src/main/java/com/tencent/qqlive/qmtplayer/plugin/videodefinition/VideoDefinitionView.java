/*
 * Hosts the definition panel as a RelativeLayout that fills its parent, and places the normal
 * definition list into a view stub inside it. The view is created once and reused. Binding copies
 * the view model's touch listener and vertical-stream flag, and each visibility change applies the
 * list group's RelativeLayout rules again, first from that flag and then from the UI size type.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.common.UISizeType;
import com.tencent.qqlive.plugin.common.ViewStubUtils;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.NormalDefinitionViewModel;

import java.util.Arrays;
import java.util.List;

public class VideoDefinitionView extends VMTBaseContainerView<VideoDefinitionViewModel> {
    private VideoDefinitionViewModel mVideoDetailDefinitionViewModel;

    private ViewGroup mDefinitionListGroup;

    /**
     * Copied from the view model at bind time; setVisibility uses this copy.
     */
    private boolean mIsVerticalStream;

    private void changeDefinitionGroupLayoutParams(ViewGroup viewGroup, int removeRule, int addRule) {
        if (viewGroup == null) {
            return;
        }
        // The group's params must be RelativeLayout.LayoutParams, or this cast throws. Setting
        // them back makes the view take the change.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
        layoutParams.removeRule(removeRule);
        layoutParams.addRule(addRule);
        viewGroup.setLayoutParams(layoutParams);
    }

    private UISizeType getUiSizeType() {
        // Fixed at REGULAR, so initLinearLayoutGroup always takes its first case.
        return UISizeType.REGULAR;
    }

    private void initLinearLayoutGroup(ViewGroup definitionGroup) {
        UISizeType uiSizeType = getUiSizeType();
        switch (uiSizeType) {
            case REGULAR:
                // REGULAR pins the list group to the bottom. The larger sizes centre it instead.
                changeDefinitionGroupLayoutParams(definitionGroup, RelativeLayout.CENTER_IN_PARENT, RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case HUGE:
            case MAX:
            case LARGE:
                changeDefinitionGroupLayoutParams(definitionGroup, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_IN_PARENT);
                break;
        }
    }

    private void updateDefinitionViewParams(boolean isVerticalStream) {
        // Returns without change when the group is missing or its params are not RelativeLayout
        // params.
        if (mDefinitionListGroup == null || !(mDefinitionListGroup.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDefinitionListGroup.getLayoutParams();
        // Vertical streams centre the list group; other streams drop the centring and align it to
        // the start edge.
        if (isVerticalStream) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
    }

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        // Only the normal definition list is installed into this container.
        return Arrays.asList(NormalDefinitionViewModel.class);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Returns the existing view, so inflating and the layout setup happen only once.
        if (getView() != null) {
            return getView();
        }
        // MATCH_CONSTRAINT with all four edges tied to the parent makes the panel fill the parent
        // ConstraintLayout.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        RelativeLayout definitionView = (RelativeLayout) XMLParseInstrumentation.inflate(
                inflater, R.layout.layout_player_definition_view, container, false);
        definitionView.setLayoutParams(params);
        definitionView.setBackgroundResource(R.drawable.ic_player_controller_bg_new);
        mDefinitionListGroup = definitionView.findViewById(R.id.definition_list_group);
        // Looked up again in onBindViewModel, because unbinding clears this field.
        initLinearLayoutGroup(mDefinitionListGroup);
        return definitionView;
    }


    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel uiComponentViewModel) {
        View definitionView = getView();
        // Installing needs the created view, since the list goes into a stub inside it.
        if (definitionView == null) {
            return false;
        }
        Class<? extends VMTBaseUIComponentViewModel> componentViewModelClass = uiComponentViewModel.getClass();
        View uiComponentView = uiComponentViewModel.getView();
        // Compares the exact class, so subclasses of NormalDefinitionViewModel are not installed.
        if (componentViewModelClass == NormalDefinitionViewModel.class) {
            ViewStubUtils.replaceFromViewStub(definitionView.findViewById(R.id.player_quality_list), uiComponentView);
            return true;
        }
        return false;
    }

    @Override
    protected void onUnbindViewModel() {
        if (mVideoDetailDefinitionViewModel != null) {
            // Clears the listeners set in onBindViewModel so the views stop holding the view
            // model's listener.
            if (getView() != null) {
                getView().setOnTouchListener(null);
            }
            if (mDefinitionListGroup != null) {
                mDefinitionListGroup.setOnTouchListener(null);
            }
        }
        mVideoDetailDefinitionViewModel = null;
        mDefinitionListGroup = null;
    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel uiComponentViewModel) {
        ViewStubUtils.replaceToViewStub(uiComponentViewModel.getView());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateDefinitionViewParams(mIsVerticalStream);
        // Runs after the stream rules, so its rules win where they overlap. Under REGULAR the
        // group ends bottom-aligned even when a vertical stream centred it.
        initLinearLayoutGroup(mDefinitionListGroup);
    }

    @Override
    protected void onBindViewModel(VideoDefinitionViewModel viewModel) {
        mVideoDetailDefinitionViewModel = viewModel;
        if (getView() != null) {
            // The same listener goes on the root and the list group, so touches anywhere on the
            // panel reach it.
            getView().setOnTouchListener(viewModel.getTouchListener());
            mDefinitionListGroup = getView().findViewById(R.id.definition_list_group);
        }
        if (mDefinitionListGroup != null) {
            mDefinitionListGroup.setOnTouchListener(viewModel.getTouchListener());
        }
        mIsVerticalStream = viewModel.isVerticalVideo();
    }
}
