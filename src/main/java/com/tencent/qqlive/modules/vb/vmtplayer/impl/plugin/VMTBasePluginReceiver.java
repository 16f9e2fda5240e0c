/*
 * Base class for a plugin's receiver: an EventBus subscriber bound to one plugin that reads and
 * observes other plugins' shared info through an IVMTReceiverContext. The plugin binds itself with
 * attachPlugin and init supplies the context. detachedFromPlayer runs the subclass hook, removes
 * this receiver's observers and falls back to DetachedContext. Whether data change messages reach
 * it depends on the attached plugin's install state. onPlaceHolderEvent gives every receiver class
 * at least one @Subscribe method, which greenrobot EventBus requires of any object passed to
 * register.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

import androidx.annotation.NonNull;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTReceiverContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.IVMTObserverOwner;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.ObservePluginResult;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.PluginObservableWrapper;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.nullsafety.DetachedContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Function;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;

import org.greenrobot.eventbus.Subscribe;

/**
 * 插件数据接收器
 */
public abstract class VMTBasePluginReceiver<Plugin extends VMTBasePlugin>
        implements IVMTObserverOwner {
    /**
     * Set by attachPlugin; while it is null, canObserveDataChangedMessage returns false.
     */
    protected Plugin mAttachedPlugin;
    @Deprecated
    protected IVMTReceiverContext mPlayerContext = DetachedContext.getInstance();

    protected VMTBasePluginReceiver() {
    }

    final void attachPlugin(Plugin plugin) {
        this.mAttachedPlugin = plugin;
    }

    @Override
    public final boolean canObserveDataChangedMessage() {
        return mAttachedPlugin != null && mAttachedPlugin.canObserveDataChangedMessage();
    }

    /**
     * 当与 VMTPlayer 分离
     */
    protected void onDetachedFromPlayer() {

    }

    /**
     * 当添加到页面
     */
    protected void onAttachedToPage() {

    }

    /**
     * 当从页面移除
     */
    protected void onDetachedFromPage() {

    }

    /**
     * 占位事件
     */
    @Subscribe
    public void onPlaceHolderEvent(DataSourceOperator dataSourceOperator) {
        
    }

    /**
     * 当添加到 VMTPlayer
     */
    protected void onAttachedToPlayer() {

    }

    final void detachedFromPlayer() {
        // The subclass hook runs first, while the real context is still set. Observer removal must
        // use the context the observers were registered with, so it comes before the reset.
        onDetachedFromPlayer();
        mPlayerContext.removeObservers(this);
        mPlayerContext = DetachedContext.getInstance();
    }

    /**
     * 获取插件的上下文信息。
     */
    protected IVMTReceiverContext getContext() {
        isInited();
        return mPlayerContext;
    }

    /**
     * 获取某个插件的某个数据。
     */
    protected <T extends VMTBasePluginInfo, R> R getData(
            @NonNull Class<T> pluginType, @NonNull Function<T, R> mapper) {
        return getContext().getPluginData(pluginType, mapper);
    }

    protected final void init(IVMTReceiverContext context) {
        mPlayerContext = context;
    }

    public boolean isInited() {
        // Only a null check, so a receiver holding DetachedContext still counts as inited.
        return mPlayerContext != null;
    }

    /**
     * 获取某个插件的观察者模型实例。
     */
    protected <T extends VMTBasePluginInfo> PluginObservableWrapper<T> observable(
            @NonNull Class<T> mClass) {
        return getContext().observable(this, mClass);
    }

    protected <T extends VMTBasePluginInfo, R extends AbsObservableData<D>, D> ObservePluginResult<T> observe(
            @NonNull Class<T> mClass, @NonNull Function<T, R> mapper, @NonNull OnDataChangedObserver<D> observer) {
        // Sticky variant (true); observeNonsticky differs only by passing false. Both read the
        // field directly, which is the same context getContext returns.
        return mPlayerContext.observe(this, mClass, true, mapper, observer);
    }

    protected <T extends VMTBasePluginInfo, R extends AbsObservableData<D>, D> ObservePluginResult<T> observeNonsticky(
            @NonNull Class<T> mClass, @NonNull Function<T, R> mapper, @NonNull OnDataChangedObserver<D> observer) {
        return mPlayerContext.observe(this, mClass, false, mapper, observer);
    }

    protected <T extends VMTBasePluginInfo, R> ObservePluginResult<T> observe(@NonNull Class<T> mClass, @NonNull Function<T, R> mapper) {
        return getContext().observe(this, mClass, mapper);
    }
}
