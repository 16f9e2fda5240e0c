/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.os.Looper;

import com.tencent.qqlive.tvkplayer.api.postprocess.effect.audio.ITVKAudioFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVideoFx;

public interface ITVKProxyFactory {
    ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView);

    ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView, Looper looper);

    ITVKVideoFx createAlvoMex(int effectType);

    ITVKAudioFx createAudioFx(int effectType);
}
