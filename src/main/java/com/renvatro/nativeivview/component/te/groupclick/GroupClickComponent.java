/*
 * Group-click component: its result starts as an all-false EventResult and is replaced when its
 * view reports the group outcome through onGroupClickComponentTrigger.
 */
package com.renvatro.nativeivview.component.te.groupclick;

import android.content.Context;

import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.te.TEComponent;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;

public class GroupClickComponent extends TEComponent {
	
	public GroupClickComponent(Context context, float frameWidth, float frameHeight, VideoProtocolInfo.EventGlobalVal mEventGlobalVal, VideoProtocolInfo.EventComponent mEventComponent, Component.Listener mListener) {
		super(context, frameWidth, frameHeight, mEventGlobalVal, mEventComponent, mListener);
	}
	
	@Override
	public TEComponentView getTEComponentView(Context context, float screenWidth, float screenHeight, float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal mEventGlobalVal, VideoProtocolInfo.EventComponent mEventComponent) {
		return new GroupClickComponentView(context, screenWidth, screenHeight, videoWidth, videoHeight, mEventGlobalVal, mEventComponent);
	}
	
	/**
	 * 默认不触发
	 */
	@Override
	public void eventDefaultTrigger(VideoProtocolInfo.EventComponent mEventComponent) {
		EventResult eventResult = new EventResult(false, false, false);
		setEventResult(eventResult);
	}
	
	/**
	 * Receives the outcome of the group interaction from the view. The outcome fills both of the
	 * first two EventResult flags and the third is set to true, replacing the default result.
	 */
	@Override
	public void onGroupClickComponentTrigger(boolean result) {
		EventResult eventResult = new EventResult(result, result, true);
		setEventResult(eventResult);
	}
}
