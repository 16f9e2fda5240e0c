/*
 * Stand-in for the TVK video SDK internals (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had
 * here): only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.logic;

import android.os.Looper;

/**
 * The SDK's player manager: a named object bound to the looper its calls run on.
 */
public class TVKPlayerManager {
    private final String mTag;
    private final Looper mLooper;

    public TVKPlayerManager(String tag, Looper looper) {
        mTag = tag;
        mLooper = looper;
    }

    public String getTag() {
        return mTag;
    }

    public Looper getLooper() {
        return mLooper;
    }
}
