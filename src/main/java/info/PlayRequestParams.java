/*
 * Mutable bundle of playback request inputs: video and user info, cid, start and end times, format
 * and language.
 */
package info;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

public class PlayRequestParams {
    public TVKPlayerVideoInfo videoInfo;
    public TVKUserInfo userInfo;
    public String cid;
    public long startTime;
    public long endTime;
    public String format;
    public String language;
}
