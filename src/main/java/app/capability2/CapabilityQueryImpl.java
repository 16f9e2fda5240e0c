/*
 * Answers player capability queries through one eagerly created instance. The HEVC level is
 * delegated to CapabilityManager with codec type 1. The suggested format is found by building a
 * fresh video info for the play type, asking TVKFormatIDChooser for a format ID, and mapping that
 * ID through a video or audio table. Colour management and blur support are delegated to their
 * utility classes, while sync-track support depends on the native library, the API level and a
 * model blocklist.
 */
package app.capability2;

import android.os.Build;

import com.tencent.qqlive.tvkplayer.api.ITVKCapabilityQuery;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.strategy.TVKFormatIDChooser;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.core.common.TPNativeLibraryLoader;

import app.blur.GaussianBlurConfig;
import app.render.RenderColorUtil;

public class CapabilityQueryImpl implements ITVKCapabilityQuery {
    private static final ITVKCapabilityQuery instance = new CapabilityQueryImpl();

    private CapabilityQueryImpl() {
    }

    public static ITVKCapabilityQuery getInstance() {
        return instance;
    }

    @Override
    public int getHevcLv() {
        return CapabilityManager.getInstance().getVideoCodecPlayerLevel(1);
    }

    @Override
    public int getSuggestVideoFormat(int playType) {
        // Only play types 1 and 2 are handled; any other type returns 0 without calling the
        // chooser.
        if (playType == 2 || playType == 1) {
            // The new info has only its play type set, so the chooser decides from that alone.
            TVKPlayerVideoInfo videoInfo = new TVKPlayerVideoInfo();
            videoInfo.setPlayType(playType);
            int videoFormat = TVKFormatIDChooser.chooseFormatID(videoInfo);
            int suggestFormat = 0;
            // Type 2 uses the video table and type 1 the audio table; for example, chooser ID 3
            // with playType 2 yields 2.
            if (playType == 2) {
                suggestFormat = mapVideoFormat(videoFormat);
            } else if (playType == 1) {
                suggestFormat = mapAudioFormat(videoFormat);
            }
            return suggestFormat;
        }
        return 0;
    }

    @Override
    public boolean isSupportRenderColorManagement() {
        return RenderColorUtil.isColorManagementSupported();
    }

    @Override
    public boolean isSuppportGaussianBlurVideoOverlayEffect() {
        return GaussianBlurConfig.getInstance().isSupported();
    }

    @Override
    public boolean isSyncVideoTrackSupport() {
        // Both conditions must hold, a loaded native library and an SDK level at or above the
        // configured minimum, or the answer is false.
        if (TPNativeLibraryLoader.isLibLoaded() && Build.VERSION.SDK_INT >= TVKMediaPlayerConfig.PlayerConfig.sync_player_low_api) {
            // 机型在黑名单中时不支持多播放器同步
            return !RenderColorUtil.isModelInList(TVKMediaPlayerConfig.PlayerConfig.sync_no_support_model, "多播放器同步黑名单");
        }
        return false;
    }

    /**
     * Any ID not listed maps to 0, the same value returned for an unsupported play type.
     */
    private int mapVideoFormat(int videoFormat) {
        switch (videoFormat) {
            case 1:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The audio results 4 and 5 do not overlap the video results 1 to 3, so callers can tell them
     * apart.
     */
    private int mapAudioFormat(int videoFormat) {
        switch (videoFormat) {
            case 1:
                return 4;
            case 2:
                return 5;
            default:
                return 0;
        }
    }
}
