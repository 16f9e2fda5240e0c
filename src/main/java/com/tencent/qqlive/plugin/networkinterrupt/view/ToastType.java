package com.tencent.qqlive.plugin.networkinterrupt.view;

/**
 * 网络提示的类型。
 */
public enum ToastType {
    /**
     * 正在使用移动网络播放。
     */
    MOBILE
}
