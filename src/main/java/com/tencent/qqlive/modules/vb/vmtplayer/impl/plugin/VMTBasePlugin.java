/*
 * Base class for player plugins. It moves a plugin through its install states and owns a private
 * EventBus that delivers intent events to the plugin's receiver. It also finds the plugin's data
 * source class by reading generic type arguments. The code expects init first, which sets the
 * context and builds the receiver and the bus, then attachToPlayerBefore and attachToPlayerAfter.
 * Removal runs detachFromPlayerBefore and then detachFromPlayerAfter, which resets the instance so
 * it needs init again. Observing and posting go through the current context, which is a
 * DetachedContext whenever the plugin is not set up.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPluginContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.IVMTObserverOwner;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.ObservePluginResult;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.PluginObservableWrapper;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.nullsafety.DetachedContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Function;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.EventBusFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import eventindex.VMTEventBusIndex;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * 插件的基类
 */
public abstract class VMTBasePlugin<DataSource extends IVMTPluginDataSource,
        Info extends VMTBasePluginInfo,
        ViewConfig extends VMTBasePluginViewConfig>
        implements IVMTObserverOwner {

    private static final String TAG = "VMTBasePlugin";
    /**
     * The order of these values matters for comparisons: only STATE_INSTALLED (1) is above
     * STATE_INSTALLING (0), and canObserveDataChangedMessage relies on that.
     */
    public static final int STATE_UNINSTALLED = -2;
    public static final int STATE_UNINSTALLING = -1;
    public static final int STATE_INSTALLING = 0;
    public static final int STATE_INSTALLED = 1;

    //>>>>>>>>>>>>>>>>>>>>> 字段 >>>>>>>>>>>>>>>>>>>>>//

    private static VMTEventBusIndex sVMTEventBusIndex;
    /**
     * Maps each concrete plugin class to its resolved data source class and is shared by all
     * instances. IVMTPluginDataSource.class is stored as the marker for "no specific type", so the
     * reflective lookup runs once per class even when it finds nothing.
     */
    private static final Map<Class<? extends VMTBasePlugin>, Class<? extends IVMTPluginDataSource>> PLUGIN_DATASOURCE_MAP = new HashMap<>();
    /**
     * Runtime class of the last view config passed to setViewConfig, or null when null was passed.
     */
    private Class<? extends VMTBasePluginViewConfig> mExternalViewConfigClass;

    /**
     * Runtime class of the receiver passed to setReceiver. It stays null when the receiver was
     * created from the default type through setReceiver(null), as init does.
     */
    private Class<? extends VMTBasePluginReceiver> mExternalReceiverClass;
    /**
     * 插件的上下文，用来和 VMTPlayer 通信。
     */
    protected volatile IVMTPluginContext mPlayerContext = DetachedContext.getInstance();
    /**
     * 插件的收发站。
     */
    private VMTBasePluginReceiver mReceiver;
    /**
     * 数据源中心
     */
    protected DataSource  mDataSource;
    /**
     * Set by init and cleared in detachFromPlayerAfter. Both postEvent overloads refuse to send
     * while it is false.
     */
    private boolean mIsInited;
    /**
     * Bus for this instance only, rebuilt on every init. The receiver is registered on it during
     * attach, and receiverEvent posts to it.
     */
    private EventBus mSelfEventBus;
    private VMTBasePluginViewConfig mViewConfig;
    /**
     * Starts and ends as STATE_UNINSTALLED. It becomes INSTALLING in attachToPlayerBefore,
     * INSTALLED in attachToPlayerAfter and UNINSTALLING in detachFromPlayerBefore.
     */
    private volatile int mInstallState = STATE_UNINSTALLED;
    /**
     * 复用的插件被使用的次数
     */
    protected int mUsedTimes = 1;

    //<<<<<<<<<<<<<<<<<<<<< 字段 <<<<<<<<<<<<<<<<<<<<<//

    //>>>>>>>>>>>>>>>>>>>>> 提供给子类的方法 >>>>>>>>>>>>>>>>>>>>>//

    @CallSuper
    protected void didAttachToPlayer() {
        
    }

    @CallSuper
    protected void didDetachFromPlayer() {
        
    }

    /**
     * 处理插件数据源切换
     */
    @CallSuper
    protected void onDataSourceChanged(DataSource source) {
        // This is the only state changed here; detachFromPlayerAfter sets the field back to null.
        mDataSource = source;
    }

    /**
     * 添加到页面的时候会调用
     */
    @CallSuper
    protected void onAttachedToPage() {

    }

    /**
     * 从页面移除的时候刚调用
     */
    @CallSuper
    protected void onDetachedFromPage() {

    }

    /**
     * 当插件被创建时被调用，此时 mPlayerContext 已经就绪。
     */
    @Deprecated
    @CallSuper
    protected void onCreated() {

    }

    /**
     * 即将添加到 player 中，这个方法执行时 onCreated 一定执行过且注册 event bus。
     */
    @Deprecated
    @CallSuper
    protected void willAttachToPlayer() {
        
    }

    /**
     * 即将从 player 中移除，这个方法执行时依然可以调用 mPlayerContext 的 API。
     */
    @Deprecated
    @CallSuper
    protected void willDetachFromPlayer() {

    }

    //<<<<<<<<<<<<<<<<<<<<< 提供给子类的方法 <<<<<<<<<<<<<<<<<<<<<//

    //>>>>>>>>>>>>>>>>>>>>> 抽象方法 >>>>>>>>>>>>>>>>>>>>>//

    /**
     * 获取默认插件收发站类型
     */
    @Nullable
    protected abstract Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType();

    /**
     * 获取插件的观察者模型实例。
     */
    public abstract Info getSharedInfo();

    /**
     * @return 指出该插件实例能否被复用
     */
    protected abstract VMTPluginReuseLevel getReuseLevel();

    //<<<<<<<<<<<<<<<<<<<<< 抽象方法 <<<<<<<<<<<<<<<<<<<<<//

    final void attachToPage() {
        // The plugin hook runs before the receiver's, the reverse of detachFromPage, so the
        // receiver sees a plugin that has already handled the attach.
        onAttachedToPage();
        if (mReceiver != null) {
            mReceiver.onAttachedToPage();
        }
    }

    final void attachToPlayerAfter() {
        new StringBuilder().append(getClass().getSimpleName()).append(".didAttachToPlayer");
        // The state becomes INSTALLED before didAttachToPlayer, so the hook and the receiver can
        // already observe data changes and get events through receiverEvent.
        mInstallState = STATE_INSTALLED;
        didAttachToPlayer();
        if (mReceiver != null) {
            mReceiver.onAttachedToPlayer();
        }
    }

    final void attachToPlayerBefore() {
        new StringBuilder().append(getClass().getSimpleName()).append(".willAttachToPlayer");
        // Registration needs mSelfEventBus from init. If init has not run, or EventBus rejects the
        // receiver, the exception is logged and installation goes on without delivering events to
        // the receiver.
        try {
            registerReceiver();
        } catch (Exception e) {
            VMTPlayerLogger.e("VMTBasePlugin",  getClass().getSimpleName() + ": mSelfEventBus.register error!", e, mPlayerContext);
        }
        // This is set after registering, so receiverEvent still drops events during
        // willAttachToPlayer until the state reaches INSTALLED.
        mInstallState = STATE_INSTALLING;
        willAttachToPlayer();
    }

    @Override
    public final boolean canObserveDataChangedMessage() {
        // True only in STATE_INSTALLED. For example, it is false while installing (0) or
        // uninstalling (-1).
        return mInstallState > STATE_INSTALLING;
    }

    final void detachFromPage() {
        // The receiver is told first and the plugin hook runs last, mirroring attachToPage.
        if (mReceiver != null) {
            mReceiver.onDetachedFromPage();
        }
        onDetachedFromPage();
    }

    final void detachFromPlayerAfter() {
        new StringBuilder().append(getClass().getSimpleName()).append(".didDetachFromPlayer");
        if (mReceiver != null) {
            // Unregistering before detachedFromPlayer stops bus delivery to the receiver before it
            // removes its observers.
            if (mSelfEventBus != null) {
                mSelfEventBus.unregister(mReceiver);
            }

            mReceiver.detachedFromPlayer();
        }
        didDetachFromPlayer();
        // The following lines return the instance to its pre-init state: postEvent fails until
        // init runs again, and the plugin no longer holds the previous context or data source.
        mInstallState = STATE_UNINSTALLED;

        mIsInited = false;
        mPlayerContext = DetachedContext.getInstance();
        mDataSource = null;
    }

    final void detachFromPlayerBefore() {
        // Leaving STATE_INSTALLED first makes canObserveDataChangedMessage and receiverEvent stop
        // before any teardown hook runs.
        mInstallState = STATE_UNINSTALLING;
        new StringBuilder().append(getClass().getSimpleName()).append(".willDetachFromPlayer");
        // Page detach is folded into player detach, so a plugin still on a page gets
        // onDetachedFromPage before willDetachFromPlayer.
        if (mPlayerContext.isAttachedToPage()) {
            detachFromPage();
        }
        willDetachFromPlayer();
    }

    /**
     * 获取插件的上下文信息。
     *
     * 注意：
     * 当插件还没被 VMTPlayer.install(Plugin) 时，将获得一个特殊的 {@link DetachedContext}
     */
    public IVMTPluginContext getContext() {
        return mPlayerContext;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    protected Class<? extends DataSource> getDataSourceType() {
        // Resolution example for a direct subclass: for class A extends VMTBasePlugin<MySource,
        // ...>, the first type argument MySource.class is cached and returned. For an indirect
        // one, take C extends B<MySource>, where B<D> extends VMTBasePlugin<D, ...>: the recursion
        // yields type variable D from B, which fromTypeVariable maps to MySource through C's
        // superclass arguments.
        Class childType = getClass();
        Class dataSourceType = PLUGIN_DATASOURCE_MAP.get(childType);
        // On a cache miss the type is resolved by reflection and stored, including the marker
        // value when nothing concrete is found.
        if (dataSourceType == null) {
            Object actualTypeArgument = fetchDataSourceType(childType);
            // Only a concrete Class counts; a leftover type variable or any other Type falls back
            // to the marker.
            if (actualTypeArgument instanceof Class) {
                if (actualTypeArgument != IVMTPluginDataSource.class) {
                    dataSourceType = (Class) actualTypeArgument;
                } else {
                    dataSourceType = IVMTPluginDataSource.class;
                }
            } else {
                dataSourceType = IVMTPluginDataSource.class;
            }
            PLUGIN_DATASOURCE_MAP.put(getClass(), dataSourceType);
            new StringBuilder().append(childType.getSimpleName()).append(": detect DataSourceType = ").append(dataSourceType);
        }
        // The marker means the plugin did not name its own data source type, and callers get null
        // for that case.
        if (dataSourceType ==IVMTPluginDataSource.class){
            return null;
        }
        return dataSourceType;
    }

    /**
     * Walks up the superclass chain to the class that extends VMTBasePlugin directly and takes its
     * first type argument, the DataSource parameter. On the way back down, each type variable is
     * translated into the argument the subclass supplies. Returns null when the chain reaches
     * Object without meeting VMTBasePlugin.
     */
    private Object fetchDataSourceType(Class childType) {
        Class superclass = childType.getSuperclass();
        if (superclass == VMTBasePlugin.class) {
            Type genericSuperclass = childType.getGenericSuperclass();
            if (genericSuperclass != null) {
                return ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
            } else {
                return null;
            }
        } else {
            if (superclass == null || superclass == Object.class) {
                return null;
            }
            // The result may be a Class, which is passed up as is, or a type variable of
            // superclass, which has to be translated for childType.
            Object type = fetchDataSourceType(superclass);
            if (type == null) {
                return null;
            } else if (type instanceof Class) {
                return type;
            } else {
                return fromTypeVariable(childType, superclass, (Type) type);
            }
        }
    }

    /**
     * Finds the position of the type variable among superclass's declared parameters by name and
     * returns the argument childType passes at that position. For example, D at index 0 of B<D>
     * with C extends B<MySource> yields MySource. The result can itself be a type variable of
     * childType, which the calling frame for C's subclass translates again.
     */
    private Object fromTypeVariable(Class childType, Class superclass, Type type) {
        int index = 0;
        TypeVariable[] typeParameters = superclass.getTypeParameters();
        for (index = 0; index < typeParameters.length; index++) {
            TypeVariable typeParameter = typeParameters[index];
            final String name = typeParameter.getName();
            if (name.equals(((TypeVariable) type).getName())) {
                break;
            }
        }
        Type genericSuperclass;
        genericSuperclass = childType.getGenericSuperclass();
        if (genericSuperclass != null) {
            return ((ParameterizedType) genericSuperclass).getActualTypeArguments()[index];
        } else {
            return null;
        }
    }

    protected PluginObservableWrapper<VMTPlayerInfo> playerInfoObservable() {
        return getContext().playerInfoObservable(this);
    }

    protected SubscriberInfoIndex getEventBusIndex() {
        // Lazily creates one index shared by all plugins; a subclass can override this to give its
        // own bus another index.
        if (sVMTEventBusIndex == null) {
            sVMTEventBusIndex = new VMTEventBusIndex();
        }
        return sVMTEventBusIndex;
    }

    public VMTPlayerInfo getPlayerInfo() {
        return mPlayerContext.getPlayerInfo();
    }

    @Nullable
    public VMTVideoInfo getVideoInfo() {
        VMTPlayerInfo vmtPlayerInfo = getPlayerInfo();
        return vmtPlayerInfo == null ? null : vmtPlayerInfo.getCurrentVideoInfo();
    }

    /**
     * 此方法由 VMTPlayer 调用。
     */
    protected final void init(IVMTPluginContext playerContext) {
        // The context is set before the receiver and bus are built and before onCreated, so the
        // hook can already use mPlayerContext.
        this.mPlayerContext = playerContext;
        mIsInited = true;
        // Runs only when no receiver was set earlier; setReceiver(null) then falls back to the
        // default receiver type and binds it to this plugin.
        if (mReceiver == null) {
            setReceiver(null);
        }
        initEventBus();
        onCreated();
    }

    private void initEventBus() {
        mSelfEventBus = EventBusFactory.buildEventBus(getEventBusIndex());
    }

    public final boolean isInited() {
        return mIsInited;
    }

    /**
     * 获取插件的状态，是否已安装。
     * <p>
     * 与 isInited 不同的是 isInstalled 表示插件已被安装。
     */
    public final boolean isInstalled() {
        return mInstallState == STATE_INSTALLED;
    }

    /**
     * 观察播放器信息中的某个数据（sticky）。
     */
    @SuppressWarnings("unchecked")
    protected  <R extends AbsObservableData<D>, D> ObservePluginResult<VMTPlayerInfo> observePlayerInfoData(
            @NonNull Function<VMTPlayerInfo, R> mapper, @NonNull OnDataChangedObserver<D> observer) {
        // Passing true here and false in the nonsticky variant is the only difference between the
        // two methods.
        return getContext().observePlayerInfoData(this, true, mapper, observer);
    }

    /**
     * 观察播放器信息中的某个数据（非 sticky）。
     */
    @SuppressWarnings("unchecked")
    protected  <R extends AbsObservableData<D>, D> ObservePluginResult<VMTPlayerInfo> observePlayerInfoDataNonsticky(
            @NonNull Function<VMTPlayerInfo, R> mapper, @NonNull OnDataChangedObserver<D> observer) {
        return getContext().observePlayerInfoData(this, false, mapper, observer);
    }

    /**
     * 发送意图事件，插件未初始化时返回 false。
     */
    public final <T extends IVMTIntentEvent> boolean postEvent(@NonNull T event) {
        boolean result = false;
        // Before init, or after detachFromPlayerAfter, nothing is sent and false is returned.
        if (mIsInited) {
            new StringBuilder().append(getClass().getSimpleName()).append(".postIntentEvent: event=").append(event.getClass().getSimpleName());
            result = mPlayerContext.postEvent(event);
        } else {
            VMTPlayerLogger.e("VMTBasePlugin", "Cannot post event, because plugin not init");
        }
        return result;
    }

    protected final void receiverEvent(@NonNull IVMTIntentEvent intentEvent) {
        // Delivered only on this plugin's own bus and only in STATE_INSTALLED, so intent events
        // that arrive while installing or uninstalling are dropped without a log.
        if (mSelfEventBus != null && isInstalled()) {
            new StringBuilder().append(getClass().getSimpleName()).append(".receiverEvent: event=").append(intentEvent.getClass().getSimpleName());
            mSelfEventBus.post(intentEvent);
        }
    }

    /**
     * 插件上报自己的状态。
     */
    public final boolean postEvent(@NonNull IVMTStateEvent state) {
        boolean result = false;

        if (mIsInited) {
            new StringBuilder().append(getClass().getSimpleName()).append(".postStateEvent: event=").append(state.getClass().getSimpleName());
            // Unlike the intent overload, this passes the plugin itself to the context along with
            // the state.
            result = mPlayerContext.postEvent(this, state);
        } else {
            VMTPlayerLogger.e("VMTBasePlugin", "Cannot post event, because plugin not init");
        }

        return result;
    }

    void registerReceiver() {
        if (mReceiver != null) {
            // Needs mSelfEventBus, which exists only after init; attachToPlayerBefore catches any
            // exception from this call.
            mSelfEventBus.register(mReceiver);
        }
    }


    /**
     * 给该插件设置一个 Receiver。
     * <p>
     * 它本身是一个 Subscribe，收到 Event 后会被自动调用。
     */
    protected final void setReceiver(@Nullable VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>> receiver) {
        // The external class is recorded from the argument alone, so passing null clears it even
        // when a default receiver ends up in use.
        mExternalReceiverClass = receiver == null ? null : receiver.getClass();
        if (receiver != null) {
            this.mReceiver = receiver;
        } else if ((getDefaultReceiverType() != null && !isDefaultReceiverType())) {
            createDefaultReceiver();
        }
        // Binding runs for a kept receiver as well as a new one, so any receiver left in place
        // points back at this plugin.
        if (mReceiver != null) {
            //将插件绑定到 receiver
            mReceiver.attachPlugin(this);
        }

    }

    private boolean isDefaultReceiverType() {
        // Exact class match; a subclass of the default type does not count.
        return mReceiver != null && mReceiver.getClass().equals(getDefaultReceiverType());
    }

    private void createDefaultReceiver() {
        try {
            // Needs an accessible no-argument constructor; on failure the error is logged and
            // mReceiver keeps its previous value.
            this.mReceiver = getDefaultReceiverType().newInstance();
        } catch (Exception e) {
            VMTPlayerLogger.e("VMTBasePlugin", "create default receiver error. ", e, mPlayerContext);
        }
    }

    @Nullable
    final VMTBasePluginReceiver<?> getReceiver() {
        return mReceiver;
    }


    /**
     * 设置插件外部 View 的各项 Config。
     */
    protected final void setViewConfig(@Nullable ViewConfig viewConfig) {
        mExternalViewConfigClass = viewConfig == null ? null : viewConfig.getClass();
        this.mViewConfig = viewConfig;
    }

    void unregisterReceiver() {
        if (mReceiver != null) {
            // Same precondition as registerReceiver: init must have built mSelfEventBus.
            mSelfEventBus.unregister(mReceiver);
        }
    }

    public VMTBasePluginViewConfig getViewConfig() {
        return mViewConfig;
    }

    protected final Class<? extends VMTBasePluginReceiver> getExternalReceiverClass() {
        return mExternalReceiverClass;
    }

    protected final Class<? extends VMTBasePluginViewConfig> getExternalViewConfigClass() {
        return mExternalViewConfigClass;
    }

    public final int getInstallState() {
        return mInstallState;
    }
}
