package com.tencent.qqlive.plugin.brightvolume.voice;

import android.view.View;

import com.tencent.qqlive.plugin.brightvolume.ISeekChangeListener;
import com.tencent.qqlive.plugin.brightvolume.R;
import com.tencent.qqlive.plugin.brightvolume.brightness.BVSeekBarView;

/**
 * Volume bar with a 0 to 100 range and no offset, so bar progress equals the reported value, and
 * it tells the listener when it becomes visible.
 */
public class VolumeBarView extends BVSeekBarView {
    @Override
    protected int getLeftImageId() {
        return R.drawable.player_icon_vol_min;
    }

    @Override
    protected int getRightImageId() {
        return R.drawable.player_icon_vol_max;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE triggers onSeekShow; GONE and INVISIBLE pass through silently.
        if (visibility == View.VISIBLE) {
            // 进度条显示时回调
            ISeekChangeListener listener = mSeekBarChangeListener;
            if (listener != null) {
                listener.onSeekShow();
            }
        }
    }

    @Override
    protected int getMaxValue() {
        return 100;
    }

    @Override
    protected int getMinValue() {
        return 0;
    }
}
