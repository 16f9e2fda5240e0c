package com.tencent.tmf.statistics.impl.xlog.formatter.message.object;

/** Turns an object of a type into log text. */
public interface ObjectFormatter<T> {
    String format(T object);
}
