/*
 * Extends the speed-choice callback, so one implementation both reads speeds and receives panel
 * selections.
 */
package com.tencent.qqlive.plugin.playrate;

/**
 * 倍速插件与收发站之间的桥：读取播放器倍速，并把倍速同步给面板。
 */
public interface ISpeedPlayDis extends ISpeedChoiceChangeListener {

    float getPlaySpeedRatio();

    /**
     * 投屏设备支持的最大倍速。
     */
    float getMaxTVSpeed();

    boolean isDlnaCasting();

    /**
     * 把倍速同步给面板的 ViewModel。
     */
    void setVMSpeed(float speed);
}
