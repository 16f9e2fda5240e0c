/*
 * Single-method callback that receives the speed the user picked on the panel, as a float.
 */
package com.tencent.qqlive.plugin.playrate;

/**
 * 用户在倍速面板上选择了一个倍速。
 */
public interface ISpeedChoiceChangeListener {

    void onSpeedPlayChoiceChange(float newSpeed);
}
