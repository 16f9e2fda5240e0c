/*
 * Generic callback for plugin info; implementations must handle a null argument.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.observable;

/**
 * 插件信息（info）的观察者，info 变化或被清空（null）时被调用。
 */
public interface Observer<T> {
    void onObserved(T info);
}
