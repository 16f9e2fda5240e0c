/*
 * Shows playback progress in a player's bottom bar by mirroring a view model's observable fields
 * onto a `PlayProcessBar`. `onCreateView` inflates the layout once and caches the seek bar.
 * `onBindViewModel` then registers six observers, each pushing one field (progress, thumb, enabled
 * state, drawable, height, padding) into that bar, and keeps the view model. `onUnbindViewModel`
 * uses that stored view model to remove the same observers and detach the seek listener. The bar
 * must exist before binding: the listener is otherwise never attached, and the progress observer
 * uses the bar without a null check.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.PaddingInfo;
import com.tencent.qqlive.plugin.common.ProcessInfo;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.R;
import com.tencent.qqlive.utils.AndroidUtils;

import app.capability.DimenConverter;

public class ProcessBarComponentView extends VMTBaseView<ProcessBarComponentViewModel> {
    private ProcessBarComponentViewModel mProcessBarComponentViewModel;
    private OnDataChangedObserver<ProcessInfo> mProcessInfoChangeObserver;
    private OnDataChangedObserver<ThumbInfo> mThumbInfoChangeObserver;
    private OnDataChangedObserver<Boolean> mProcessBarEnableObserver;
    private OnDataChangedObserver<PaddingInfo> mProgressBarPaddingObserver;
    private OnDataChangedObserver<Float> mProgressBarHeightObserver;
    private OnDataChangedObserver<Drawable> mProgressBarStyleObserver;

    /**
     * Found by id in `onCreateView`. Every observer and the seek-listener helper act on this
     * instance.
     */
    private PlayProcessBar mPlayProcessBar;
    /**
     * Default thumb, loaded on first need and then reused, so repeated updates without a custom
     * drawable share one instance.
     */
    private Drawable mNormalThumbDrawable;

    protected int getLayoutResId() {
        return R.layout.qmt_component_bottombar_processbar;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {

        // Returns the existing view so a second call does not inflate again and replace
        // `mPlayProcessBar`.
        if (getView() != null) {
            return getView();
        }

        int layoutResId = getLayoutResId();
        View retview;
        if (!(inflater instanceof LayoutInflater)) {
            retview = inflater.inflate(layoutResId, container, false);
        } else {
            retview = XMLParseInstrumentation.inflate(inflater, layoutResId, container, false);
        }
        mPlayProcessBar = retview.findViewById(R.id.player_fullscreen_seekbar);
        return retview;
    }

    @Override
    protected void onUnbindViewModel() {
        setOnSeekListener(null);
        // Null until the first bind completes, so unbinding before any bind removes nothing.
        if (mProcessBarComponentViewModel != null) {
            mProcessBarComponentViewModel.mProcessBarEnableField.removeObserver(mProcessBarEnableObserver);
            mProcessBarComponentViewModel.mProgressPaddingField.removeObserver(mProgressBarPaddingObserver);
            mProcessBarComponentViewModel.mProcessInfoField.removeObserver(mProcessInfoChangeObserver);
            mProcessBarComponentViewModel.mThumbInfoField.removeObserver(mThumbInfoChangeObserver);
            mProcessBarComponentViewModel.mProgressStyleField.removeObserver(mProgressBarStyleObserver);
            mProcessBarComponentViewModel.mProgressHeightField.removeObserver(mProgressBarHeightObserver);
        }
    }

    @Override
    protected void onBindViewModel(ProcessBarComponentViewModel viewModel) {
        // Hands the view model's listener to the bar so user drags reach the view model.
        setOnSeekListener(viewModel.mOnSeekBarChangeListener);
        mProcessInfoChangeObserver = new OnDataChangedObserver<ProcessInfo>() {
            @Override
            public void onDataChanged(ProcessInfo source, ProcessInfo target) {
                // Null info resets both the played and buffered fills to zero instead of keeping
                // stale values.
                if (target == null) {
                    mPlayProcessBar.setProgress(0);
                    mPlayProcessBar.setSecondaryProgress(0);
                    return;
                }
                // Played and buffered values are fractions scaled to the bar's max by
                // `getProgress`.
                mPlayProcessBar.setProgress(getProgress(mPlayProcessBar, target.mPlayProcess));
                mPlayProcessBar.setSecondaryProgress(getProgress(mPlayProcessBar, target.mBufferProcess));
            }
        };
        viewModel.mProcessInfoField.addObserver(mProcessInfoChangeObserver);

        mThumbInfoChangeObserver = new OnDataChangedObserver<ThumbInfo>() {
            @Override
            public void onDataChanged(ThumbInfo source, ThumbInfo target) {
                if (mPlayProcessBar == null || target == null) {
                    return;
                }

                Drawable drawable = target.mDrawable;
                // A null drawable means "use the default thumb", not "hide the thumb".
                if (drawable == null) {
                    if (mNormalThumbDrawable == null) {
                        mNormalThumbDrawable = ResourcesCompat.getDrawable(AndroidUtils.getResources2(), R.drawable.anim_process_thumb, null);
                    }
                    drawable = mNormalThumbDrawable;
                }
                mPlayProcessBar.setThumb(drawable);
                if (mPlayProcessBar instanceof PlayProcessBar) {
                    mPlayProcessBar.changeThumbLevel(target.mDrawableLevel);
                }
            }
        };
        viewModel.mThumbInfoField.addObserver(mThumbInfoChangeObserver);

        mProcessBarEnableObserver = new OnDataChangedObserver<Boolean>() {
            @Override
            public void onDataChanged(Boolean source, Boolean target) {
                if (mPlayProcessBar != null) {
                    mPlayProcessBar.setEnabled(target);
                }
            }
        };
        viewModel.mProcessBarEnableField.addObserver(mProcessBarEnableObserver);

        mProgressBarStyleObserver = new OnDataChangedObserver<Drawable>() {
            @Override
            public void onDataChanged(Drawable source, Drawable target) {
                if (mPlayProcessBar != null) {
                    mPlayProcessBar.setProgressDrawable(target);
                }
            }
        };
        viewModel.mProgressStyleField.addObserver(mProgressBarStyleObserver);

        mProgressBarHeightObserver = new OnDataChangedObserver<Float>() {
            @Override
            public void onDataChanged(Float source, Float target) {
                if (mPlayProcessBar != null) {
                    // The value arrives in dp and is converted to pixels. Max and minimum height
                    // are both set so the bar keeps exactly that height.
                    mPlayProcessBar.setMaxHeight(DimenConverter.dpToPx(target));
                    mPlayProcessBar.setMinimumHeight(DimenConverter.dpToPx(target));
                }
            }
        };
        viewModel.mProgressHeightField.addObserver(mProgressBarHeightObserver);

        mProgressBarPaddingObserver = new OnDataChangedObserver<PaddingInfo>() {
            @Override
            public void onDataChanged(PaddingInfo source, PaddingInfo target) {
                if (mPlayProcessBar != null) {
                    mPlayProcessBar.setPadding(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
                }
            }
        };
        viewModel.mProgressPaddingField.addObserver(mProgressBarPaddingObserver);

        // Stored last, so `onUnbindViewModel` removes observers from the same view model they were
        // added to.
        mProcessBarComponentViewModel = viewModel;
    }

    /**
     * Scales a fraction to the bar's range and clamps it. With max 1000: 0.5 gives 500, 1.2 gives
     * 1200 clamped to 1000, and -0.1 gives -100 clamped to 0.
     */
    private int getProgress(SeekBar seekBar, float process) {
        int progress = Math.round(process * seekBar.getMax());
        progress = Math.max(0, Math.min(seekBar.getMax(), progress));
        return progress;
    }

    /**
     * Does nothing when the view has not been created yet. A null listener detaches the current
     * one.
     */
    private void setOnSeekListener(@Nullable SeekBar.OnSeekBarChangeListener listener ) {
        if (mPlayProcessBar != null) {
            mPlayProcessBar.setOnSeekBarChangeListener(listener);
        }
    }
}
