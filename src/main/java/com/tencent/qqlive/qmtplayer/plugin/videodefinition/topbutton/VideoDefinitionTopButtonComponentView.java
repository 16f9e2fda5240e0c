/*
 * Shows an HDR10+ icon in the player title bar through a Lottie view, driven by two observable
 * values on the bound view model. Binding registers observers on needShowIcon and isOpen, and a
 * change to either one re-runs showIcon with the current icon code. showIcon acts only for code
 * 1000; it then plays the animation when isOpen is true, otherwise it sets a static drawable. The
 * click listener is attached to getView() during binding, so if no view has been created by then,
 * clicks are not wired. Unbinding removes both observers and clears mViewModel, after which
 * canNotShow stops any drawing.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.topbutton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.R;

public class VideoDefinitionTopButtonComponentView extends VMTBaseView<VideoDefinitionTopButtonComponentViewModel> {

    public static final String HDR10_PLUS_PLAYER_TOP_LOTTIE = "https://cdn.example/vupload/202005/8153651589793174331.zip";

    private VideoDefinitionTopButtonComponentViewModel mViewModel;
    private final OnDataChangedObserver<Integer> mIconObserver = new OnDataChangedObserver<Integer>() {
        @Override
        public void onDataChanged(Integer oldData, Integer newData) {
            showIcon(newData);
        }
    };

    /**
     * A change in open state redraws with the icon code already stored, which switches between
     * animation and static image; it does nothing while unbound or before any icon code is set.
     */
    private final OnDataChangedObserver<Boolean> mOpenObserver = new OnDataChangedObserver<Boolean>() {
        @Override
        public void onDataChanged(Boolean oldData, Boolean newData) {
            if (mViewModel == null) {
                return ;
            }
            Integer icon = mViewModel.needShowIcon.get();
            if (icon == null) {
                return;
            }
            showIcon(icon);
        }
    };
    private LottieAnimationView mVbLottieAnimationView;

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Reuses the view from an earlier call, so mVbLottieAnimationView keeps pointing at the
        // view already on screen instead of a fresh inflation.
        if (getView() != null) {
            return getView();
        }
        View view = layoutInflater.inflate(
                R.layout.qmt_component_titlebar_definition_button, viewGroup, false);

        mVbLottieAnimationView = (LottieAnimationView)view.findViewById(R.id.lw_sp_def_icon);

        return view;
    }

    @Override
    protected void onBindViewModel(VideoDefinitionTopButtonComponentViewModel viewModel) {
        mViewModel = viewModel;
        // Clicks on the whole button go to the view model's listener, which forwards them to the
        // plugin.
        setOnClickListener(mViewModel.mOnClickListener);
        mViewModel.needShowIcon.addObserver(mIconObserver);
        mViewModel.isOpen.addObserver(mOpenObserver);
    }

    @Override
    protected void onUnbindViewModel() {
        // Expects a prior onBindViewModel, since it dereferences mViewModel without a null check.
        mViewModel.needShowIcon.removeObserver(mIconObserver);
        mViewModel.isOpen.removeObserver(mOpenObserver);
        mViewModel = null;
    }

    private void setOnClickListener(View.OnClickListener onClickListener) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setOnClickListener(onClickListener);
    }

    private void showIcon(Integer icon) {
        // The int constant forces the Integer to unbox, so this compares by value rather than by
        // reference.
        if (mVbLottieAnimationView != null && Definition_HDR10_PLUS == icon) {
            showHDRPlusIcon();
        }
    }

    /**
     * True while unbound or before onCreateView has found the Lottie view; showHDRPlusIcon then
     * does nothing.
     */
    private boolean canNotShow() {
        if (mViewModel == null) {
            return true;
        }
        if (mVbLottieAnimationView == null) {
            return true;
        }
        return false;
    }


    private final static int Definition_HDR10_PLUS = 1000;

    /**
     * Plays the Lottie animation when open, otherwise sets a static drawable, and makes the icon
     * visible; it is never hidden here.
     */
    public void showHDRPlusIcon() {
        if (canNotShow()) {
            return;
        }

        // A null open state falls to the else branch, so an unset value shows the static "off"
        // drawable.
        Boolean open = isOpen();
        if (open != null && open) {
            mVbLottieAnimationView.setAnimationFromUrl(HDR10_PLUS_PLAYER_TOP_LOTTIE);
            mVbLottieAnimationView.playAnimation();
        } else {
            mVbLottieAnimationView.setImageResource(R.drawable.player_ctrl_top_hdr_plus_off);
        }

        mVbLottieAnimationView.setVisibility(View.VISIBLE);
    }

    private Boolean isOpen() {
        Boolean isOpen = mViewModel.isOpen.get();
        if (isOpen == null) {
            return null;
        }
        return isOpen;
    }

}
