/*
 * Progress variant that builds a ProgressComponentView and passes each playback position on to it.
 * As in the frame variant, onCurrentPosition is reached from eventScopeIn and casts
 * mComponentView. The view must therefore already be a ProgressComponentView when the event scope
 * is entered.
 */
package com.renvatro.nativeivview.component.ti.progress;

import android.content.Context;

import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.ti.TIComponent;
import com.renvatro.nativeivview.component.ti.TIComponentView;
import com.renvatro.nativeivview.model.VideoProtocolInfo;

/**
 * 描述：TI-progress
 */

public class ProgressComponent extends TIComponent {

    public ProgressComponent(Context context, float mediaContainerWidth, float mediaContainerHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent, Component.Listener listener) {
        super(context, mediaContainerWidth, mediaContainerHeight, eventGlobalVal, eventComponent, listener);
    }

    /**
     * Each call creates a new ProgressComponentView.
     */
    @Override
    public TIComponentView getTIComponentView(Context context, float mediaContainerWidth, float mediaContainerHeight, float componentContainerWidth, float componentContainerHeight, VideoProtocolInfo.EventGlobalVal defaultStyle, VideoProtocolInfo.EventComponent eventComponent) {
        return new ProgressComponentView(context, mediaContainerWidth, mediaContainerHeight, componentContainerWidth, componentContainerHeight, defaultStyle, eventComponent);
    }

    @Override
    public void onCurrentPosition(VideoProtocolInfo.EventComponent eventComponent,long position) {
        // After the empty base hook, the position reaches every progress option child through
        // setCurrentPosition.
        super.onCurrentPosition(eventComponent,position);
        ((ProgressComponentView) mComponentView).setCurrentPosition(position);
    }
}
