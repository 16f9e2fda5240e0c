/*
 * Single callback; tip is typed Object because several kinds of tip arrive here.
 */
package com.tencent.qqlive.plugin.tipsmanager;

/**
 * 提示显示或隐藏时回调。tip 是显示的那个提示（顶部提示、状态提示或默认错误、加载信息）。
 */
public interface OnQMTTipVisibilityChangedListener {

    void onTipVisibilityChanged(Object tip, int visibility);
}
