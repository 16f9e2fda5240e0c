/*
 * Static predicates that decide whether, and how, screenshots apply to the current playback. Every
 * predicate that takes player info returns false when it is null. isAllowScreenshot combines DRM
 * with the net video info's sshot value. The others test the definition, liveness, DRM or stream
 * ratio. isSelfPlayerAvailable memoizes a single SDK query in two static fields.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot;

import android.content.Context;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;

import app.capability.XmlErrorParser;

public class QMTScreenShotHelper {

    private static boolean sHashCheckSelfPlayer = false;
    private static boolean sSelfPlayerAvailable;

    /**
     * Example: DRM content, missing player info and missing net video info are refused. A non-DRM
     * item with sshot 1 is refused. With sshot 0 or any other value it is allowed, because DRM was
     * already rejected at the first check.
     */
    public static boolean isAllowScreenshot(VMTPlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.isDRM()) {
            return false;
        }
        TVKNetVideoInfo netVideoInfo = playerInfo.getNetVideoInfo();
        if (netVideoInfo == null) {
            return false;
        }
        if (netVideoInfo.getSshot() == 1) {
            return false;
        }
        if (netVideoInfo.getSshot() == 0) {
            return !playerInfo.isDRM();
        }
        return true;
    }

    public static boolean isDolby(VMTPlayerInfo playerInfo) {
        return playerInfo != null && VMTDefinition.DOLBY.equals(playerInfo.getDefinition());
    }

    public static boolean isEncrypt(VMTPlayerInfo playerInfo) {
        return playerInfo != null && playerInfo.isDRM();
    }

    public static boolean isLive(VMTPlayerInfo playerInfo) {
        return playerInfo != null && VMTVideoInfoUtils.isLive(playerInfo.getCurrentVideoInfo());
    }

    public static boolean isLiveHDR(VMTPlayerInfo playerInfo) {
        // isLive already returns false for null, so getDefinition is only reached with non-null
        // player info.
        return isLive(playerInfo) && VMTDefinition.HDR_PLUS.equals(playerInfo.getDefinition());
    }

    public static boolean isSelfPlayerAvailable(Context context) {
        // The first call stores the SDK answer and sets the flag. Later calls return the cached
        // value without querying again, even when given a different context.
        if (!sHashCheckSelfPlayer) {
            sHashCheckSelfPlayer = true;
            sSelfPlayerAvailable = TVKSDKMgr.isSelfPlayerAvailable(context);
        }
        return sSelfPlayerAvailable;
    }

    public static boolean isVerticalStream(VMTPlayerInfo playerInfo) {
        return playerInfo != null && XmlErrorParser.isVertical(playerInfo.getStreamRatio());
    }

    public static boolean shouldDisableShot(VMTPlayerInfo playerInfo) {
        return false;
    }

    public @interface QMTScreenShotType {
        /**
         * 系统限制
         */
        int SCREENSHOT_TYPE_FORBIDDEN = 1;
        /**
         * 播放项目限制
         */
        int SCREENSHOT_TYPE_DRM_FORBIDDEN = 0;
    }
}
