/*
 * A component base that builds its view through the abstract getTCComponentView and registers
 * itself as that view's click listener, so form submit, form close and replay clicks reach this
 * object, where they are empty hooks. On each eventScopeIn it runs the parent handling first, then
 * passes the component and position to the onEeventCurrentPosition hook.
 */
package com.renvatro.nativeivview.component.tc;

import android.content.Context;

import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.FormComponentSubmitInfo;
import com.renvatro.nativeivview.model.VideoProtocolInfo;

public abstract class TCComponent extends Component implements TCComponentView.OnTCComponentViewClickListener {
    public TCComponent(Context context, float parentWidth, float parentHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent, Listener listener) {
        super(context, parentWidth, parentHeight, eventGlobalVal, eventComponent, listener);
    }

    /**
     * A null view is returned as is, with no listener attached.
     */
    @Override
    public ComponentView getComponentView(Context context, float parentWidth, float parentHeight, float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent) {
        TCComponentView tcComponentView = getTCComponentView(context, parentWidth, parentHeight, videoWidth, videoHeight, eventGlobalVal, eventComponent);
        if (tcComponentView != null) {
            tcComponentView.setOnComponentViewClickListener(this);
        }
        return tcComponentView;
    }

    /**
     * mEventComponent comes from Component; the hook sees the position only after the parent
     * handling has finished.
     */
    @Override
    public void eventScopeIn(long currentPosition) {
        super.eventScopeIn(currentPosition);
        onEeventCurrentPosition(mEventComponent, currentPosition);
    }


    protected abstract TCComponentView getTCComponentView(Context context, float parentWidth, float parentHeight, float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent);

    protected void onEeventCurrentPosition(VideoProtocolInfo.EventComponent eventComponent, long currentPosition) {

    }

    @Override
    public void onFormComponentSubmitViewClick(FormComponentSubmitInfo formComponentSubmitInfo) {

    }

    @Override
    public void onFormComponentCloseViewClick() {

    }

    @Override
    public void onEndedComponentReplayViewClick() {

    }
}
