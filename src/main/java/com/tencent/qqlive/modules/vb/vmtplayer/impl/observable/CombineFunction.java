/*
 * Composes two mappings into one: apply runs the first mapping on the input and passes its result
 * to the second, returning null at once if the first mapping yields null.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.observable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 复合函数
 */
public class CombineFunction<T, K, R> implements Function<T, R> {
    private final Function<T, K> function1;
    private final Function<K, R> function2;

    public CombineFunction(@NonNull Function<T, K> function1, @NonNull Function<K, R> function2) {
        this.function1 = function1;
        this.function2 = function2;
    }

    @Nullable
    @Override
    public R apply(@NonNull T obj) {
        K data = function1.apply(obj);
        return data == null ? null : function2.apply(data);
    }
}
