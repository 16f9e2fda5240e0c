/*
 * Process-wide static holders that PushRegistrar.init fills and that other push classes read.
 */
package com.tencent.tmf.push.impl;

import android.content.Context;

import com.tencent.tmf.shark.api.IShark;

public class SharedPushState {
    public static Context context;

    static IShark shark;
}
