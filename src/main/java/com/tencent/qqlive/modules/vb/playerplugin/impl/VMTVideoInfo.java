/*
 * Describes one playback request: a fixed VideoAsset plus definition, payment, report and scene
 * fields, and several maps of extra, config, request, proxy and ad parameters. The asset getters
 * read straight through to vmtAsset. update merges another instance into this one in place: it
 * updates the asset's data and overwrites scalar fields, but adds map entries rather than
 * replacing the maps.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VMTVideoInfo {

    private static final String TAG = "VMTVideoInfo";

    /**
     * normal mode.
     */
    public static final String PLAY_MODE_NORMAL = "NORMAL";

    /**
     * Final, and dereferenced by each asset getter and by update, so it must be non-null.
     */
    public final VideoAsset vmtAsset;//播放的视频信息
    /**
     * 清晰度列表。
     */
    public List<VMTDefinition> definitions;
    /**
     * 当前播放的清晰度，VMTDefinition
     */
    public VMTDefinition definition;
    public int definitionSource;
    public boolean needCharge;//当前播放的清晰度是否需要付费
    public boolean isPugc;
    private boolean autoPlay;
    public int bizId;
    public String scene;
    public int logoScene;
    public String reportFlowId;
    /**
     * 视频类型
     */
    public long videoType;
    public int payState;//视频付费状态
    /**
     * 片头时长，毫秒。
     */
    public long videoSkipStartMs;
    /**
     * 片尾时长，毫秒。
     */
    public long videoSkipEndMs;
    public String playMode = PLAY_MODE_NORMAL;
    /**
     * 指定的播放位置。
     */
    public long appointedSkipStartMs = -1;
    /**
     * 指定的播放结束位置。
     */
    public long appointedSkipEndMs = -1;

    /**
     * The maps are final, so their contents change only by mutation, which is how update merges
     * into them.
     */
    public final Map<String, String> extraInfoMap = new HashMap<>();
    public final Map<String, String> configMap = new HashMap<>();
    public final Map<Integer, Object> realTimeInfoMap = new HashMap<>();
    /**
     * 请求参数。
     */
    public final Map<String, String> extraRequestParamsMap = new HashMap<>();

    public final Map<String, String> proxyExtraMap = new HashMap<>();

    public final Map<String, String> adReportInfoMap = new HashMap<>();


    public final Map<String, String> adRequestParamMap = new HashMap<>();

    public final TVKProperties reportMap = new TVKProperties();
    public final TVKProperties newReportMap = new TVKProperties();
    public AdParams adParams;

    public VMTVideoInfo(VideoAsset vmtAsset) {
        this.vmtAsset = vmtAsset;
    }

    public String getCid() {
        return vmtAsset.cid;
    }

    public String getFilePath() {
        return vmtAsset.filePath;
    }

    /**
     * 直播频道的ID
     */
    public String getLid() {
        return vmtAsset.lid;
    }

    /**
     * @return 播放视频类型
     */
    public int getPlayType() {
        return vmtAsset.playType;
    }

    @Deprecated
    public String getProgramId() {
        return vmtAsset.programId;
    }

    @Deprecated
    public String getStreamId() {
        return vmtAsset.streamId;
    }

    public String getVid() {
        return vmtAsset.vid;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Deprecated
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Null input is logged and ignored. The asset is updated in place through its own update
     * method, and autoPlay and eight scalar fields are overwritten. definitions, definition,
     * definitionSource, playMode, the skip and appointed positions, and adParams are not copied
     * and keep their current values.
     */
    public void update(VMTVideoInfo newVideoInfo) {
        if (newVideoInfo == null) {
            VMTPlayerLogger.e(TAG, "update,newVideoInfo is null!");
            return;
        }
        vmtAsset.update(newVideoInfo.vmtAsset);
        this.setAutoPlay(newVideoInfo.isAutoPlay());

        this.scene = newVideoInfo.scene;
        this.bizId = newVideoInfo.bizId;
        this.needCharge = newVideoInfo.needCharge;
        this.payState = newVideoInfo.payState;
        this.isPugc = newVideoInfo.isPugc;
        this.logoScene = newVideoInfo.logoScene;
        this.reportFlowId = newVideoInfo.reportFlowId;
        this.videoType = newVideoInfo.videoType;

        // Each HashMap merges: keys found only in this object stay, and shared keys take the new
        // value. For example, {a=1, b=2} merged with {b=3} becomes {a=1, b=3}. A key can be
        // removed only by editing the map directly.
        this.extraInfoMap.putAll(newVideoInfo.extraInfoMap);
        this.configMap.putAll(newVideoInfo.configMap);
        this.realTimeInfoMap.putAll(newVideoInfo.realTimeInfoMap);
        this.extraRequestParamsMap.putAll(newVideoInfo.extraRequestParamsMap);
        this.proxyExtraMap.putAll(newVideoInfo.proxyExtraMap);
        this.adReportInfoMap.putAll(newVideoInfo.adReportInfoMap);
        this.adRequestParamMap.putAll(newVideoInfo.adRequestParamMap);
        // The two TVKProperties report objects take the other instance's entries through their own
        // putAll.
        this.reportMap.putAll(newVideoInfo.reportMap);
        this.newReportMap.putAll(newVideoInfo.newReportMap);
    }
}
