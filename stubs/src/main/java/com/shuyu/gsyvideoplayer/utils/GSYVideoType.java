/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a video player, not rebuilt here. It lays
   out its layout and takes the calls of the app; no video is decoded or shown. */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int sShowType;

    private GSYVideoType() {
    }

    /** How videos fill their view (0 default, 4 full-screen crop ...). */
    public static void setShowType(int showType) {
        sShowType = showType;
    }

    public static int getShowType() {
        return sShowType;
    }
}
