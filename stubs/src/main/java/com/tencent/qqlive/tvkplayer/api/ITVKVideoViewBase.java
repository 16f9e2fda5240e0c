/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

import android.util.Pair;

public interface ITVKVideoViewBase {
    boolean storeSurfaceTexture();

    boolean resumeSurfaceTexture();

    void releaseSurfaceTexture();

    float getScale();

    void setScaleParam(float scale);

    void doScale(float focusX, float focusY, float scaleFactor);

    void doTranslation(float dx, float dy);

    Pair<Float, Float> getStartXY();

    Pair<Float, Float> getCurXY();

    void setMinScale(float minScale);

    void setMaxScale(float maxScale);

    void setSensitivity(float sensitivity);

    void setEnableDragging(boolean enableDragging);

    void setResetScaleToOrigin(boolean resetScaleToOrigin);
}
