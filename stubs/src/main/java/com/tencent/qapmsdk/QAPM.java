// Stand-in for the QAPM APM SDK's facade (an APM service, not rebuilt here): keeps the properties the app sets and
// the scenes it begins, and measures nothing.
package com.tencent.qapmsdk;

import java.util.HashMap;
import java.util.Map;

public class QAPM {
    public static final int LevelInfo = 3;
    public static final int ModeStable = 1;

    private static final Map<Integer, Object> properties = new HashMap<>();
    private static final Map<String, Integer> scenes = new HashMap<>();

    public static synchronized boolean setProperty(int key, Object value) {
        properties.put(key, value);
        return true;
    }

    public static synchronized Object getProperty(int key) {
        return properties.get(key);
    }

    public static synchronized boolean beginScene(String scene, int mode) {
        scenes.put(scene, mode);
        return true;
    }
}
