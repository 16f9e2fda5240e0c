/*
 * Mutable record of where a video comes from. update copies every field from another asset, so one
 * instance can be reused.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.modules.vb.playerplugin.impl.asset.VMTXMLAsset;

/**
 * 要播放的视频来源。外链播放（playType 5）的地址存放在 vid 中，本地播放（playType 4）的路径存放在 filePath 中。
 */
public class VideoAsset {
    public String vid;
    public String cid;
    public String lid;
    public int playType;
    public String filePath;
    public String programId;
    public String streamId;
    public String adRequestInfo;
    /**
     * filePath 是一个文件描述符（整数）时为 true。
     */
    public boolean usePfd;
    public VMTXMLAsset xmlAsset;

    /**
     * 用另一个来源的内容覆盖本来源。
     */
    public void update(VideoAsset asset) {
        // A null source leaves every field unchanged.
        if (asset == null) {
            return;
        }
        vid = asset.vid;
        cid = asset.cid;
        lid = asset.lid;
        playType = asset.playType;
        filePath = asset.filePath;
        programId = asset.programId;
        streamId = asset.streamId;
        adRequestInfo = asset.adRequestInfo;
        usePfd = asset.usePfd;
        // Copies the reference, so both assets share one VMTXMLAsset afterwards; the copied
        // strings are immutable, so sharing them is harmless.
        xmlAsset = asset.xmlAsset;
    }
}
