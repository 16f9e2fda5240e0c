/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a video player, not rebuilt here. It lays
   out its layout and takes the calls of the app; no video is decoded or shown. */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static WeakReference<StandardGSYVideoPlayer> sCurrent = new WeakReference<>(null);

    private GSYVideoManager() {
    }

    /** The player that started playing last. */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        sCurrent = new WeakReference<>(player);
    }

    public static void onResume() {
        StandardGSYVideoPlayer player = sCurrent.get();
        if (player != null) {
            player.onVideoResume();
        }
    }

    public static void onPause() {
        StandardGSYVideoPlayer player = sCurrent.get();
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = sCurrent.get();
        if (player != null) {
            player.release();
        }
        sCurrent = new WeakReference<>(null);
    }
}
