/*
 * Abstract seek bar view shared by the brightness and volume bars, with subclasses supplying the
 * two icons, the range size and an offset. The SeekBar always runs from 0 to getMaxValue(), and
 * getMinValue() is added on the way out and subtracted on the way in, so callers see values from
 * min to min+max. User drags go to the view model's ISeekChangeListener, while the view model's
 * progress and max fields flow back into the bar through observers added at bind time.
 * onCreateView must run before the max observer fires, because that observer writes to mSeekBar
 * without a null check.
 */
package com.tencent.qqlive.plugin.brightvolume.brightness;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.brightvolume.ISeekChangeListener;
import com.tencent.qqlive.plugin.brightvolume.R;

/**
 * 亮度/音量进度条
 */
public abstract class BVSeekBarView extends VMTBaseView<BVSeekBarViewModel> {

    /**
     * Observers are kept in fields so the lambdas created in onBindViewModel stay referenced while
     * bound, and they are cleared on unbind.
     */
    private OnDataChangedObserver<Integer> mProgressObserver;
    private OnDataChangedObserver<Integer> mMaxObserver;

    protected ISeekChangeListener mSeekBarChangeListener;
    private SeekBar mSeekBar;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.qmt_component_morepanel_seek_bar, container, false);
        ImageView leftImage = view.findViewById(R.id.left_image);
        ImageView rightIMage = view.findViewById(R.id.right_image);
        leftImage.setImageResource(getLeftImageId());
        rightIMage.setImageResource(getRightImageId());

        mSeekBar = view.findViewById(R.id.seek_bar);
        // This is the initial maximum from the subclass, and the view model's max field can
        // replace it later through mMaxObserver.
        mSeekBar.setMax(getMaxValue());
        mSeekBar.setOnSeekBarChangeListener(mLightSeekBarChangeListener);
        return view;
    }

    private final SeekBar.OnSeekBarChangeListener mLightSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes made in code, such as setProgress in refreshLight, are dropped here so a
            // value pushed from the view model is not echoed back to the listener.
            if (!fromUser) {
                return;
            }
            if (mSeekBarChangeListener != null) {
                // Shifts the bar position back into the caller's scale; for the brightness bar, a
                // progress of 0 is reported as 26.
                mSeekBarChangeListener.onProgressChange(progress + getMinValue());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mSeekBarChangeListener != null) {
                mSeekBarChangeListener.onProgressStop();
            }
        }
    };

    @Override
    protected void onBindViewModel(BVSeekBarViewModel viewModel) {
        // The listener can be null, so every callback through mSeekBarChangeListener checks it
        // first.
        mSeekBarChangeListener = viewModel.getSeekBarChangedListener();
        mProgressObserver = (oldValue, changedValue) -> {
            if (changedValue != null) {
                refreshLight(changedValue);
            }
        };
        mMaxObserver = (oldValue, changedValue) -> {
            if (changedValue != null) {
                mSeekBar.setMax(changedValue);
            }
        };
        viewModel.getProgress().addObserver(mProgressObserver);
        viewModel.getMax().addObserver(mMaxObserver);
    }

    @Override
    protected void onUnbindViewModel() {
        mSeekBarChangeListener = null;
        mMaxObserver = null;
        mProgressObserver = null;
    }

    protected abstract int getMaxValue();
    protected abstract int getMinValue();
    protected abstract int getLeftImageId();
    protected abstract int getRightImageId();

    /**
     * Converts a value in the caller's scale to a bar position. For brightness (min 26), 126
     * becomes progress 100, and anything below 26 becomes negative and is clamped to 0.
     */
    public void refreshLight(int currentLight) {
        currentLight -= getMinValue();
        if (currentLight < 0) {
            currentLight = 0;
        }

        if (mSeekBar != null) {
            mSeekBar.setProgress(currentLight);
        }
    }
}
