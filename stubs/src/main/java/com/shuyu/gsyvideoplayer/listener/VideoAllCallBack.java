/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a video player, not rebuilt here. It lays
   out its layout and takes the calls of the app; no video is decoded or shown. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
