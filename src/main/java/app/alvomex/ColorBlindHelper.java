/*
 * Keeps colour-blind correction state in static fields shared by all players: one effect object
 * and the last chosen mode, which survives switching videos. switchColorBlindMode either adds the
 * effect, with its mode set, to the host's processor and connects it, or removes it for "DEFAULT".
 * setColorBlindMode2 only records the mode, and getColorBlindMode reads it back.
 */
package app.alvomex;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKVideoFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKColorBlindnessFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVideoFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.TVKVideoFxType;

/**
 * 屏幕视觉矫正类
 */
public class ColorBlindHelper {
    private static ITVKVideoFx colorBlindFx;
    private static String colorBlindMode = "DEFAULT";

    /**
     * 切换屏幕视觉矫正模式
     */
    public static void switchColorBlindMode(PostProcessorHost host, String colorType) {
        // Any exception, including one from a null colorType, is caught and printed, so callers
        // never see a failure.
        try {
            if( host == null ) return;
            ITVKVideoFxProcessor process = host.getAlvoMexProcessor();
            if (process == null) {
                return;
            }
            if (colorType.equals("DEFAULT")) {
                process.removeFx(colorBlindFx);
            } else {
                process.addFxModel(obtainColorBlindFx(colorType));
                host.connectPostProcessor(process);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存当前色盲模式
     *
     * @param mode
     */
    public static void setColorBlindMode2(String mode) {
        colorBlindMode = mode;
    }

    /**
     * 获取屏幕视觉矫正特效实例
     */
    private static ITVKVideoFx obtainColorBlindFx(String mode) {
        // Created once and shared by every host, so each call overwrites the mode on the same
        // object.
        if (colorBlindFx == null) {
            colorBlindFx = TVKSDKMgr.getProxyFactory().createAlvoMex(TVKVideoFxType.EFFECT_COLOR_BLINDNESS);
        }
        ITVKVideoFx ret = colorBlindFx;
        // The mode is set only if the factory returned the colour-blindness interface; the effect
        // is returned either way.
        if (ret instanceof ITVKColorBlindnessFx) {
            ((ITVKColorBlindnessFx) ret).setColorBlindMode(mode);
        }
        return colorBlindFx;
    }

    /**
     * 获取当前色盲模式
     * 切换视频后还是保留之前的色盲模式
     */
    public static String getColorBlindMode() {
        // A null or empty stored mode comes back as "DEFAULT", so callers can safely call equals
        // on the result.
        if (TextUtils.isEmpty(colorBlindMode)) {
            return "DEFAULT";
        }
        return colorBlindMode;
    }
}
