package com.obdalix.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/** Helpers of the signalling code: JSON building, thread checks, transaction ids and gateway ids. */
public final class MELVALINUtils {
    private MELVALINUtils() {
    }

    /** Puts a value, turning the checked JSONException into an unchecked one. */
    public static void jsonPut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** Throws unless the caller runs on the handler's thread. */
    public static void assertIsCurrentThread(Handler handler) {
        if (handler.getLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /** Letters (either case) and digits with equal odds, e.g. "a7Q2" for 4; a length of 0 or less gives "". */
    public static String getStringRandom(int length) {
        Random random = new Random();
        StringBuilder val = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (random.nextInt(2) == 0) {
                int choice = random.nextInt(2) == 0 ? 65 : 97;
                val.append((char) (choice + random.nextInt(26)));
            } else {
                val.append(random.nextInt(10));
            }
        }
        return val.toString();
    }

    /** The gateway's ids are unsigned 64-bit numbers carried as text. */
    public static long stringToUint64(String value) {
        return Long.parseUnsignedLong(value.trim());
    }
}
