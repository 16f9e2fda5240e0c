/*
 * An intent event routed to QMTDefinitionPlugin that carries one int guide type. GuideType limits
 * that int to seven source-level constants.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.event;

import androidx.annotation.IntDef;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.definition.QMTDefinitionPlugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RequestShowDefinitionNewGuideEvent implements IVMTIntentEvent {

    private int guideType;

    public RequestShowDefinitionNewGuideEvent(@GuideType int type) {
        this.guideType = type;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTDefinitionPlugin.class;
    }

    /**
     * Despite their names, getDefinition and setDefinition read and write the guide type.
     */
    @GuideType
    public int getDefinition() {
        return guideType;
    }

    public void setDefinition(@GuideType int definition) {
        this.guideType = definition;
    }


    /**
     * SOURCE retention means only lint checks these values; at runtime any int can be passed in.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GuideType.DOLBY, GuideType.HDR, GuideType.DOLBY_AUDIO, GuideType.HDR_PLUS, GuideType.ORIGINAL_EFFECT, GuideType.HIGH_FPS, GuideType.AUTO_DEFINITION})
    public @interface GuideType {
        int DOLBY = 0;
        int HDR = 1;
        int DOLBY_AUDIO = 2;
        int HDR_PLUS = 3;
        int ORIGINAL_EFFECT = 4;
        int HIGH_FPS = 5;
        int AUTO_DEFINITION = 6;
    }

}
