/*
 * Handles a component that has no view of its own: getTEComponentView returns null, and both
 * isEventPresent and hasComponentView return false. When eventTriggerFunction is called,
 * passiveTrigger reads the feature's choice and runs one action for it. That action is a seek,
 * play, pause, link, phone call, app launch or mini program, and it is then reported through
 * mListener. eventIn records an EventResult as soon as the inherited show conditions hold, with no
 * user input involved.
 */
package com.renvatro.nativeivview.component.te.passive;

import android.content.Context;

import com.renvatro.comment.model.EventActionInfoCallback;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.te.TEComponent;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.LogUtils;

/**
 * Tips：被动组件控制类
 */
public class PassiveComponent extends TEComponent {

    public PassiveComponent(Context context, float ivviewdWdith, float ivviewHeight,
                            VideoProtocolInfo.EventGlobalVal eventGlobal, VideoProtocolInfo.EventComponent eventComponent, Component.Listener eventCallback) {
        super(context, ivviewdWdith, ivviewHeight, eventGlobal, eventComponent, eventCallback);
    }

    @Override
    protected boolean isEventPresent(VideoProtocolInfo.EventComponent eventComponent, long currentPosition) {
        return false;
    }

    @Override
    public TEComponentView getTEComponentView(Context context, float ivWdith, float ivHeight, float componentwidth,
                                              float componentHeight, VideoProtocolInfo.EventGlobalVal globalVal, VideoProtocolInfo.EventComponent eventComponent) {
        return null;
    }

    @Override
    public void eventTriggerFunction(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        passiveTrigger(eventComponent);
    }

    @Override
    public void eventDefaultTrigger(VideoProtocolInfo.EventComponent eventComponent) {

    }

    @Override
    public void eventIn(long currentPostion) {
        super.eventIn(currentPostion);
        // meetConditionsShow is not overridden here, so the inherited check runs with null, since
        // this component has no option to test.
        if (meetConditionsShow(null)) {
            setEventResult(new EventResult(true, true, false));
        }
    }

    @Override
    public boolean hasComponentView(VideoProtocolInfo.EventComponent eventComponent, long mediaCurrentPosition) {
        return false;
    }

    /**
     * Only a recognized choice sets isNeedCallback. A null feature, an unknown choice, or "none"
     * with a negative skip time performs nothing and sends no onEventCallback.
     */
    private void passiveTrigger(VideoProtocolInfo.EventComponent eventComponent) {
        boolean isNeedCallback = false;
        LogUtils.d(TAG, "被动触发-------" + eventComponent.event_id);
        VideoProtocolInfo.EventFeature feature = eventComponent.feature;
        if (feature != null) {
            String choice = feature.choice;
            if ("none".equals(choice)) {
                // active_skip_time is in seconds and is truncated after scaling, e.g. 2.5 gives
                // 2500 ms; a negative value skips the seek and the callback.
                long time = (long) (eventComponent.active_skip_time * 1000);
                if (time >= 0) {
                    videoSeek(time);
                    isNeedCallback = true;
                }
            } else if ("play".equals(choice)) {
                isNeedCallback = true;
                videoPlay(true);
            } else if ("pause".equals(choice)) {
                isNeedCallback = true;
                // Pausing is handed to the listener's onPassivePause rather than done here, and
                // does nothing when mListener is null.
                triggerPassivePause();
            } else if ("href_url".equals(choice)) {
                isNeedCallback = true;
                hrefUrl(feature.href_url);
            } else if ("call_phone".equals(choice)) {
                isNeedCallback = true;
                callPhone(feature.call_phone);
            } else if ("open_app".equals(choice)) {
                isNeedCallback = true;
                openApp(feature.app_url, feature.web_url);
            } else if ("miniprogram".equals(choice)) {
                isNeedCallback = true;
                openMiniprogram(feature.miniprogram, feature.miniprogram_path);
            }
        }
        // The callback fires only after one of the actions above ran, and only when a listener is
        // set.
        if (isNeedCallback) {
            if (mListener != null) {
                mListener.onEventCallback(new EventActionInfoCallback(eventComponent, true, false));
            }
        }
    }

    private void triggerPassivePause() {
        if (mListener != null) {
            mListener.onPassivePause();
        }
    }
}
