/*
 * Base for runnables that reach their target only through a weak reference, so a queued task does
 * not keep the target alive; each run must handle getTarget returning null.
 */
package com.tencent.tab.sdk.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

abstract class WeakRefRunnable<T> implements Runnable {
    private final WeakReference<T> reference;

    @Nullable
    protected T getTarget() {
        return reference.get();
    }

    protected WeakRefRunnable(@NonNull T target) {
        this.reference = new WeakReference<>(target);
    }
}
