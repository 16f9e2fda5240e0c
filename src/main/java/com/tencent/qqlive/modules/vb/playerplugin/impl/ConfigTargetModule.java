/*
 * Holds only the interface through which audio output settings reach the player.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKAudioFxProcessor;

/**
 * 播放器的音频设置：静音、增益与音效处理器。
 */
public final class ConfigTargetModule {
    /**
     * Private, so the class serves as a namespace only.
     */
    private ConfigTargetModule() {
    }

    public interface ConfigTarget {
        boolean setOutputMute(boolean outputMute);

        void setAudioGainRatio(float ratio);

        ITVKAudioFxProcessor getAudioFxProcessor();
    }
}
