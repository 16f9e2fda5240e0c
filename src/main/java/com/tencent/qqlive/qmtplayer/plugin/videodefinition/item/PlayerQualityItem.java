/*
 * A single selectable quality entry: either a video definition or an audio track. The constructor
 * used sets the quality type and fills only the matching field, leaving the other null. Callers
 * should check getQualityType before reading either field.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.item;

import androidx.annotation.NonNull;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionConstant;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

public class PlayerQualityItem {
    private VMTDefinition mVideoDefinition;
    @NonNull
    private final VideoDefinitionConstant.NormalQualityType mQualityType;
    private TVKNetVideoInfo.AudioTrackInfo mAudioTrackInfo;

    public PlayerQualityItem(@NonNull VMTDefinition definition) {
        mQualityType = VideoDefinitionConstant.NormalQualityType.Video;
        mVideoDefinition = definition;
    }

    /**
     * Null for items built from a definition.
     */
    public TVKNetVideoInfo.AudioTrackInfo getAudioTrackInfo() {
        return mAudioTrackInfo;
    }

    @NonNull
    public VideoDefinitionConstant.NormalQualityType getQualityType() {
        return mQualityType;
    }

    /**
     * Null for items built from an audio track.
     */
    public VMTDefinition getVideoDefinition() {
        return mVideoDefinition;
    }

    public PlayerQualityItem(@NonNull TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        mQualityType = VideoDefinitionConstant.NormalQualityType.Audio;
        mAudioTrackInfo = audioTrackInfo;
    }

}
