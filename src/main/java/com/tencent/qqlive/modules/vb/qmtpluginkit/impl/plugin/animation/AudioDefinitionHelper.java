/*
 * Sorts an audio track into a kind by comparing its audio type code with the constants here; every
 * check returns false for a null track.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

public class AudioDefinitionHelper  {

    public static final int AAC = 1;
    public static final int DOLBY_SURROUND =  2;
    public static final int DOLBY_ATMOS =  3;
    public static final int DOLBY_2_0 =  4;
    /**
     * Only the surround check below uses this.
     */
    private static boolean isDolby20AudioType( TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        return audioTrackInfo != null && audioTrackInfo.getAudioType() == DOLBY_2_0;
    }

    /**
     * 是否是杜比全景声音效
     * @param audioTrackInfo 当前音频信息
     * @return true： 是杜比全景声音效
     */
    public static boolean isDolbyATMOSAudioType( TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        return audioTrackInfo != null && audioTrackInfo.getAudioType() == DOLBY_ATMOS;
    }

    /**
     * 是否是支持杜比音效，包含杜比全景声、杜比环绕声
     * @param audioTrackInfo 当前音频信息
     * @return true： 支持杜比音效
     */
    public static boolean isDolbyAudioType( TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        // Surround includes 2.0, so types 2, 3 and 4 return true here and AAC (1) returns false.
        return isDolbySurroundAudioType(audioTrackInfo) || isDolbyATMOSAudioType(audioTrackInfo);
    }

    /**
     * 当前音效是否是杜比环绕声，包含杜比2.0
     * @param audioTrackInfo 当前音频信息
     * @return true： 是杜比环绕声
     */
    public static boolean isDolbySurroundAudioType( TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        // && binds tighter than ||, so this reads (non-null and type 2) or isDolby20AudioType, and
        // that helper checks for null itself.
        return audioTrackInfo != null && audioTrackInfo.getAudioType() == DOLBY_SURROUND || isDolby20AudioType(audioTrackInfo);
    }
}
