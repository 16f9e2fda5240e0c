/*
 * Routes config events to two listener registries kept by the base class: a per-key
 * TabConfigInfoListenerManager under Info and a global TabConfigEventListenerManager under Common.
 * Add and remove calls go straight to the matching registry. Each notify method returns early when
 * no listener would hear the event and otherwise posts a task that delivers it when run. A task
 * holds only the registry and the event data, and does nothing if getTarget yields null.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabConfigListen;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.export.listener.ITabConfigEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabConfigInfoListener;

import java.util.EnumMap;

final class TabConfigEventManager extends BaseEventManager<ConfigParams, TabDependInjector, TabConfigEventType> implements ITabConfigListen {

    TabConfigEventManager(ConfigParams setting, TabDependInjector dependInjector) {
        super(setting, dependInjector);
    }

    @Override
    protected Class<TabConfigEventType> getEventClass() {
        return TabConfigEventType.class;
    }

    /**
     * If the Common notifier is missing or of another type the listener is silently ignored; the
     * same holds for every add and remove below.
     */
    @Override
    public void addConfigEventListener(ITabConfigEventListener listener) {
        EventDispatcher notifier = getNotifier(TabConfigEventType.Common);
        if (notifier instanceof TabConfigEventListenerManager) {
            ((TabConfigEventListenerManager) notifier).addListener(listener);
        }
    }

    @Override
    public void removeConfigEventListener(ITabConfigEventListener listener) {
        EventDispatcher notifier = getNotifier(TabConfigEventType.Common);
        if (notifier instanceof TabConfigEventListenerManager) {
            ((TabConfigEventListenerManager) notifier).removeListener(listener);
        }
    }

    @Override
    public void addConfigInfoListener(String key, ITabConfigInfoListener listener) {
        EventDispatcher notifier = getNotifier(TabConfigEventType.Info);
        if (notifier instanceof TabConfigInfoListenerManager) {
            ((TabConfigInfoListenerManager) notifier).addListener(key, listener);
        }
    }

    @Override
    public void removeConfigInfoListener(String key, ITabConfigInfoListener listener) {
        EventDispatcher notifier = getNotifier(TabConfigEventType.Info);
        if (notifier instanceof TabConfigInfoListenerManager) {
            ((TabConfigInfoListenerManager) notifier).removeListener(key, listener);
        }
    }

    /**
     * Fills the map that getNotifier reads; the instanceof checks elsewhere depend on these two
     * types being registered under these two event types.
     */
    @Override
    protected void initNotifiers(EnumMap<TabConfigEventType, EventDispatcher> notifierEnumMap) {
        notifierEnumMap.put(TabConfigEventType.Info, new TabConfigInfoListenerManager());
        notifierEnumMap.put(TabConfigEventType.Common, new TabConfigEventListenerManager());
    }

    /**
     * Skipped when the Common set has no listeners, so no task is created for an empty audience;
     * the error is passed unchanged to onConfigRequestFinished.
     */
    public void notifyConfigRequestFinished(TabNetworkError error) {
        EventDispatcher notifier = getNotifier(TabConfigEventType.Common);
        if (!(notifier instanceof TabConfigEventListenerManager)) return;

        TabConfigEventListenerManager listenerSet = (TabConfigEventListenerManager) notifier;
        if (listenerSet.isEmpty()) return;

        postTask(new ConfigRequestFinishedTask(listenerSet, error));
    }

    public void notifyConfigInfoChanged(String key) {
        EventDispatcher notifier = getNotifier(TabConfigEventType.Info);
        if (!(notifier instanceof TabConfigInfoListenerManager)) return;

        TabConfigInfoListenerManager listenerMap = (TabConfigInfoListenerManager) notifier;
        // The emptiness check is per key, so listeners registered only for other keys do not cause
        // a task.
        if (listenerMap.isEmptyFor(key)) return;

        postTask(new ConfigInfoChangedTask(listenerMap, key));
    }

    /**
     * Reports each config lookup, with its key and result, to the global listeners, posting a task
     * only if there are any.
     */
    public void notifyConfigInfoInvoked(String key, TabConfigInfo config) {
        EventDispatcher notifier = getNotifier(TabConfigEventType.Common);
        if (!(notifier instanceof TabConfigEventListenerManager)) return;

        TabConfigEventListenerManager listenerSet = (TabConfigEventListenerManager) notifier;
        if (listenerSet.isEmpty()) return;

        postTask(new ConfigInfoInvokedTask(listenerSet, key, config));
    }

    @Override
    protected String getTag() {
        return "TabConfigEventManager";
    }

    private static class ConfigRequestFinishedTask extends WeakEventNotifier<TabConfigEventListenerManager, ITabConfigEventListener> {

        private final TabNetworkError networkError;

        private ConfigRequestFinishedTask(TabConfigEventListenerManager listenerSet, TabNetworkError error) {
            super(listenerSet);
            this.networkError = error;
        }

        @Override
        public void notifyListener(ITabConfigEventListener listener) {
            listener.onConfigRequestFinished(networkError);
        }

        /**
         * Listeners are read from the registry when the task runs, not when it was posted, so ones
         * added in between are included.
         */
        @Override
        public void run() {
            TabConfigEventListenerManager target = getTarget();
            if (target == null) {
                return;
            }
            target.notifyListeners(this);
        }
    }

    /**
     * Delivers a change for one key only to the listeners registered under that key, through
     * dispatch.
     */
    private static class ConfigInfoChangedTask extends WeakEventNotifier<TabConfigInfoListenerManager, ITabConfigInfoListener> {
        private final String configKey;

        private ConfigInfoChangedTask(TabConfigInfoListenerManager listenerMap, String key) {
            super(listenerMap);
            this.configKey = key;
        }

        @Override
        public void notifyListener(ITabConfigInfoListener listener) {
            listener.onConfigInfoChanged(configKey);
        }

        @Override
        public void run() {
            TabConfigInfoListenerManager target = getTarget();
            if (target == null) {
                return;
            }
            target.dispatch(this, configKey);
        }
    }

    /**
     * Captures the key and TabConfigInfo when posted; the info is held by reference, not copied,
     * so later changes to it are what listeners see.
     */
    private static class ConfigInfoInvokedTask extends WeakEventNotifier<TabConfigEventListenerManager, ITabConfigEventListener> {

        private final TabConfigInfo configInfo;
        private final String configKey;

        private ConfigInfoInvokedTask(TabConfigEventListenerManager listenerSet, String key, TabConfigInfo config) {
            super(listenerSet);
            this.configKey = key;
            this.configInfo = config;
        }

        @Override
        public void notifyListener(ITabConfigEventListener listener) {
            listener.onGetConfigInfoInvoked(configKey, configInfo);
        }

        @Override
        public void run() {
            TabConfigEventListenerManager target = getTarget();
            if (target == null) {
                return;
            }
            target.notifyListeners(this);
        }
    }
}
