/*
 * Adapts a Function to Observer, so each observed info value, null included, is passed to the
 * function and the result discarded.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Function;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Observer;

/**
 * 观察Function，每次info变化会执行一次function(info)
 */
class FunctionObserver<T, R> implements Observer<T> {

    private final Function<T, R> function;

    FunctionObserver(Function<T, R> function) {
        this.function = function;
    }

    @Override
    public void onObserved(T param) {
        function.apply(param);
    }
}
