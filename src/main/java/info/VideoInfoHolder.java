/*
 * Mutable wrapper around one TVKPlayerVideoInfo, null until assigned.
 */
package info;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;

public class VideoInfoHolder {
    public TVKPlayerVideoInfo videoInfo;
}
