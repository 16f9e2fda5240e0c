/*
 * Delivers delayed roll messages to a callback through a Handler bound to the injected data-roll
 * looper, or to the main looper when none is given. sendRollMessageDelayed queues a message only
 * when real-time polling was enabled at construction and the roller is using. handleRollMessage
 * checks the using state again and passes the message's what to the callback. The handler's link
 * to the roller and the roller's link to the callback are both weak, and stopUse cancels every
 * pending message.
 */
package com.tencent.tab.sdk.core.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

import java.lang.ref.WeakReference;

abstract class DataRoller<Setting extends SdkSetting, DependInjector extends TabDependInjector, ComponentContext extends BaseDataStore<Setting, DependInjector, EventType, EventManager, DataType, DataKey, Data>, EventType extends Enum<EventType>, EventManager extends BaseEventManager<Setting, DependInjector, EventType>, DataType extends Enum<DataType>, DataKey, Data> {
    private final DependInjector injector;
    protected final ITabThread thread;
    private final boolean autoPoll;
    private final EventManager eventManager;
    private final UseStateFlags useState;
    private final ITabLog log;

    protected final Setting setting;

    private final Handler rollHandler;

    private final WeakReference<RollCallback> callbackRef;

    interface RollCallback {
        void onRoll(int rollType);
    }

    /**
     * Static, with a weak roller reference, so a queued message keeps only the handler reachable
     * and not the roller; once the roller is collected, delivery does nothing.
     */
    private static class RollHandler<Setting extends SdkSetting, DependInjector extends TabDependInjector, ComponentContext extends BaseDataStore<Setting, DependInjector, EventType, EventManager, DataType, DataKey, Data>, EventType extends Enum<EventType>, EventManager extends BaseEventManager<Setting, DependInjector, EventType>, DataType extends Enum<DataType>, DataKey, Data, Roller extends DataRoller<Setting, DependInjector, ComponentContext, EventType, EventManager, DataType, DataKey, Data>> extends Handler {
        private final WeakReference<Roller> rollerRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            DataRoller dataRoller = this.rollerRef.get();
            if (dataRoller == null) {
                return;
            }
            dataRoller.handleRollMessage(msg.what);
        }

        private RollHandler(Looper looper, Roller roller) {
            super(looper);
            this.rollerRef = new WeakReference<>(roller);
        }
    }

    protected abstract String getTag();

    void cancelRoll() {
        // A null token removes every pending message and callback on this handler, whatever its
        // what value.
        this.rollHandler.removeCallbacksAndMessages(null);
    }

    protected void logInfo(String msg) {
        if (this.log == null) {
            return;
        }
        this.log.i(getTag(), LogMessageFormatter.format(this.setting.getEnvironment(), this.setting.getAppKey(), this.setting.getAppId(), this.setting.getUserId(), msg));
    }

    /**
     * Falls back to the main looper when no thread implementation or no data-roll looper is
     * injected, and rolls then run on the main thread.
     */
    private Looper getRollLooper() {
        if (this.thread == null) {
            return Looper.getMainLooper();
        }
        Looper dataRollLooper = this.thread.getDataRollLooper();
        return dataRollLooper == null ? Looper.getMainLooper() : dataRollLooper;
    }

    protected DataRoller(Setting setting, DependInjector dependInjector, ComponentContext tabComponentContext, RollCallback rollCallback) {
        this.setting = setting;
        this.injector = dependInjector;
        this.log = dependInjector.getLogImpl();
        this.thread = dependInjector.getThreadImpl();
        this.eventManager = tabComponentContext.getEventManager();
        this.useState = new UseStateFlags();
        // Read once, so changing the setting later does not turn polling on or off for this
        // roller.
        this.autoPoll = setting.isRealTimeEnabled();
        this.rollHandler = new RollHandler(getRollLooper(), this);
        this.callbackRef = new WeakReference<>(rollCallback);
    }

    void initUse() {
        synchronized (this.useState) {
            if (this.useState.isInitCalled()) {
                logInfo("initUse-----return by isCalledInitUse");
                return;
            }
            this.useState.markInitCalled();
            logInfo("initUse-----finish");
        }
    }

    protected boolean isUsing() {
        return this.useState.isUsing();
    }

    void startUse() {
        synchronized (this.useState) {
            if (this.useState.isStartCalled()) {
                logInfo("startUse-----return by isCalledStartUse");
                return;
            }
            this.useState.markStartCalled();
            logInfo("startUse-----finish");
        }
    }

    void stopUse() {
        synchronized (this.useState) {
            if (this.useState.isStopCalled()) {
                logInfo("stopUse-----return by isCalledStopUse");
                return;
            }
            // Pending rolls are cancelled before the stop flag is set.
            cancelRoll();
            this.useState.markStopCalled();
            logInfo("stopUse-----finish");
        }
    }

    void sendRollMessageDelayed(int rollMessage, long delayMillis) {
        // Both skip paths only log, and the caller cannot tell that nothing was queued; with
        // polling disabled, DataManager's roll loop never begins.
        if (!this.autoPoll) {
            logInfo("sendRollMessageDelayed-----return by is not auto poll");
        } else if (!isUsing()) {
            logInfo("sendRollMessageDelayed-----return by is not using");
        } else {
            this.rollHandler.sendMessageDelayed(this.rollHandler.obtainMessage(rollMessage), delayMillis);
            logInfo("sendRollMessageDelayed-----delayMillis = " + delayMillis);
        }
    }

    void handleRollMessage(int rollMessage) {
        // Runs on the roll looper's thread; checking the using state at delivery covers messages
        // queued before that state changed.
        if (!isUsing()) {
            logInfo("callBackOnHandleRollMessage-----return by is not using");
            return;
        }
        RollCallback rollCallback = this.callbackRef.get();
        if (rollCallback == null) {
            return;
        }
        rollCallback.onRoll(rollMessage);
    }
}
