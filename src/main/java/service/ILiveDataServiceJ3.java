/*
 * Builds TVKPlayerVideoInfo objects from a VMTVideoInfo for the three ways a video is opened. Each
 * public method starts from create, which passes the play type, vid and cid to the constructor and
 * copies all six maps into the new object. The on-demand variant then adds the VR and quick-play
 * flags as config strings, and the XML variant sets the asset.
 */
package service;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;

/**
 * 由 VMTVideoInfo 生成交给播放器的 TVKPlayerVideoInfo（外链、点播、XML 资源三种打开方式）。
 */
public final class ILiveDataServiceJ3 {
    public static final String CONFIG_VR = "vr_mode";
    public static final String CONFIG_QUICK_PLAY = "quick_play";

    private ILiveDataServiceJ3() {
    }

    public static TVKPlayerVideoInfo createUrlVideoInfo(VMTVideoInfo videoInfo) {
        return create(videoInfo);
    }

    public static TVKPlayerVideoInfo createVodVideoInfo(boolean isVRMode, VMTVideoInfo videoInfo, boolean quickPlay) {
        TVKPlayerVideoInfo info = create(videoInfo);
        // The flags are stored as the text "true" or "false", added after the entries copied from
        // the source config map.
        info.addConfigMap(CONFIG_VR, String.valueOf(isVRMode));
        info.addConfigMap(CONFIG_QUICK_PLAY, String.valueOf(quickPlay));
        return info;
    }

    public static TVKPlayerVideoInfo createXmlAssetVideoInfo(VMTVideoInfo videoInfo) {
        TVKPlayerVideoInfo info = create(videoInfo);
        // videoInfo.vmtAsset must be non-null here, or this line throws NullPointerException.
        info.setAsset(videoInfo.vmtAsset.xmlAsset);
        return info;
    }

    private static TVKPlayerVideoInfo create(VMTVideoInfo videoInfo) {
        TVKPlayerVideoInfo info = new TVKPlayerVideoInfo(videoInfo.getPlayType(), videoInfo.getVid(), videoInfo.getCid());
        info.getConfigMap().putAll(videoInfo.configMap);
        info.getExtraRequestParamsMap().putAll(videoInfo.extraRequestParamsMap);
        info.getProxyExtraMap().putAll(videoInfo.proxyExtraMap);
        info.getAdReportInfoMap().putAll(videoInfo.adReportInfoMap);
        info.getAdRequestParamMap().putAll(videoInfo.adRequestParamMap);
        info.getReportInfoProperties().putAll(videoInfo.reportMap);
        return info;
    }
}
