/*
 * Maps data-source interface classes to the instances that serve them, so plugins look up their
 * dependencies by interface. Entries arrive three ways: putDataSource derives keys from the
 * implementation's own declared interfaces, putSingleDataSource takes an explicit key, and
 * putPluginDataSource asks the installed callback for the key. The callback set by setCallback is
 * told of changes from the first two paths. get falls back to the provider itself when it
 * implements the requested interface, and release drops the callback and all entries.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该类用于托管播放器模块间的数据依赖，所有的时候都是基于接口，禁止直接获取 DS 的实现类。
 */
public class VMTDataSourceProvider {
    /**
     * Shared by every provider instance; maps an implementation class to the interfaces it
     * declares that extend IVMTPluginDataSource, and entries are added but never removed.
     */
    private static final Map<Class<? extends IVMTPluginDataSource>, List<Class<? extends IVMTPluginDataSource>>> DATASOURCE_INTERFACE_MAP = new ConcurrentHashMap<>();

    private final HashMap<Class<? extends IVMTPluginDataSource>, IVMTPluginDataSource> mDataSources = new HashMap<>();
    private DataSourceChangeCallback mOnDataSourceChangeCallBack;

    /**
     * Double-checked lookup. The first read takes no lock; the map is concurrent, so that read is
     * safe beside a write. On a miss the lock is taken and the map is read again, so only one
     * thread builds the list.
     */
    private static List<Class<? extends IVMTPluginDataSource>> takeGenericInterfaces(Class<? extends IVMTPluginDataSource> dataSourceImplClazz) {
        List<Class<? extends IVMTPluginDataSource>> interfaces = DATASOURCE_INTERFACE_MAP.get(dataSourceImplClazz);
        if (interfaces == null) {
            synchronized (VMTDataSourceProvider.class) {
                interfaces = DATASOURCE_INTERFACE_MAP.get(dataSourceImplClazz);
                if (interfaces != null) {
                    return interfaces;
                }

                // Only interfaces named in this class's own implements clause come back, not those
                // of superclasses or superinterfaces; for class Impl implements IFoo, Runnable
                // with IFoo extending IVMTPluginDataSource, the cached list is [IFoo].
                Type[] genericInterfaces = dataSourceImplClazz.getGenericInterfaces();
                interfaces = new ArrayList<>(genericInterfaces.length);

                for (Type type : genericInterfaces) {
                    // 参数化的泛型接口不是 Class，跳过
                    if (type instanceof Class && IVMTPluginDataSource.class.isAssignableFrom((Class<?>) type)) {
                        interfaces.add((Class<? extends IVMTPluginDataSource>) type);
                    }
                }

                DATASOURCE_INTERFACE_MAP.put(dataSourceImplClazz, interfaces);
            }
        }

        return interfaces;
    }

    public IVMTPluginDataSource get(Class<? extends IVMTPluginDataSource> interfaceClazz) {
        // The base interface is never used as a key, so asking for it always yields null.
        if (interfaceClazz == null || interfaceClazz == IVMTPluginDataSource.class) {
            return null;
        }

        IVMTPluginDataSource ds = mDataSources.get(interfaceClazz);
        // A missing entry, or one stored as null, falls back to the provider itself when it
        // implements the interface, such as a subclass serving one data source directly.
        if (ds == null && interfaceClazz.isInstance(this)) {
            return (IVMTPluginDataSource) this;
        }

        return ds;
    }

    final void setCallback(DataSourceChangeCallback callback) {
        mOnDataSourceChangeCallBack = callback;
    }

    public final boolean putSingleDataSource(Class<? extends IVMTPluginDataSource> clazz, IVMTPluginDataSource dataSource) {
        // A null dataSource passes this check and is stored as a null entry, which get then treats
        // as missing.
        if (dataSource != null && !clazz.isInstance(dataSource)) {
            VMTPlayerLogger.e("VMTDataSourceProvider", "putSingleDataSource：DataSource实现类[" + dataSource.getClass()
                            + "] 并未实现接口[" + clazz + "]");
            return false;
        }
        mDataSources.put(clazz, dataSource);

        DataSourceChangeCallback callback = mOnDataSourceChangeCallBack;
        if (callback != null) {
            callback.onDataSourceChanged(clazz, dataSource);
        }
        return true;
    }

    /**
     * 新添加的 DataSource {@link IVMTPluginDataSource} 对象
     * @param dataSource {@link IVMTPluginDataSource}
     */
    public final void putDataSource(IVMTPluginDataSource dataSource) {
        // dataSource must be non-null because getClass() is called on it; an implementation that
        // declares no matching interface itself adds nothing and fires no callback.
        List<Class<? extends IVMTPluginDataSource>> interfaces = takeGenericInterfaces(dataSource.getClass());
        for (Class<? extends IVMTPluginDataSource> itf : interfaces) {
            if (mDataSources.get(itf) != dataSource) {
                mDataSources.put(itf, dataSource);
            }
            // The callback fires for every derived key, even when that key already held this same
            // instance.
            DataSourceChangeCallback callback = mOnDataSourceChangeCallBack;
            if (callback != null) {
                callback.onDataSourceChanged(itf, dataSource);
            }
        }
    }

    public final boolean putPluginDataSource(Class<? extends VMTBasePlugin> pluginClass, IVMTPluginDataSource dataSource) {
        DataSourceChangeCallback callback = mOnDataSourceChangeCallBack;
        if (callback != null) {
            // The callback chooses the key; unlike the other put methods, no change notification
            // follows a successful store.
            Class<? extends IVMTPluginDataSource> dataSourceClass = callback.resolvePluginDataSourceKey(pluginClass, dataSource);

            if (dataSourceClass != null) {
                mDataSources.put(dataSourceClass, dataSource);
                return true;
            }

            if (dataSource != null) {
                VMTPlayerLogger.e("VMTDataSourceProvider", "putPluginDataSource：DataSource实现类[" + dataSource.getClass()
                        + "] 不适用与插件[" + pluginClass + "]");
            }
        } else {
            // Before setCallback, or after release, nothing is stored and false is returned.
            VMTPlayerLogger.w("VMTDataSourceProvider", "putPluginDataSource：播放器未安装，无法给插件设置 DataSource：" + pluginClass);
        }

        return false;
    }

    /**
     * 销毁对应的依赖关系
     */
    public void release() {
        // The static interface cache survives; until setCallback is called again,
        // putPluginDataSource fails and the other puts notify no one.
        mOnDataSourceChangeCallBack = null;
        mDataSources.clear();
    }

    interface DataSourceChangeCallback {

        void onDataSourceChanged(Class<? extends IVMTPluginDataSource> clazz, IVMTPluginDataSource dataSource);

        Class<? extends IVMTPluginDataSource> resolvePluginDataSourceKey(Class<? extends VMTBasePlugin> pluginClass, IVMTPluginDataSource dataSource);
    }
}
