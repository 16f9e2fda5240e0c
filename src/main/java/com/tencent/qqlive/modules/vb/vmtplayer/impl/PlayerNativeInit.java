/*
 * Loads the native library "native-ytlib" once, when the class is first initialized. `init` reads
 * the supplied stream fully into a Base64 string and stores it, with the secret, in static fields.
 * It then creates a PlayerEngine and starts it with the application context and its package name.
 * `verify` passes the stored string and secret to YTCommonInterface, then returns true when
 * YT.op() returns 0, or otherwise when the engine's check passes. `init` must run before `verify`,
 * which reads the static fields and the engine.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import android.app.Application;
import android.util.Base64;

import com.tencent.svpplayer.YTCommonInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import engine.PlayerEngine;

class PlayerNativeInit {

    private static PlayerEngine engine;

    private static String streamBase64;
    private static String appSecret;
    static {
        System.loadLibrary("native-ytlib");
    }


    public static void init(InputStream in,String secret) {
        // Any exception from encoding is printed and swallowed, so startup continues and
        // streamBase64 keeps its previous value, which is null on the first call.
        try {
            streamBase64 = encodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        appSecret = secret;
        engine = new PlayerEngine();
        String pkg = VMTPlayerInitConfig.getAppContext().getPackageName();
        // The cast requires the context returned by VMTPlayerInitConfig to be the Application
        // itself.
        engine.start((Application) VMTPlayerInitConfig.getAppContext(), pkg);
    }

    public static boolean verify() {
        YTCommonInterface.a(streamBase64, appSecret);
        // Short-circuit evaluation means engine.check() is called only when YT.op() returns a
        // non-zero value.
        return YT.op() == 0 || engine.check();
    }

    private static String encodeStream(InputStream inputStream) {
        byte[] inBytes = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] a_return = new byte[100];
            // Reads in 100-byte chunks until a read returns 0 or -1; for example, a 250-byte
            // stream is read as 100, 100 and 50 bytes, then -1 ends the loop.
            int succ_len = inputStream.read(a_return, 0, a_return.length);
            while (succ_len > 0) {
                out.write(a_return, 0, succ_len);
                succ_len = inputStream.read(a_return, 0, a_return.length);
            }
            inBytes = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here on every path, so the caller's stream is consumed and
            // closed by init.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // NO_WRAP keeps the whole encoding on one line, with no line breaks.
        return Base64.encodeToString(inBytes, Base64.NO_WRAP);
    }
}
