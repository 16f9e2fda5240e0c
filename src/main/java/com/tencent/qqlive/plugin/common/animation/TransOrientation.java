/*
 * Directions for slide animations; the four FROM_ values slide a view in to show it, and the four
 * TO_ values slide it out to hide it.
 */
package com.tencent.qqlive.plugin.common.animation;

/**
 * 移动动画的方向：FROM_* 从该方向移入原位（显示），TO_* 从原位移向该方向（隐藏）。
 */
public enum TransOrientation {
    FROM_LEFT,
    FROM_RIGHT,
    FROM_UP,
    FROM_DOWN,
    TO_LEFT,
    TO_RIGHT,
    TO_UP,
    TO_DOWN
}
