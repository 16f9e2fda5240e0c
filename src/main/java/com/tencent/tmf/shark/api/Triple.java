/*
 * Holds three final values; push listeners return one as push id, answer command and answer.
 */
package com.tencent.tmf.shark.api;

/** Three values. */
public class Triple<F, S, T> {
    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
