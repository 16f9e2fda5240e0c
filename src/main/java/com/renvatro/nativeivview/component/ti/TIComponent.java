/*
 * Abstract base for components that count as present and as having a view at every playback
 * position, and that leave building that view to a subclass. getComponentView hands off to
 * getTIComponentView, so each subclass supplies its own TIComponentView. eventScopeIn runs the
 * parent's handling first and then calls onCurrentPosition with the stored mEventComponent, which
 * gives subclasses a hook that fires with each position inside the event scope.
 */
package com.renvatro.nativeivview.component.ti;

import android.content.Context;

import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.VideoProtocolInfo;

/**
 * 描述：TI父类
 */

public abstract class TIComponent extends Component {


    public TIComponent(Context context, float mediaContainerWidth, float mediaContainerHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent, Component.Listener listener) {
        super(context, mediaContainerWidth, mediaContainerHeight, eventGlobalVal, eventComponent, listener);
    }


    /**
     * Returns true for any event and any position, so presence is not filtered by time at this
     * level.
     */
    @Override
    protected boolean isEventPresent(VideoProtocolInfo.EventComponent event, long position) {
        return true;
    }

    @Override
    public ComponentView getComponentView(Context context, float mediaContainerWidth, float mediaContainerHeight, float componentContainerWidth, float componentContainerHeight, VideoProtocolInfo.EventGlobalVal defaultStyle, VideoProtocolInfo.EventComponent eventComponent) {
        return getTIComponentView(context, mediaContainerWidth, mediaContainerHeight, componentContainerWidth, componentContainerHeight, defaultStyle, eventComponent);
    }

    public abstract TIComponentView getTIComponentView(Context context, float mediaContainerWidth, float mediaContainerHeight, float componentContainerWidth, float componentContainerHeight, VideoProtocolInfo.EventGlobalVal defaultStyle, VideoProtocolInfo.EventComponent eventComponent);

    /**
     * Also true for every input, so a view is always reported as available for these components.
     */
    @Override
    public boolean hasComponentView(VideoProtocolInfo.EventComponent eventComponent, long position) {
        return true;
    }


    //播放过程触发，在eventScopeIn中触发
    public void onCurrentPosition(VideoProtocolInfo.EventComponent eventComponent,long position) {

    }

    @Override
    public void eventScopeIn(long position) {
        // The parent runs first, so a subclass's onCurrentPosition always sees the state left by
        // the base scope-in handling.
        super.eventScopeIn(position);
        onCurrentPosition(mEventComponent, position);
    }

}
