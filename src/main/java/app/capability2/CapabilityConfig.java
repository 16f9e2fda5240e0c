/*
 * Keeps a volatile on/off flag for codec capability checks, set by start and stop, and a
 * ConcurrentHashMap from codec type to capability level. getVideoCodecCapabilityMap returns the
 * live map itself, so callers change it directly.
 */
package app.capability2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地的视频解码能力配置：编码类型到能力等级的映射，以及能力检测是否开启。
 */
class CapabilityConfig {
    private final Map<Integer, Integer> videoCodecCapabilityMap = new ConcurrentHashMap<>();
    private volatile boolean enabled;

    boolean isEnabled() {
        return enabled;
    }

    void start() {
        enabled = true;
    }

    void stop() {
        enabled = false;
    }

    Map<Integer, Integer> getVideoCodecCapabilityMap() {
        return videoCodecCapabilityMap;
    }
}
