package com.tencent.qqlive.plugin.scale.scale;

public interface IScaleCallback {

    /**
     * Receives a truncated percentage string such as "125%".
     */
    void showScale(String scale);

    void onScaleChanged(float scale);

    void onEndScale();
}
