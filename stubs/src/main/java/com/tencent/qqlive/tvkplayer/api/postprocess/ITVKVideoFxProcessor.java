/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api.postprocess;

import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVideoFx;

public interface ITVKVideoFxProcessor extends ITVKPostProcessor {
    void addFxModel(ITVKVideoFx fx);

    void removeFx(ITVKVideoFx fx);
}
