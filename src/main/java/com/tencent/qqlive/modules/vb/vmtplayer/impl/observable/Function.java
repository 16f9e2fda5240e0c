/*
 * Single-method mapping from a non-null input to a possibly null result.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.observable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 映射函数
 */
public interface Function<T, R> {
    @Nullable
    R apply(@NonNull T obj);
}
