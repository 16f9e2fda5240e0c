/*
 * Process-wide entry point that must initialize once before it hands out the engine factory. It
 * also passes the logger and callback registrations to their holders.
 */
package app.monet;

import android.content.Context;

import app.callback.MonetCallback;
import app.env.MonetEnv;
import app.log.MonetLog;
import app.monet2.MonetFactoryImpl;
import app.registry.CallbackRegistry;
import com.tencent.monet.process.common.MonetNativeLibraryLoader;

public class MonetSdk {
    /**
     * Volatile, and set only while init holds the class lock.
     */
    private static volatile boolean initialized = false;

    /**
     * Returns null until init has succeeded, so callers must check for null.
     */
    public static synchronized EngineFactory getFactory() {
        synchronized (MonetSdk.class) {
            if (!initialized) {
                return null;
            }
            return MonetFactoryImpl.getInstance();
        }
    }

    /**
     * Idempotent: after one success, later calls return true at once. If the native load or
     * environment setup throws UnsupportedOperationException, it is logged and false is returned,
     * so a later call can retry. Other exceptions propagate.
     */
    public static synchronized boolean init(Context context) {
        if (initialized) {
            return true;
        }
        try {
            MonetNativeLibraryLoader.loadLibIfNeeded();
            MonetEnv.init(context);
            initialized = true;
        } catch (UnsupportedOperationException e) {
            MonetLog.log("MonetSDK", "init failed! ex=" + e.toString());
        }
        return initialized;
    }

    public static void setLogger(Logger2 logger) {
        MonetLog.setLogger(logger);
    }

    public static void setCallback(String key, MonetCallback callback) {
        CallbackRegistry.register(key, callback);
    }
}
