/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api.postprocess.effect.video;

public interface ITVKVRFx extends ITVKVideoFx {
    void setVrViewPattern(int pattern);

    void doRotate(float x, float y, float z);
}
