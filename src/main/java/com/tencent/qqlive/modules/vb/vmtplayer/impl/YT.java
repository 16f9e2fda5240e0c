/*
 * Two static native methods; bodies are native code, no Java state.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class YT {

    public static native int op();

    public static native boolean def();
}
