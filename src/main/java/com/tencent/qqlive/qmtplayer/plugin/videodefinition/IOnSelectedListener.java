/*
 * Callbacks for a chosen video definition, a chosen audio track, or a new-guide button, which is
 * identified by an int type.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

/**
 * 选中状态回调函数
 */
public interface IOnSelectedListener {
    void onDefinitionSelected(VMTDefinition definitionInfo);

    void onAudioSelected(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo);

    void onNewGuideButtonClick(int newGuideType);
}
