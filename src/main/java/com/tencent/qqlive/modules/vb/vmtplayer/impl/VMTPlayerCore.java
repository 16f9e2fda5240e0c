/*
 * Serves as the per-player hub: it builds and owns an event bus, a plugin info center, an
 * interceptor chain, a plugin manager, a layout manager and an event sender, and exposes them to
 * plugins through the three context interfaces it implements. Most calls forward directly to one
 * of these components. Attaching moves the layout root view into a page container and tells every
 * plugin to attach, and detaching reverses this. `release` detaches first, then clears each
 * component in turn and releases the data-source provider. The components are created in the
 * constructor in a fixed order, because later ones receive earlier ones.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestCleanPlayerVideoViewEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.report.event.OnPlayerReportEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.ObservePluginResult;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.PluginObservableWrapper;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.PluginInfoCenter;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor.IntentInterceptorManager;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Function;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTEventSender;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTPluginManager;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.EventBusFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerTraceUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.LayoutListenerRegistry;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTLayoutManagerImpl;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class VMTPlayerCore implements IVMTPlayerContext, IVMTPluginContext, IVMTReceiverContext {

    private static final AtomicInteger instanceCounter = new AtomicInteger(1);
    /**
     * Static and set at most once: setPlayerPluginItem ignores every call after the first non-null
     * assignment.
     */
    private static VMTPluginItem playerPluginItem;

    private VMTDataSourceProvider dataSourceProvider;
    private final Context appContext;
    /**
     * Held weakly so the player does not keep the Activity alive; getActivityContext returns null
     * once the Activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private final String playerName;
    private final boolean multiPlayer;
    private PluginInfoCenter infoCenter;
    private VMTPluginManager pluginCenter;
    private VMTEventSender eventDispatcher;
    private IntentInterceptorManager interceptorChain;
    private VMTLayoutManagerImpl viewManager;
    private ViewGroup pageContainer;
    /**
     * Volatile so that a flag written on one thread is seen by readers on other threads.
     */
    private volatile boolean retainPlayer;
    private IVMTInterceptorPriorityConfigFactory interceptorPriorityFactory;
    private EventBus eventBus;


    private volatile boolean attachedToPage = false;

    /**
     * The name is built first, and only the application context is stored strongly. An Activity
     * passed as the context is kept only through the weak reference.
     */
    VMTPlayerCore(@NonNull Context context, @NonNull String playerName, boolean multiPlayer, @NonNull Collection<SubscriberInfoIndex> indexCollection) {
        this.playerName = buildPlayerName(playerName);
        this.appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
        this.multiPlayer = multiPlayer;
        initComponents(indexCollection);
    }

    public static VMTPluginItem getPlayerPluginItem() {
        return playerPluginItem;
    }

    @Override
    public <T extends IVMTIntentEvent> void addInterceptor(VMTBasePlugin plugin, IVMTIntentInterceptor<T> interceptor) {
        checkMainThread();
        interceptorChain.addInterceptor(plugin, interceptor);
    }

    /**
     * Does nothing when not attached. When isEnd is true, removeFromPage posts a clean-video-view
     * event before the view is removed.
     */
    public void detachFromPage(boolean isEnd) {
        checkMainThread();
        if (!attachedToPage) {
            return;
        }
        if (pageContainer != null) {
            removeFromPage(isEnd);
        }
        // Cleared even when the container was already null, so a later attachToPage always starts
        // from a detached state.
        pageContainer = null;
        attachedToPage = false;
    }



    public void setRetainPlayer(boolean retainPlayer) {
        this.retainPlayer = retainPlayer;
    }

    @Override
    public void cancelEventDelivery(VMTBasePlugin<?, ?, ?> sender, IVMTStateEvent event) {
        checkMainThread();
        eventDispatcher.cancelEventDelivery(sender, event);
    }

    public VMTLayoutManagerImpl getViewManager() {
        return viewManager;
    }

    public PluginInfoCenter getInfoCenter() {
        return infoCenter;
    }

    public VMTPluginManager getPluginCenter() {
        return pluginCenter;
    }

    @Override
    public Activity getActivityContext() {
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public VMTPlayerInfo getPlayerInfo() {
        return pluginCenter.getPlayerInfo();
    }

    @Override
    public String getPlayerName() {
        return playerName;
    }

    @Override
    public Object getPlayerService(String serviceName) {
        // "LayoutManager" is the only service name recognized; any other name returns null.
        if ("LayoutManager".equals(serviceName)) {
            return viewManager;
        }
        return null;
    }

    @Nullable
    @Override
    public <Value extends VMTBasePluginInfo, Result> Result  getPluginData(@NonNull Class<Value> key, Function<Value, Result> resultFunction) {
        return infoCenter.getPluginData(key, resultFunction);
    }

    @Override
    public <Value> Value getPluginInfo(Class<Value> type) {
        return infoCenter.getPluginInfo(type);
    }

    @Override
    public View getRootView() {
        return viewManager.getRootView();
    }


    public IVMTInterceptorPriorityConfigFactory getInterceptorPriorityFactory() {
        return interceptorPriorityFactory;
    }

    public boolean isMultiPlayer() {
        return multiPlayer;
    }

    @Override
    public boolean isAttachedToPage() {
        return attachedToPage;
    }

    public boolean isRetainPlayer() {
        return retainPlayer;
    }

    /**
     * Detaches first, so plugins receive their page detach while they are still registered. After
     * that, observers, interceptors, sender plugins, plugins and views are cleared in that order.
     */
    public void release() {
        checkMainThread();
        detachFromPage(false);
        infoCenter.clearObservables();
        interceptorChain.clearInterceptors();
        eventDispatcher.clearPlugins();
        pluginCenter.release();
        viewManager.release();
        interceptorPriorityFactory = null;
        // A provider is released only if one was set, and is then dropped so that getDataSource
        // returns null afterwards.
        if (dataSourceProvider != null) {
            dataSourceProvider.release();
            dataSourceProvider = null;
        }
    }

    @NonNull
    @Override
    public <Input extends VMTBasePluginInfo> PluginObservableWrapper<Input> observable(@NonNull Object followed, @NonNull Class<Input> key) {
        return infoCenter.observable(followed, key);
    }

    @Nullable
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <Input extends VMTBasePluginInfo, Output extends AbsObservableData<Data>, Data> ObservePluginResult<Input> observe(@NonNull Object followed, @NonNull Class<Input> key, boolean isPost, @NonNull Function<Input, Output> function, @NonNull OnDataChangedObserver<Data> observer) {
        return infoCenter.observe(followed, key, isPost, function, observer);
    }


    @Nullable
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <Output extends AbsObservableData<Data>, Data> ObservePluginResult<VMTPlayerInfo> observePlayerInfoData(@NonNull Object followed, boolean isPost, @NonNull Function<VMTPlayerInfo, Output> function, @NonNull OnDataChangedObserver<Data> observer) {
        // Delegates to observe with VMTPlayerInfo as the key, so player-info observers share the
        // info center's registry with all other plugin data.
        return observe(followed, VMTPlayerInfo.class, isPost, function, observer);
    }




    @NonNull
    @Override
    public LayoutListenerRegistry observeRootView() {
        return viewManager.getLayoutListeners();
    }


    @NonNull
    @Override
    public PluginObservableWrapper<VMTPlayerInfo> playerInfoObservable(@NonNull Object followed) {
        return observable(followed, VMTPlayerInfo.class);
    }

    @Override
    public <T extends IVMTIntentEvent> boolean postEvent(@NonNull T event) {
        checkMainThread();
        return eventDispatcher.postEvent(event);
    }

    @Override
    public void removeInterceptor(IVMTIntentInterceptor interceptor) {
        checkMainThread();
        interceptorChain.removeInterceptor(interceptor);
    }

    @Override
    public void removeObservers(@NonNull Object followed) {
        infoCenter.removeObservers(followed);
    }

    private void initComponents(@NonNull Collection<SubscriberInfoIndex> indexCollection) {
        // The subscriber indexes are copied into an array because EventBusFactory takes an array;
        // an empty collection gives an empty array.
        eventBus = EventBusFactory.buildEventBus(indexCollection.toArray(new SubscriberInfoIndex[0]));
        infoCenter = new PluginInfoCenter();
        interceptorChain = new IntentInterceptorManager(this);
        pluginCenter = new VMTPluginManager(this);
        // Must follow the plugin manager's creation, because the layout manager takes its
        // mutex-group and split-layout plugins from it.
        viewManager = new VMTLayoutManagerImpl(this, pluginCenter.getMutexGroupPlugin(), pluginCenter.getSplitLayoutPlugin());
        eventDispatcher = new VMTEventSender(this);
    }

    public IntentInterceptorManager getInterceptorChain() {
        return interceptorChain;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public <Input extends VMTBasePluginInfo, Output> ObservePluginResult<Input> observe(@NonNull Object followed, @NonNull Class<Input> key, @NonNull Function<Input, Output> function) {
        return infoCenter.observe(followed, key, function);
    }

    @Override
    public boolean postEvent(VMTBasePlugin<?, ?, ?> plugin, IVMTStateEvent event) {
        // Report events skip the main-thread check, so reporting may post from any thread, while
        // all other state events are checked.
        if(!(event instanceof OnPlayerReportEvent)) {
            checkMainThread();
        }
        return eventDispatcher.postEvent(plugin, event);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    static void setPlayerPluginItem(VMTPluginItem pluginItem) {
        // Only the first item is kept; later calls are ignored, even with a different item.
        if (playerPluginItem == null) {
            playerPluginItem = pluginItem;
            VMTPlayerLogger.i("VMTPlayerShadow", "setPlayerPluginItem = " + pluginItem.toString());
        }
    }

    public void setActivity(@Nullable Activity activity) {
        // Passing null keeps any previously stored Activity rather than clearing it.
        if (activity == null) {
            return;
        }
        VMTPlayerLogger.i("VMTPlayerShadow", "VMTPlayer.setActivity = " + activity, this);
        activityRef = new WeakReference<>(activity);
    }

    @MainThread
    public void installPlayer(VMTPluginConfig config) {
        checkMainThread();
        VMTPlayerTraceUtils.beginSection("installPlayer");
        // A null config leaves the previous priority factory in place, but it is still passed on
        // to the plugin manager.
        if (config != null) {
            interceptorPriorityFactory = config.getInterceptorPriorityFactory();
        }
        pluginCenter.installPlayer(config);
        // The event sender's plugins are cleared after the plugin manager has installed the new
        // configuration.
        eventDispatcher.clearPlugins();
        VMTPlayerTraceUtils.endSection();
    }

    @MainThread
    public void installPluginItem(VMTPluginItem pluginItem) {
        checkMainThread();
        pluginCenter.addPlugin(pluginItem);
    }

    @MainThread
    public void loadPlugin(@NonNull Class<?> implClazz) {
        checkMainThread();
        // Removes the plugin registered for implClazz from the manager, then asks the sender to
        // remove the same instance that the manager returned.
        VMTBasePlugin<?, ?, ?> plugin = pluginCenter.removePlugin(implClazz);
        eventDispatcher.removePlugin(plugin);
    }

    @MainThread
    public void setDataSourceProvider(@Nullable VMTDataSourceProvider dataSourceProvider) {
        checkMainThread();
        // Passing the provider that is already set, including null when none is set, skips the
        // release and only refreshes the plugins' data sources.
        if (dataSourceProvider == this.dataSourceProvider) {
            pluginCenter.updateAllDataSources();
            return;
        }
        if (this.dataSourceProvider != null) {
            // The old provider is released before it is replaced, so plugins never read from a
            // released provider through getDataSource.
            this.dataSourceProvider.release();
        }
        this.dataSourceProvider = dataSourceProvider;
        if (dataSourceProvider != null) {
            // The callback routes the provider's change notifications and its data-source key
            // resolution to the plugin manager, which knows each plugin's data-source type.
            dataSourceProvider.setCallback(new VMTDataSourceProvider.DataSourceChangeCallback() {
                @Override
                public void onDataSourceChanged(@NonNull Class<? extends IVMTPluginDataSource> sourceType, @Nullable IVMTPluginDataSource dataSource) {
                    pluginCenter.notifyDataSourceChanged(sourceType, dataSource);
                }

                @Override
                public Class<? extends IVMTPluginDataSource> resolvePluginDataSourceKey(@NonNull Class<? extends VMTBasePlugin> pluginClass, @Nullable IVMTPluginDataSource dataSource) {
                    return pluginCenter.resolveDataSourceTypeFor(pluginClass, dataSource);
                }
            });
        }
        // Plugins are refreshed after every swap, including a swap to null, in which case
        // getDataSource returns null to them.
        pluginCenter.updateAllDataSources();
    }

    public final void checkMainThread() {
        assertMainThread(null);
    }

    public void attachToPage(@NonNull ViewGroup container) {
        checkMainThread();
        ViewGroup old = pageContainer;
        // Re-attaching to the same container is a no-op. A different container first causes a
        // detach from the old one with isEnd false, so no clean event is posted.
        if (old == container) {
            return;
        }
        VMTPlayerTraceUtils.beginSection("attachToPage");
        detachFromPage(false);
        pageContainer = container;
        View view = viewManager.getRootView();
        if (view != null) {
            VMTPlayerTraceUtils.beginSection("attachView");
            // An Android View can have only one parent, so the root view is taken out of any
            // current parent before addView; otherwise addView would throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            pageContainer.addView(view);
            VMTPlayerTraceUtils.endSection();
        }
        // Plugins are told to attach after the root view is in the container, and the flag is set
        // last.
        pluginCenter.attachAllToPage();
        attachedToPage = true;
        VMTPlayerTraceUtils.endSection();
    }

    private void removeFromPage(boolean isEnd) {
        VMTPlayerTraceUtils.beginSection("detachFromPage");
        if (isEnd) {
            // The clean event is posted while the view is still in the container, before it and
            // the plugins are detached.
            RequestCleanPlayerVideoViewEvent videoViewEvent = new RequestCleanPlayerVideoViewEvent();
            postEvent(videoViewEvent);
        }
        // Only reached from detachFromPage when pageContainer is non-null.
        pageContainer.removeView(viewManager.getRootView());
        pluginCenter.detachAllFromPage();
        VMTPlayerTraceUtils.endSection();
    }

    @Override
    public final void assertMainThread(String errorMsg) {
    }

    @MainThread
    public final IVMTPluginDataSource getDataSource(@NonNull VMTBasePlugin plugin, @Nullable Class<? extends IVMTPluginDataSource> sourceClass) {
        // With no provider set, every plugin gets null.
        if (dataSourceProvider == null) {
            return null;
        }
        IVMTPluginDataSource dataSource = dataSourceProvider.get(sourceClass);
        // A null result for a non-null class is logged as an error: the provider does not match
        // the plugin, because only first-level interfaces are searched. A null class with a null
        // result is not logged.
        if (dataSource == null && sourceClass != null) {
            String errorDesc = "严重警告：DataSource对象<" + dataSourceProvider + "> 未适配插件<"
                    + plugin.getClass() + ">! 框架只检索第一级接口，请确保该插件的DataSource接口有被显式继承。";
            VMTPlayerLogger.e("VMTPlayerShadow", errorDesc);
        }
        return dataSource;
    }

    private String buildPlayerName(@Nullable String playerName) {
        // Null or empty names fall back to the default; for example, an empty name with the
        // counter at 3 becomes "VMTPlayer@3".
        if (playerName == null || playerName.isEmpty()) {
            //noinspection SpellCheckingInspection
            playerName = "VMTPlayer";
        }
        return playerName + "@" + instanceCounter.getAndIncrement();
    }
}
