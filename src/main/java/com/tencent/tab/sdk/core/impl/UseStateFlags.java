/*
 * Three one-way lifecycle flags: init, start and stop. Each flag can only be set and is never
 * cleared, so once stop is marked, use never resumes.
 */
package com.tencent.tab.sdk.core.impl;

import java.util.concurrent.atomic.AtomicBoolean;

final class UseStateFlags {

    /**
     * 是否已经调用过数据初始化
     */
    private final AtomicBoolean initCalled;

    /**
     * 是否已经调用过数据使用
     */
    private final AtomicBoolean startCalled;

    /**
     * 是否已经调用过数据停止使用
     */
    private final AtomicBoolean stopCalled;


    UseStateFlags() {
        this.initCalled = new AtomicBoolean(false);
        this.startCalled = new AtomicBoolean(false);
        this.stopCalled = new AtomicBoolean(false);
    }

    boolean isInitCalled() {
        return initCalled.get();
    }

    boolean isStartCalled() {
        return startCalled.get();
    }

    boolean isStopCalled() {
        return stopCalled.get();
    }

    boolean isInitAndNotStopped() {
        return isInitCalled() && !isStopCalled();
    }

    /**
     * This is true only when init and start are both marked and stop is not, in whichever order
     * init and start happened. The three reads are separate, so callers that need a consistent
     * answer synchronize on this object.
     */
    boolean isUsing() {
        return isInitCalled() && isStartCalled() && !isStopCalled();
    }

    void markInitCalled() {
        initCalled.set(true);
    }

    void markStartCalled() {
        startCalled.set(true);
    }

    void markStopCalled() {
        stopCalled.set(true);
    }
}
