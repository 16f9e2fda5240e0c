/*
 * Groups the panoramic player's shared types: player status and error enums, media info with
 * per-program resolution, and ProjectionInfo, which M3u8Utils fills from a master playlist. The
 * nested classes are plain holders with public fields.
 */
package com.tencent.qqlive.svpplayer.panomanager;

import java.util.ArrayList;

public  class PanoPlayerUtils {
    public enum ePlayerStatus {
        PLAYER_STATUS_NOT_INITED,
        PLAYER_STATUS_INITED,
        PLAYER_STATUS_PLAYING,
        PLAYER_STATUS_PAUSED,
        PLAYER_STATUS_ENDREACHED,
        PLAYER_STATUS_STOPPED
    }

    /**
     * Each constant's description is the comment that follows it, not the one before.
     */
    public enum PanoPlayerErrorCode {

        DECODER_AUDIO_NOT_SUPPORT,
        /**当前音频解码不支持*/

        DECODER_AUDIO_STREAM,
        /**底层数据中包含不支持的音频流*/

        DECODER_VIDEO_NOT_SUPPORT,
        /**当前视频解码不支持*/

        DECODER_VIDEO_STREAM,
        /**底层数据中包含不支持的视频流*/

        DEMUXER_ERROR,
        /**播放地址错误*/

        RENDERER_ERROR,
        /**渲染错误*/

        DOWNLOAD_PROXY,
        /**底层下载失败*/
    }

    public static class PanoPlayerMediaInfo {
        public static class PanoProgramInfo {
            public int programIndex  = 0;
            public String resolution = "";
        }
        public long duration;
        public PanoProgramInfo[] ary_programinfo;

        private void reset() {
            ary_programinfo = null;
        }
    }

    /**
     * master_url is the playlist URL as given to M3u8Utils.parser. projection_list holds, in
     * playlist order, one item per variant that has both a resolution and a URL.
     */
    public static class ProjectionInfo{
        public static class ProjectionItem
        {
            public String sub_url = "";
            public String resolution = "";
            /**
             * Prints both fields quoted, for example {sub_url='.../hd.m3u8',
             * resolution='1920*1080'}.
             */
            public String    toString() {
                return "{" +
                        "sub_url='" + sub_url + '\'' +
                        ", resolution='" + resolution + '\'' +
                        '}';
            }
        }
        public  String master_url ;
        public ArrayList<ProjectionItem> projection_list;
    }
}
