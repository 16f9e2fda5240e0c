/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

import java.util.HashMap;
import java.util.Map;

/**
 * What to play: the video id or URL, its play type and the request, report and proxy parameters.
 */
public class TVKPlayerVideoInfo {
    public static final int PLAYER_TYPE_ONLINE_VOD = 2;
    public static final int PLAYER_TYPE_LIVE = 1;

    private int mPlayType = PLAYER_TYPE_ONLINE_VOD;
    private String mVid;
    private String mCid;
    private ITVKAsset mAsset;
    private Object mExtraObject;
    private final Map<String, String> mConfigMap = new HashMap<>();
    private final Map<String, String> mExtraRequestParamsMap = new HashMap<>();
    private final Map<String, String> mAdReportInfoMap = new HashMap<>();
    private final Map<String, String> mProxyExtraMap = new HashMap<>();
    private final Map<String, String> mAdRequestParamMap = new HashMap<>();
    private final TVKProperties mReportInfoProperties = new TVKProperties();

    public TVKPlayerVideoInfo() {
    }

    public TVKPlayerVideoInfo(int playType, String vid, String cid) {
        mPlayType = playType;
        mVid = vid;
        mCid = cid;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    public String getVid() {
        return mVid;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public String getCid() {
        return mCid;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public ITVKAsset getAsset() {
        return mAsset;
    }

    public void setAsset(ITVKAsset asset) {
        mAsset = asset;
    }

    public Object getExtraObject() {
        return mExtraObject;
    }

    public void setExtraObject(Object extraObject) {
        mExtraObject = extraObject;
    }

    public Map<String, String> getConfigMap() {
        return mConfigMap;
    }

    public void addConfigMap(String key, String value) {
        mConfigMap.put(key, value);
    }

    public Map<String, String> getExtraRequestParamsMap() {
        return mExtraRequestParamsMap;
    }

    public Map<String, String> getAdReportInfoMap() {
        return mAdReportInfoMap;
    }

    public Map<String, String> getProxyExtraMap() {
        return mProxyExtraMap;
    }

    public Map<String, String> getAdRequestParamMap() {
        return mAdRequestParamMap;
    }

    public TVKProperties getReportInfoProperties() {
        return mReportInfoProperties;
    }
}
