package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import androidx.annotation.NonNull;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.ObservePluginResult;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.PluginObservableWrapper;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor.IVMTIntentInterceptorManager;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Function;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;

/**
 * 插件上下文代理
 */
public interface IVMTPluginContext extends IVMTPlayerContext, IVMTIntentInterceptorManager, IVMTEventSender {

    /**
     * 获取 Player 的 Info 信息的可观察包装对象
     *
     * @return {@link PluginObservableWrapper}
     */
    PluginObservableWrapper<VMTPlayerInfo> playerInfoObservable(@NonNull Object owner);

    /**
     * 观察插件的数据。
     * 这里的数据值可以是任意对象，当然这里主要是指 DO 类
     *
     * @param owner   生命周期持有者
     * @param observeOnAdded 是否响应添加动作
     * @param getObservable  如何获取观察的实体，甚至基于一定的依赖过滤来觉得是否有该 observable
     * @param observer 观察数据变化的具体回调，当关注的变量或者数据有变化的时候，就需要通知这个回调
     * @return {@link ObservePluginResult}
     */
    <R extends AbsObservableData<D>, D> ObservePluginResult<VMTPlayerInfo> observePlayerInfoData(@NonNull Object owner,
            boolean observeOnAdded, @NonNull Function<VMTPlayerInfo, R> getObservable, @NonNull final OnDataChangedObserver<D> observer);
}
