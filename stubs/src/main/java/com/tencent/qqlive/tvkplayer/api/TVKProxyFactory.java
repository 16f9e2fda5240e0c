/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.os.Looper;

import com.tencent.qqlive.tvkplayer.api.postprocess.effect.audio.ITVKAudioFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKColorBlindnessFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVRFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVideoFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.TVKVideoFxType;

/**
 * Gives out the stand-in player and effect objects that only record their settings.
 */
class TVKProxyFactory implements ITVKProxyFactory {
    @Override
    public ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView) {
        return new TVKMediaPlayerStandIn(videoView, Looper.getMainLooper());
    }

    @Override
    public ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView, Looper looper) {
        return new TVKMediaPlayerStandIn(videoView, looper);
    }

    @Override
    public ITVKVideoFx createAlvoMex(int effectType) {
        if (effectType == TVKVideoFxType.EFFECT_VR) {
            return new VRFx();
        } else if (effectType == TVKVideoFxType.EFFECT_COLOR_BLINDNESS) {
            return new ColorBlindnessFx();
        }
        return () -> effectType;
    }

    @Override
    public ITVKAudioFx createAudioFx(int effectType) {
        return () -> effectType;
    }

    /** VR effect: keeps the view pattern and the accumulated rotation. */
    static class VRFx implements ITVKVRFx {
        int pattern = 1;
        final float[] rotation = new float[3];

        @Override
        public void setVrViewPattern(int pattern) {
            this.pattern = pattern;
        }

        @Override
        public void doRotate(float x, float y, float z) {
            rotation[0] += x;
            rotation[1] += y;
            rotation[2] += z;
        }

        @Override
        public int getEffectType() {
            return TVKVideoFxType.EFFECT_VR;
        }
    }

    /** Colour-blindness correction: keeps the mode it was given. */
    static class ColorBlindnessFx implements ITVKColorBlindnessFx {
        String mode;

        @Override
        public void setColorBlindMode(String mode) {
            this.mode = mode;
        }

        @Override
        public int getEffectType() {
            return TVKVideoFxType.EFFECT_COLOR_BLINDNESS;
        }
    }
}
