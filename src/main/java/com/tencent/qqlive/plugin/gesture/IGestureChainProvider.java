/*
 * Supplies the chain that the gesture plugin uses by default.
 */
package com.tencent.qqlive.plugin.gesture;

/**
 * 提供手势插件默认的手势处理链。
 */
public interface IGestureChainProvider {

    GestureChain getGestureChain();
}
