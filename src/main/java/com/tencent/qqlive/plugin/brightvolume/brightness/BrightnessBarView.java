/*
 * Brightness bar that only fixes the icons and the range: the bar runs 0 to 229, and with the
 * offset of 26 it reports values from 26 to 255.
 */
package com.tencent.qqlive.plugin.brightvolume.brightness;

import com.tencent.qqlive.plugin.brightvolume.R;

public class BrightnessBarView extends BVSeekBarView {
    private static final int LIGHT_MAX_VALUE = 256 - 27;
    private static final int LIGHT_MIN_VALUE = 26;

    @Override
    protected int getLeftImageId() {
        return R.drawable.player_icon_brightness_min;
    }

    @Override
    protected int getRightImageId() {
        return R.drawable.player_icon_brightness_max;
    }

    @Override
    protected int getMaxValue() {
        return LIGHT_MAX_VALUE;
    }

    @Override
    protected int getMinValue() {
        return LIGHT_MIN_VALUE;
    }
}
