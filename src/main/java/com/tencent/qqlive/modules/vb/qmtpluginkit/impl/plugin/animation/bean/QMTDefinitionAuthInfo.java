/*
 * Describes a request to authorize a definition switch or an audio-track switch. Each constructor
 * fills one of definition and audioTrackInfo, sets the other to null, and sets switchType to
 * match; entranceType and castType stay 0.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.bean;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QMTDefinitionAuthInfo {

    /**
     * Int constants kept only in source, used in place of an enum; switchType values are not
     * checked at runtime.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface SwitchType {
        int DEFINITION_SWITCH = 0;
        int AUDIO_SWITCH = 1;
    }

    public VMTDefinition definition;
    public TVKNetVideoInfo.AudioTrackInfo audioTrackInfo;
    public int entranceType;
    @SwitchType
    public int switchType;
    /**
     * False from both constructors; callers set it afterward if needed.
     */
    public boolean notGoPay;
    public int pageId;
    public int castType;

    public QMTDefinitionAuthInfo(VMTDefinition definition) {
        this.definition = definition;
        this.audioTrackInfo = null;
        this.switchType = SwitchType.DEFINITION_SWITCH;
        this.notGoPay = false;
        this.pageId = 0;
    }

    public QMTDefinitionAuthInfo(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        this.definition = null;
        this.audioTrackInfo = audioTrackInfo;
        this.switchType = SwitchType.AUDIO_SWITCH;
        this.notGoPay = false;
        this.pageId = 0;
    }
}
