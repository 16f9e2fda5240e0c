package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.ObservePluginResult;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.PluginObservableWrapper;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Function;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;

/**
 * Every lookup is keyed by a class and every result is nullable, so callers must handle a plugin
 * or data that is not present.
 */
public interface IVMTGetPluginInfo {
    /**
     * 获取额外自定义扩展的数据。
     *
     * @param dataClass 数据扩展类
     * @return {@link T}
     */
    @Nullable
    <T> T getPluginInfo(@NonNull Class<T> dataClass);

    /**
     * Runs block against the info found for pluginClass and returns its result. Callers must
     * handle null, because the result is nullable.
     */
    @Nullable
    <T extends VMTBasePluginInfo, R> R getPluginData(@NonNull Class<T> pluginClass, @NonNull Function<T, R> block);

    /**
     * 观察插件的数据。
     * 这里的数据值可以是任意对象，当然这里主要是指 DO 类
     *
     * @param owner   生命周期持有者
     * @param clazz   插件类
     * @param getData 通过插件 Info获取数据的方法
     * @return {@link ObservePluginResult}
     */
    @Nullable
    <T extends VMTBasePluginInfo, R> ObservePluginResult<T> observe(@NonNull Object owner, @NonNull Class<T> clazz, @NonNull Function<T, R> getData);

    /**
     * 基于插件和一些前置条件的过滤，创建一个可观察实体
     *
     * @param owner  生命周期持有者
     * @param clazz  二次支持包插件类对象
     * @param getObservable  如何获取观察的实体，甚至基于一定的依赖过滤来觉得是否有该 observable
     * @param observer 观察数据变化的具体回调，当关注的变量或者数据有变化的时候，就需要通知这个回调
     * @return {@link ObservePluginResult}
     */
    @Nullable
    <T extends VMTBasePluginInfo, R extends AbsObservableData<D>, D> ObservePluginResult<T> observe(@NonNull Object owner, @NonNull Class<T> clazz,
            boolean observeOnAdded, @NonNull Function<T, R> getObservable, @NonNull final OnDataChangedObserver<D> observer);

    /**
     * 获取指定插件的可观察包装对象
     * @param owner 生命周期持有者
     * @param clazz 插件类
     * @return {@link PluginObservableWrapper}
     * @param <T> 插件类型
     */
    @Nullable
    <T extends VMTBasePluginInfo> PluginObservableWrapper<T> observable(@NonNull Object owner, @NonNull Class<T> clazz);

    /**
     * 移除对应的观察者
     * @param owner 生命周期持有者
     */
    void removeObservers(@NonNull Object owner);
}
