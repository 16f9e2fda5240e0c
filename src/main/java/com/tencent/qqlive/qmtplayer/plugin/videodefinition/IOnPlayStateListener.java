/*
 * A read-only view of the current playback choices: the available and current audio tracks, the
 * available and current video definitions, the topic right area info, and whether adaptive
 * definition mode is on.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.field.TopicRightAreaInfo;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import java.util.List;

public interface IOnPlayStateListener {

    List<TVKNetVideoInfo.AudioTrackInfo> getAudioDefinitionList();

    TVKNetVideoInfo.AudioTrackInfo getCurAudioDefinition();

    List<VMTDefinition> getDefinitionList();

    VMTDefinition getCurDefinition();

    TopicRightAreaInfo getTopicRightAreaInfo();

    boolean isAdaptiveDefMode();
}
