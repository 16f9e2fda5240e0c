/*
 * Sorts audio tracks by their integer audio type and builds the list of audio choices from player
 * info. parseAudioDefFromPlayerInfo first checks for a non-empty track list, then
 * getShowAudioTrackList builds a blank default entry followed by at most one DOLBY-type track.
 * Every type predicate returns false for a null track. Because DOLBY_2_0 counts as surround,
 * isDolbyAudioType accepts types 2, 3 and 4 but not AAC (1).
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class AudioDefinitionHelper {
    public static final int AAC = 1;
    public static final int DOLBY_SURROUND = 2;
    public static final int DOLBY_ATMOS = 3;
    public static final int DOLBY_2_0 = 4;

    public static boolean isSameAudio(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo1,
                                      TVKNetVideoInfo.AudioTrackInfo audioTrackInfo2) {
        // Two nulls count as the same and one null counts as different. Otherwise the tracks are
        // compared by their track strings, and TextUtils.equals treats two null strings as equal.
        return (audioTrackInfo1 == null && audioTrackInfo2 == null)
                || (audioTrackInfo1 != null && audioTrackInfo2 != null && TextUtils.equals(
                audioTrackInfo1.getAudioTrack(), audioTrackInfo2.getAudioTrack()));
    }

    /**
     * True only when the player info, its net video info and a non-empty track list all exist.
     */
    private static boolean containAudioTrackList(VMTPlayerInfo qmtPlayerInfo) {
        if (qmtPlayerInfo == null || qmtPlayerInfo.getNetVideoInfo() == null) {
            return false;
        }

        List<TVKNetVideoInfo.AudioTrackInfo> audioTrackInfoList = qmtPlayerInfo.getNetVideoInfo().getAudioTrackList();
        return audioTrackInfoList != null && !audioTrackInfoList.isEmpty();
    }

    private static List<TVKNetVideoInfo.AudioTrackInfo> getShowAudioTrackList(List<TVKNetVideoInfo.AudioTrackInfo> originalAudioTrackInfoList) {
        // 首项为默认音轨，其后加入第一条杜比音轨
        List<TVKNetVideoInfo.AudioTrackInfo> needShowAudioTrackInfoList = new ArrayList<>();
        // The entry at index 0 is always a new, empty AudioTrackInfo, so the result has size 1 or
        // 2. Types [1, 2, 3] give [default, the type 2 track], and [1] gives [default] alone.
        needShowAudioTrackInfoList.add(new TVKNetVideoInfo.AudioTrackInfo());

        if (originalAudioTrackInfoList != null) {
            for (TVKNetVideoInfo.AudioTrackInfo audioTrackInfo : originalAudioTrackInfoList) {
                if (isDolbyAudioType(audioTrackInfo)) {
                    needShowAudioTrackInfoList.add(audioTrackInfo);
                    break;
                }
            }
        }

        return needShowAudioTrackInfoList;
    }

    /**
     * Returns null, not an empty list, when there are no tracks. A track list with no DOLBY-type
     * entry still returns one default entry.
     */
    public static List<TVKNetVideoInfo.AudioTrackInfo> parseAudioDefFromPlayerInfo(VMTPlayerInfo qmtPlayerInfo) {
        if (containAudioTrackList(qmtPlayerInfo)) {
            List<TVKNetVideoInfo.AudioTrackInfo> originalList = qmtPlayerInfo.getNetVideoInfo().getAudioTrackList();
            return getShowAudioTrackList(originalList);
        }
        return null;
    }

    // AAC
    public static boolean isAacAudioType(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        return audioTrackInfo != null && audioTrackInfo.getAudioType() == AAC;
    }

    // 杜比声
    public static boolean isDolbyAudioType(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        return isDolbySurroundAudioType(audioTrackInfo) || isDolbyAtmosAudioType(audioTrackInfo);
    }

    // 普通杜比声
    public static boolean isDolbySurroundAudioType(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        // Type 4 (DOLBY_2_0) is counted as surround here, so it also passes isDolbyAudioType.
        return (audioTrackInfo != null && audioTrackInfo.getAudioType() == DOLBY_SURROUND)
                || isDolby20AudioType(audioTrackInfo);
    }

    // 全景声
    public static boolean isDolbyAtmosAudioType(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        return audioTrackInfo != null && audioTrackInfo.getAudioType() == DOLBY_ATMOS;
    }

    //2.0杜比声
    private static boolean isDolby20AudioType(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        return audioTrackInfo != null
                && audioTrackInfo.getAudioType() == DOLBY_2_0;
    }
}
