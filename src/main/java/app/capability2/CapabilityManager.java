/*
 * Resolves per-codec capability levels for the player. The level for a codec type comes first from
 * an app-supplied customized capability map, then from the local CapabilityConfig map if the
 * caller's flag allows it, and is 1 otherwise. getVideoCodecPlayerLevel turns that level into the
 * reported value. For type 1 this is a configured hevclv or a table value, for type 4 a configured
 * vvc_level can be returned, and otherwise it is a bit mask. One lazily created instance holds the
 * config and the customized capability, and setCustomizedCapability affects every later lookup.
 */
package app.capability2;

import com.tencent.qqlive.tvkplayer.api.ITVKCustomizedCapability;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import app.log.Logger2;

public class CapabilityManager {
    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * ensures it is constructed only once across threads.
     */
    private static class InstanceHolder {
        private static final CapabilityManager instance = new CapabilityManager();
    }

    private CapabilityConfig capabilityConfig = null;
    /**
     * Null until setCustomizedCapability is called; while null, only the local config map is
     * consulted.
     */
    private ITVKCustomizedCapability customizedCapability = null;

    public static CapabilityManager getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isEnabled() {
        return capabilityConfig.isEnabled();
    }

    public void start() {
        capabilityConfig.start();
    }

    public void stop() {
        capabilityConfig.stop();
    }

    private CapabilityManager() {
        capabilityConfig = new CapabilityConfig();
    }

    public void setCustomizedCapability(ITVKCustomizedCapability customizedCapability) {
        this.customizedCapability = customizedCapability;
    }

    public int getVideoCodecPlayerLevel(final int type) {
        int levelValue = 1;
        switch (type) {
            case 1:
                int level = getVideoCodecCapability(type, TVKMediaPlayerConfig.PlayerConfig.is_use_hevc);
                // 配置文件指定了等级时优先使用
                if (level != 1 && TVKMediaPlayerConfig.PlayerConfig.hevclv > 0) {
                    Logger2.info("TVKCapabilityMgr",
                            "[getHevcLevel] Set HEVC level from config: " + TVKMediaPlayerConfig.PlayerConfig.hevclv);
                    return TVKMediaPlayerConfig.PlayerConfig.hevclv;
                }
                // For example, level 4 gives 16, while any level outside 2 to 8, including the
                // default 1, gives 0.
                return mapLevelToValue(level);
            case 2:
                levelValue = getVideoCodecCapability(type, TVKMediaPlayerConfig.PlayerConfig.is_use_asv3_codec);
                break;
            case 4:
                levelValue = getVideoCodecCapability(type, TVKMediaPlayerConfig.PlayerConfig.is_use_vvc);
                final int vvclv = TVKMediaPlayerConfig.PlayerConfig.vvc_level;
                // Unlike hevclv, a vvc_level of 0 is returned as is; only a negative value falls
                // through to the bit mask.
                if (levelValue != 1 && vvclv >= 0) {
                    Logger2.info("TVKCapabilityMgr", "getVideoCodecPlayerLevel, PlayerConfig.vvc_lv = " + vvclv + ", return it");
                    return vvclv;
                }
                break;
            default:
                break;
        }
        // Type 2, type 4 without an override, and unknown types end here; an unknown type keeps
        // levelValue 1, which produces 0.
        return levelToCapabilityBits(levelValue);
    }

    public int getVideoCodecCapability(final int type, final boolean isUseLocalConifg) {
        // 优先使用App自定义能力配置，其次本地配置，都没有时返回1
        final ITVKCustomizedCapability customized = customizedCapability;
        if (customized != null) {
            // A missing key returns null and falls through to the next source, but a stored value
            // is returned even when it is 1.
            final Integer level = customized.getVideoCodecCapabilityMap().get(type);
            if (level != null) {
                return level;
            }
        }
        // The local map is used only when the caller's flag is set; for type 1 that flag is
        // is_use_hevc.
        if (isUseLocalConifg) {
            final Integer level = capabilityConfig.getVideoCodecCapabilityMap().get(type);
            if (level != null) {
                return level;
            }
        }
        return 1;
    }

    @Deprecated
    private static int mapLevelToValue(int level) {
        switch (level) {
            case 2:
                return 6;
            case 3:
                return 11;
            case 4:
                return 16;
            case 5:
                return 21;
            case 6:
                return 26;
            case 7:
                return 28;
            case 8:
                return 33;
            default:
                return 0;
        }
    }

    /**
     * Each threshold adds one more bit: level 3 gives 1, 4 gives 3, 5 gives 7, 6 or above gives
     * 15, and anything below 3 gives 0.
     */
    private static int levelToCapabilityBits(int level){
        int ability = 0;
        if (level >= 3) {
            ability |= 1;
        }
        if (level >= 4) {
        	ability |= 2;
        }
        if (level >= 5) {
        	ability |= 4;
        }
        if (level >= 6) {
        	ability |= 8;
        }
        return ability;
    }
}
