/*
 * Stand-in for the TVK video SDK internals (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had
 * here): only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.player.message;

/**
 * Maps the asset player's message codes to the media player's info codes; codes that need no mapping pass through.
 */
public final class TVKAssetPlayerMsgMap {
    private TVKAssetPlayerMsgMap() {
    }

    public static int convertToPlayerMsg(int assetMsg) {
        return assetMsg;
    }
}
