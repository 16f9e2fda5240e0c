/*
 * Ending-card component that shows its card only in the last half second of its event window. When
 * playback enters that window it reports the video as complete, once per entry. hasComponentView
 * and onEeventCurrentPosition compute the same window from start_time and end_time. isActive
 * latches on entry and resets on exit, so triggerEnded is not repeated on every position update. A
 * replay click asks the listener to resume playback.
 */
package com.renvatro.nativeivview.component.tc.ended;

import android.content.Context;

import com.renvatro.comment.model.EventActionInfoCallback;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.tc.TCComponent;
import com.renvatro.nativeivview.component.tc.TCComponentView;
import com.renvatro.nativeivview.model.VideoProtocolInfo;

/**
 * 自定义结尾组件
 */
public class EndedComponent extends TCComponent{
	/**
	 * True while the playhead is inside the ending window; any position outside it clears the
	 * flag, so leaving and re-entering (for example after a seek back) triggers again.
	 */
	private boolean isActive;
	public EndedComponent(Context context, float videoContainerWidth,
						  float videoContainerHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal,
						  VideoProtocolInfo.EventComponent eventComponent, Component.Listener listener) {
		super(context, videoContainerWidth, videoContainerHeight, eventGlobalVal,
				eventComponent, listener);
	}

	@Override
	public boolean hasComponentView(VideoProtocolInfo.EventComponent eventComponent,
                                    long currentPosition) {
		// Without display_card the card is never shown, whatever the position.
		if(eventComponent.display_card){
			long startTime = (long) (eventComponent.start_time*1000);
			long endTime = (long) (eventComponent.end_time*1000);
			long showTime = endTime-500;
			// The window's lower bound is the later of showTime and startTime. Example: start_time
			// 10.0 and end_time 12.0 give 10000, 12000 and showTime 11500, so the window is 11500
			// <= pos < 12000. For a start_time of 11.8, startTime 11800 becomes the lower bound.
			if((currentPosition>=(showTime>startTime?showTime:startTime))&&currentPosition<endTime){
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected TCComponentView getTCComponentView(Context context,
                                                 float videoContainerWidth, float videoContainerHeight, float videoWidth,
                                                 float videoHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal,
                                                 VideoProtocolInfo.EventComponent eventComponent) {
		return new EndedComponentView(context, videoContainerWidth,
				videoContainerHeight, videoWidth, videoHeight, eventGlobalVal, eventComponent);
	}

	@Override
	protected void onEeventCurrentPosition(VideoProtocolInfo.EventComponent eventComponent,
                                           long currentPosition) {
		long startTime = (long) (eventComponent.start_time*1000);
		long endTime = (long) (eventComponent.end_time*1000);
		long showTime = endTime-500;
		// Same window test as hasComponentView; the two must stay in step or the card and the
		// completion callback disagree.
		if((currentPosition>=(showTime>startTime?showTime:startTime))&&currentPosition<endTime){
			if(!isActive){
				isActive = true;
				triggerEnded();
			}
		}else {
			isActive = false;
		}
	}
	
	@Override
	public void onEndedComponentReplayViewClick() {
		if (mListener != null) {
			mListener.videoPlay(true);
		}
	}

	private void triggerEnded() {
		if (mListener != null) {
			// Completion is reported before the event callback; the callback carries true and
			// false flags, and both calls are skipped when there is no listener.
			mListener.onVideoComplete();
			mListener.onEventCallback(new EventActionInfoCallback(mEventComponent,
					true, false));
		}
	}

	@Override
	protected boolean isEventPresent(VideoProtocolInfo.EventComponent eventComponent,
                                     long currentPosition) {
		// Always true, so presence is not limited by position here; the timing lives in the window
		// checks above.
		return true;
	}

}
