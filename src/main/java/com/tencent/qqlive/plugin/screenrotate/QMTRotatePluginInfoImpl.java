/*
 * A mutable holder behind the rotate plugin's shared info. The plugin writes the applied
 * orientation, the latest sensor orientation and the lock flag. Other code reads them through the
 * IQMTRotatePluginInfo getters.
 */
package com.tencent.qqlive.plugin.screenrotate;

import com.tencent.qqlive.plugin.common.IQMTRotatePluginInfo;

class QMTRotatePluginInfoImpl extends IQMTRotatePluginInfo {
    private boolean mIsAutoRotationLocked;
    // -3 marks an orientation that is not known yet
    private int mOrientation = -3;

    private int mSensorOrientation = -3;

    @Override
    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public int getSensorOrientation() {
        return mSensorOrientation;
    }

    @Override
    public boolean isAutoRotationLocked() {
        return mIsAutoRotationLocked;
    }

    /**
     * Worked out from mOrientation on each call rather than cached, so it follows every
     * setOrientation.
     */
    @Override
    public boolean isPortraitScreen() {
        return !OrientationUtils.isOrientationLandScape(mOrientation);
    }

    /**
     * Called on page detach. It brings all three fields back to the values of a fresh instance.
     */
    public void reset() {
        mOrientation = -3;
        mSensorOrientation = -3;
        mIsAutoRotationLocked = false;
    }

    protected void setIsAutoRotationLocked(boolean autoRotationLocked) {
        mIsAutoRotationLocked = autoRotationLocked;
    }

    protected void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    protected void setSensorOrientation(int sensorOrientation) {
        mSensorOrientation = sensorOrientation;
    }
}
