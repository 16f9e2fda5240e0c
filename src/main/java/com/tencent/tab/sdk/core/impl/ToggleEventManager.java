/*
 * Routes toggle events to two dispatchers registered in initNotifiers. One is a per-key listener
 * map under the Info type, for changes to a single toggle; the other is a plain listener set under
 * the Common type, for toggle reads and finished requests. The add and remove methods look the
 * dispatcher up by type and act only if it has the expected class. Each notify method returns at
 * once when no listener could receive the event; otherwise it wraps the arguments in a small task
 * given to postTask. When run, the task fetches its target again and calls the matching listener
 * method for each listener.
 */
package com.tencent.tab.sdk.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tab.sdk.core.export.api.ITabToggleListen;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.export.listener.ITabToggleEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabToggleInfoListener;

import java.util.EnumMap;

/**
 * 开关事件管理者, 主要管理开关信息调用、开关信息回调、开关请求回调
 */
final class ToggleEventManager
        extends BaseEventManager<TabDataConfig, TabDependInjector, TabToggleEventType>
        implements ITabToggleListen {


    ToggleEventManager(
            TabDataConfig setting,
            TabDependInjector dependInjector) {
        super(setting, dependInjector);
    }

    @Override
    protected Class<TabToggleEventType> getEventClass() {
        return TabToggleEventType.class;
    }

    @Override
    public void addToggleEventListener(@NonNull ITabToggleEventListener listener) {
        // The instanceof check also guards against a null lookup, so a missing dispatcher makes
        // this method a no-op.
        EventDispatcher eventDispatcher = getNotifier(TabToggleEventType.Common);
        if (eventDispatcher instanceof ToggleEventNotifier) {
            ToggleEventNotifier toggleEventNotifier = (ToggleEventNotifier) eventDispatcher;
            toggleEventNotifier.addListener(listener);
        }
    }

    @Override
    public void addToggleInfoListener(
            @Nullable String key,
            @NonNull ITabToggleInfoListener listener
    ) {
        // A null or empty key is rejected by ToggleInfoListenerMap, so the listener is then not
        // added.
        EventDispatcher eventDispatcher = getNotifier(TabToggleEventType.Info);
        if (eventDispatcher instanceof ToggleInfoListenerMap) {
            ToggleInfoListenerMap map = (ToggleInfoListenerMap) eventDispatcher;
            map.addListener(key, listener);
        }
    }

    /**
     * Example: a null key makes isEmptyFor return true because the key is invalid, so no task is
     * posted.
     */
    public void notifyToggleInfoChanged(@Nullable String key) {
        EventDispatcher eventDispatcher = getNotifier(TabToggleEventType.Info);
        if (!(eventDispatcher instanceof ToggleInfoListenerMap)) {
            return;
        }
        ToggleInfoListenerMap map = (ToggleInfoListenerMap) eventDispatcher;
        // Checking for listeners before posting avoids creating and posting a task that would
        // reach no one.
        if (map.isEmptyFor(key)) {
            return;
        }
        postTask(new ToggleInfoChangedTask(map, key));
    }

    @Override
    public void removeToggleEventListener(@Nullable ITabToggleEventListener listener) {
        EventDispatcher eventDispatcher = getNotifier(TabToggleEventType.Common);
        if (eventDispatcher instanceof ToggleEventNotifier) {
            ToggleEventNotifier toggleEventNotifier = (ToggleEventNotifier) eventDispatcher;
            toggleEventNotifier.removeListener(listener);
        }
    }

    @Override
    public void removeToggleInfoListener(
            @Nullable String key,
            @NonNull ITabToggleInfoListener listener
    ) {
        EventDispatcher eventDispatcher = getNotifier(TabToggleEventType.Info);
        if (eventDispatcher instanceof ToggleInfoListenerMap) {
            ToggleInfoListenerMap map = (ToggleInfoListenerMap) eventDispatcher;
            map.removeListener(key, listener);
        }
    }

    /**
     * Each lookup by type elsewhere in this class relies on these two entries and the classes put
     * here.
     */
    @Override
    protected void initNotifiers(EnumMap<TabToggleEventType, EventDispatcher> notifierMap) {
        notifierMap.put(TabToggleEventType.Info, new ToggleInfoListenerMap());
        notifierMap.put(TabToggleEventType.Common, new ToggleEventNotifier());
    }

    @Override
    protected String getTag() {
        return "TabToggleEventManager";
    }

    /**
     * notify获取到toggle的事件
     */
    public void notifyToggleInfoInvoked(@Nullable String infoName, @Nullable TabToggleInfo tabToggleInfo) {
        // Returns without posting when the Common set has no listeners.
        EventDispatcher eventDispatcher = getNotifier(TabToggleEventType.Common);
        if (!(eventDispatcher instanceof ToggleEventNotifier)) {
            return;
        }
        ToggleEventNotifier toggleEventNotifier = (ToggleEventNotifier) eventDispatcher;
        if (toggleEventNotifier.isEmpty()) {
            return;
        }
        postTask(new ToggleInfoInvokedTask(toggleEventNotifier, infoName, tabToggleInfo));
    }

    public void notifyToggleRequestFinished(@Nullable TabNetworkError tabNetworkError) {
        EventDispatcher eventDispatcher = getNotifier(TabToggleEventType.Common);
        if (!(eventDispatcher instanceof ToggleEventNotifier)) {
            return;
        }
        ToggleEventNotifier toggleEventNotifier = (ToggleEventNotifier) eventDispatcher;
        if (toggleEventNotifier.isEmpty()) {
            return;
        }
        postTask(new RequestFinishedTask(toggleEventNotifier, tabNetworkError));
    }

    /**
     * This is a static nested class, so it holds no reference to the manager. It carries the
     * network error, which may be null, to each listener.
     */
    private static class RequestFinishedTask
            extends BaseEventManager.WeakEventNotifier<ToggleEventNotifier, ITabToggleEventListener> {
        private final TabNetworkError networkError;

        @Override
        public void run() {
            // getTarget can return null, and in that case run does nothing.
            ToggleEventNotifier noti = getTarget();
            if (noti == null) {
                return;
            }
            noti.notifyListeners(this);
        }

        private RequestFinishedTask(
                ToggleEventNotifier target,
                @Nullable TabNetworkError tabNetworkError
        ) {
            super(target);
            networkError = tabNetworkError;
        }

        @Override
        public void notifyListener(@NonNull ITabToggleEventListener listener) {
            listener.onToggleRequestFinished(networkError);
        }
    }

    /**
     * This task is dispatched to only the listeners registered under its own key.
     */
    private static class ToggleInfoChangedTask
            extends BaseEventManager.WeakEventNotifier<ToggleInfoListenerMap, ITabToggleInfoListener> {
        private final String infoKey;

        @Override
        public void run() {
            ToggleInfoListenerMap noti = getTarget();
            if (noti == null) {
                return;
            }
            // If the key's set no longer exists, or the key is invalid, dispatch returns without
            // notifying anyone.
            noti.dispatch(this, infoKey);
        }

        private ToggleInfoChangedTask(
                ToggleInfoListenerMap target,
                @Nullable String key
        ) {
            super(target);
            infoKey = key;
        }

        @Override
        public void notifyListener(@NonNull ITabToggleInfoListener listener) {
            listener.onToggleInfoChanged(infoKey);
        }
    }

    /**
     * Carries the requested toggle name and its info, either of which may be null, to each
     * listener.
     */
    private static class ToggleInfoInvokedTask
            extends BaseEventManager.WeakEventNotifier<ToggleEventNotifier, ITabToggleEventListener> {
        private final String infoKey;
        private final TabToggleInfo toggleInfo;

        @Override
        public void run() {
            ToggleEventNotifier noti = getTarget();
            if (noti == null) {
                return;
            }
            noti.notifyListeners(this);
        }

        private ToggleInfoInvokedTask(
                ToggleEventNotifier target,
                @Nullable String infoName,
                @Nullable TabToggleInfo tabToggleInfo
        ) {
            super(target);
            infoKey = infoName;
            toggleInfo = tabToggleInfo;
        }

        @Override
        public void notifyListener(@NonNull ITabToggleEventListener listener) {
            listener.onGetToggleInfoInvoked(infoKey, toggleInfo);
        }
    }
}
