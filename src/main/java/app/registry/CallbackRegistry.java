/*
 * Keeps one MonetCallback per key in a static ConcurrentHashMap shared by all threads.
 */
package app.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.callback.MonetCallback;

/**
 * 按名称登记的回调表；同名再次登记时替换旧的。
 */
public final class CallbackRegistry {
    private static final Map<String, MonetCallback> CALLBACKS = new ConcurrentHashMap<>();

    private CallbackRegistry() {
    }

    public static void register(String key, MonetCallback callback) {
        // A null callback removes the key instead, because ConcurrentHashMap rejects null values.
        // A null key throws NullPointerException on either path.
        if (callback == null) {
            CALLBACKS.remove(key);
        } else {
            CALLBACKS.put(key, callback);
        }
    }
}
