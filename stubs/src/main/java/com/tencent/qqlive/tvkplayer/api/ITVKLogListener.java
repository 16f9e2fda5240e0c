/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

public interface ITVKLogListener {
    int v(String tag, String msg);

    int d(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int e(String tag, String msg);
}
