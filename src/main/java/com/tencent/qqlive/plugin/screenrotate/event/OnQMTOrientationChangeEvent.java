/*
 * Immutable state event that QMTPlayerRotatePlugin, named by getSender, sends with the screen
 * orientation before and after a rotation and whether the sensor caused it. The portrait checks
 * negate OrientationUtils.isOrientationLandScape, so any value that helper does not call landscape
 * counts as portrait. The parallel check passes original then final to
 * OrientationUtils.isParallelOrientation.
 */
package com.tencent.qqlive.plugin.screenrotate.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.screenrotate.OrientationUtils;
import com.tencent.qqlive.plugin.screenrotate.QMTPlayerRotatePlugin;

public class OnQMTOrientationChangeEvent implements IVMTStateEvent {
    private final int mOriginalOrientation;
    private final int mFinalOrientation;
    /**
     * Copied from the constructor argument and never changed, so one event always reports the same
     * source.
     */
    private final boolean mIsFromSensor;

    /**
     * constructor method
     *
     * @param original     original orientation
     * @param finalOrient  target orientation
     * @param isFromSensor whether the change comes from the sensor
     */
    public OnQMTOrientationChangeEvent(final int original, final int finalOrient, final boolean isFromSensor) {
        mOriginalOrientation = original;
        mFinalOrientation = finalOrient;
        mIsFromSensor = isFromSensor;
    }

    @Override
    public Class<? extends VMTBasePlugin<?, ?, ?>> getSender() {
        return QMTPlayerRotatePlugin.class;
    }

    /**
     * 获取最终的屏幕方向
     *
     * @return 屏幕方向
     */
    public int getFinalOrientation() {
        return mFinalOrientation;
    }

    /**
     * 获取原始的屏幕方向
     *
     * @return 屏幕方向
     */
    public int getOriginalOrientation() {
        return mOriginalOrientation;
    }

    /**
     * 最终屏幕是否竖屏
     *
     * @return 最终屏幕是否竖屏
     */
    public boolean isFinalPortraitScreen() {
        // Returns true for every value the helper rejects as landscape, not only for the portrait
        // constants.
        return !OrientationUtils.isOrientationLandScape(mFinalOrientation);
    }

    /**
     * 原始屏幕是否竖屏
     *
     * @return 原始屏幕是否竖屏
     */
    public boolean isOriginalPortraitScreen() {
        return !OrientationUtils.isOrientationLandScape(mOriginalOrientation);
    }

    /**
     * 根据起始和终止方向判断是否为平行方向的旋转
     */
    public boolean isParallelRotation(){
        // Argument order is original first, then final.
        return OrientationUtils.isParallelOrientation(mOriginalOrientation,mFinalOrientation);
    }

    public final boolean isFromSensor() {
        return mIsFromSensor;
    }
}
