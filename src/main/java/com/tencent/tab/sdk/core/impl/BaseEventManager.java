/*
 * Base for objects that route events of one enum type to per-type dispatchers and run notification
 * work through the injected thread implementation. The constructor takes the logger and thread
 * from the injector, creates an empty EnumMap for the subclass's event enum and lets initNotifiers
 * fill it. getNotifier then looks dispatchers up by type. The setting is replaced through
 * updateSetting and is read for every log line.
 */
package com.tencent.tab.sdk.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

import java.util.EnumMap;

abstract class BaseEventManager<Setting extends SdkSetting,
        DependInjector extends TabDependInjector,
        EventType extends Enum<EventType>> {

    protected Setting setting;
    private final ITabLog logger;

    protected final DependInjector dependInjector;
    protected final ITabThread thread;

    /**
     * Filled only by initNotifiers during construction; for event types it skips, getNotifier
     * returns null, just as it does for a null type.
     */
    private final EnumMap<EventType, EventDispatcher> notifiers;
    private final Class<EventType> eventClass;

    protected abstract Class<EventType> getEventClass();

    protected abstract void initNotifiers(EnumMap<EventType, EventDispatcher> notifiers);

    @Nullable
    protected EventDispatcher getNotifier(@Nullable EventType eventType) {
        return eventType == null ? null : notifiers.get(eventType);
    }

    /**
     * getEventClass and initNotifiers are called here, before subclass fields are initialized.
     */
    protected BaseEventManager(@NonNull Setting setting, @NonNull DependInjector dependInjector) {
        this.setting = setting;
        this.dependInjector = dependInjector;
        this.logger = dependInjector.getLogImpl();
        this.thread = dependInjector.getThreadImpl();
        this.eventClass = getEventClass();
        this.notifiers = new EnumMap<>(this.eventClass);
        initNotifiers(notifiers);
    }

    void updateSetting(@NonNull Setting setting) {
        this.setting = setting;
        logInfo("updateSetting-----finish");
    }

    protected abstract String getTag();

    protected void logInfo(@NonNull String message) {
        if (this.logger == null) {
            return;
        }
        logger.i(getTag(), LogMessageFormatter.buildLogMessage(setting.getEnvironment(), setting.getAppKey(), setting.getAppId()
                , setting.getUserId(), message));
    }

    /**
     * Without a thread implementation the task is dropped, not run inline.
     */
    protected void postTask(@Nullable Runnable task) {
        if (this.thread == null) {
            return;
        }
        thread.execNotifyTask(task);
    }

    /**
     * Pairs a weakly held dispatcher with the EventTask callback, so a queued notification does
     * not keep the dispatcher reachable; subclasses get the dispatcher back through getTarget,
     * which may return null.
     */
    protected abstract static class WeakEventNotifier<EventNotifier extends EventDispatcher<EventListener>, EventListener>
            extends WeakRefRunnable<EventNotifier>
            implements EventTask<EventListener> {

        protected WeakEventNotifier(@NonNull EventNotifier fixedAfterHitDataListenerNotifier) {
            super(fixedAfterHitDataListenerNotifier);
        }
    }
}
