/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

public class TVKXmlAsset implements ITVKAsset {
    public static final int ASSET_TYPE_XML = 1;

    private String mXml;

    public String getXml() {
        return mXml;
    }

    public void setXml(String xml) {
        mXml = xml;
    }

    @Override
    public int getAssetType() {
        return ASSET_TYPE_XML;
    }
}
