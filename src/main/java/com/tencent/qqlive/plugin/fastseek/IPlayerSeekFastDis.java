/*
 * Gives the fast-seek view model its view of the player: state queries, feature switches, event
 * posting and reporting, plus optional interceptor hooks.
 */
package com.tencent.qqlive.plugin.fastseek;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;

public interface IPlayerSeekFastDis {
    /**
     * Adding and removing interceptors default to no-ops, so implementers may skip both.
     */
    default <T extends IVMTIntentEvent> void addInterceptor(IVMTIntentInterceptor<T> interceptor) {

    }

    long getDisplayTime();

    float getPlaySpeedRatio();

    boolean isEnableChangePlaySpeed();

    boolean isHighVideoStreamFps();

    boolean isPausing();

    boolean isShowGuideView();

    boolean isUnSupportFastSeek();

    boolean isUserVerticalProportion();

    void postIntentEvent(IVMTIntentEvent event);

    void report(String event);

    default <T extends IVMTIntentEvent> void removeInterceptor(IVMTIntentInterceptor<T> interceptor) {

    }
}
