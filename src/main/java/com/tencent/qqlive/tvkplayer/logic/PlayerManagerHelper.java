/*
 * Writes the maps and properties of a video info object to the log, and converts asset player
 * message codes to player message codes. logVideoInfo passes each map to logMap, which joins the
 * entries as [key]=[value]& inside the label's parentheses and writes the text in pieces of at
 * most 1024 characters through logd. The report properties go out as a single line built from
 * their toString. All output shares one log tag.
 */
package com.tencent.qqlive.tvkplayer.logic;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.message.TVKAssetPlayerMsgMap;
import app.log.Logger2;

import java.util.Iterator;
import java.util.Map;

public class PlayerManagerHelper {
    private static final String TAG = "TVKPlayer[TVKPlayerManagerHelper]";

    /**
     * Returns whatever the asset message map gives for this code; no mapping is done here.
     */
    public static int toPlayerMsg(int assetMsg) {
        return TVKAssetPlayerMsgMap.convertToPlayerMsg(assetMsg);
    }

    public static void logVideoInfo(TVKPlayerVideoInfo videoInfo) {

        // A null video info logs nothing at all, not even the labels.
        if (videoInfo == null) {
            return;
        }

        logMap("### ConfigMap:", videoInfo.getConfigMap());
        logMap("### ExtraRequestParamsMap:", videoInfo.getExtraRequestParamsMap());
        logMap("### AdReportInfo:", videoInfo.getAdReportInfoMap());
        logMap("### ProxyExtra:", videoInfo.getProxyExtraMap());
        logMap("### AdRequestParamMap:", videoInfo.getAdRequestParamMap());
        logProperties("### ReportInfoProperties:", videoInfo.getReportInfoProperties());
    }

    private static void logMap(String label, Map<String, String> map) {

        StringBuilder builder = new StringBuilder(label);
        builder.append("(");
        // A null map is shown as label(null) rather than skipped, so its label still appears.
        if (map != null) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Every entry, including the last, ends with &; an empty map yields just label().
                builder.append("[").append(entry.getKey()).append("]=[")
                        .append(entry.getValue()).append("]&");
            }
        } else {
            builder.append("null");
        }

        builder.append(")");

        final int maxLength = 1024;     // 每条日志长度不超过1KB
        final int count     = builder.length();
        // Runs count/1024 + 1 times: for 2500 characters that is three pieces at offsets 0, 1024
        // and 2048, the last holding 452 characters.
        for (int i = 0; i < count / maxLength + 1; i++) {
            int off = maxLength * i;     // 计算分割日志的长度偏移量
            // The end index is capped at count, so the final, shorter piece never reads past the
            // text.
            logd(builder.substring(off, Math.min(maxLength, count - off) + off));       // 分次打印日志
        }
    }

    private static void logProperties(String label, TVKProperties properties) {
        logd(label + " " + properties.toString());
    }

    private static void logd(String msg) {
        Logger2.log(TAG, msg);
    }
}
