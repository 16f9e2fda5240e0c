/*
 * Base for trigger-type components that apply an EventResult in fixed order: an optional result
 * view, a sound hook, a playback or outside action, and then numeric value updates. Subclasses
 * supply the view through getTEComponentView and the default outcome through eventDefaultTrigger,
 * which runs when the event ends. getComponentView registers this component as the view's trigger
 * listener. The view therefore reports touches here and asks meetConditionsShow, which checks
 * numval_showers against the shared eventNumvalList. The trigger callbacks are empty here for
 * subclasses to override.
 */
package com.renvatro.nativeivview.component.te;

import android.content.Context;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.renvatro.comment.model.EventActionInfoCallback;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public abstract class TEComponent extends Component implements TEComponentView.OnTEComponentTriggerListener {
	public TEComponent(Context context, float videoContainerWidth,
					   float videoContainerHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal,
					   VideoProtocolInfo.EventComponent eventComponent, Component.Listener listener) {
		super(context, videoContainerWidth, videoContainerHeight, eventGlobalVal,
				eventComponent, listener);
	}

	@Override
	public boolean hasComponentView(VideoProtocolInfo.EventComponent eventComponent,
                                    long currentPosition) {
		return true;
	}
	
	@Override
	protected boolean isEventPresent(VideoProtocolInfo.EventComponent eventComponent,
                                     long currentPosition) {
		return true;
	}
	
	@Override
	public void eventEnd(long currentPosition) {
		// When the event ends, the subclass's default outcome is applied; currentPosition is not
		// used.
		eventDefaultTrigger(mEventComponent);
	}
	
	@Override
	public boolean meetConditionsShow(VideoProtocolInfo.EventOption option) {
		// With no event component, every option is allowed to show.
		if (mEventComponent != null) {
			return NativeViewUtils.meetConditionsShow(
					mEventComponent.numval_showers, eventNumvalList);
		}
		return true;
	}

	/**
	 * 触发结果。触发结果UI显示、组件音效、以及功能触发。
	 */
	public void setEventResult(final EventResult eventResult) {
		// result view
		if(eventTriggerViewShow(mEventComponent, eventResult)){
			// The view is created lazily, the first time a result needs showing, and is announced
			// to the listener under event_id only at that moment.
			if(mComponentView==null){
				mComponentView =getComponentView(mContext,getVideoContainerWidth(),getVideoContainerHeight(),videoWidth, videoHeight, eventGlobalVal, mEventComponent);
				if (mListener != null) {
					mListener.onAddComponentView(mEventComponent.event_id, mComponentView);
				}
			}
			// A result already on screen is left alone; a new result view is not stacked on top of
			// it.
			boolean inShow = mComponentView.inShowResultView();
			LogUtils.d(TAG, "inShow=" + inShow);
			if (!inShow) {
				mComponentView.showResultComponentView(eventResult);
			}
		}

		// sound
		eventTriggerSound(mEventComponent, eventResult);
		
		// function
		eventTriggerFunction(mEventComponent, eventResult);
		
		//数值改变
		if (eventResult.needChangeNumval) {
			LogUtils.d(TAG, "needChangeNumval------\u6539\u53d8\u6570\u503c");
			// The listener hears onNumvalChange only when the values really differ from before the
			// influencers ran.
			boolean changeNumval=changeNumval(eventResult);
			if(changeNumval){
				LogUtils.d(TAG, "\u6570\u503c\u53d1\u751f\u6539\u53d8");
				if (mListener != null) {
					mListener.onNumvalChange();
				}
			}
		}
	}
	
	public boolean eventTriggerViewShow(VideoProtocolInfo.EventComponent eventComponent,
                                        EventResult eventResult) {
		// By default no result view is shown; subclasses override this to return true for results
		// that need one.
		return false;
	};

	/**
	 * Sound hook; it does nothing unless a subclass overrides it.
	 */
	public void eventTriggerSound(VideoProtocolInfo.EventComponent eventComponent,
                                  EventResult eventResult) {
	};

	/**
	 * On success, feature.choice selects the action: "none" seeks to active_skip_time, and the
	 * other known choices map to play/pause, a URL, a call, an app or a mini program. On failure,
	 * the video seeks to ended_skip_time. Seconds become milliseconds, so 3.5 gives 3500 and -1
	 * gives -1000, which skips the seek. A null feature or an unknown choice does nothing.
	 */
	public void eventTriggerFunction(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
		boolean isTrigger = false;
		if (eventResult.triggerResult) {
			VideoProtocolInfo.EventFeature feature = eventComponent.feature;
			if (feature != null) {
				String choice = feature.choice;
				if ("none".equals(choice)) {
					long seekTime = (long) (eventComponent.active_skip_time * 1000);
					if (seekTime >= 0) {
						videoSeek(seekTime);
						isTrigger = true;
					}
				} else if ("toggle_playpause".equals(choice)) {
					videoPlayOrPause();
					isTrigger = true;
				} else if ("play".equals(choice)) {
					videoPlay(true);
					isTrigger = true;
				} else if ("pause".equals(choice)) {
					videoPlay(false);
					isTrigger = true;
				} else if ("href_url".equals(choice)) {
					hrefUrl(feature.href_url);
					isTrigger = true;
				} else if ("call_phone".equals(choice)) {
					callPhone(feature.call_phone);
					isTrigger = true;
				} else if ("open_app".equals(choice)) {
					openApp(feature.app_url, feature.web_url);
					isTrigger = true;
				} else if ("miniprogram".equals(choice)) {
					openMiniprogram(feature.miniprogram, feature.miniprogram_path);
					isTrigger = true;
				}
			}
		} else {
			long seekTime = (long) (eventComponent.ended_skip_time * 1000);
			if (seekTime >= 0) {
				videoSeek(seekTime);
				isTrigger = true;
			}
		}
		// The event callback is sent only when one of the branches above actually acted.
		if (isTrigger&&mListener!=null) {
			mListener.onEventCallback(new EventActionInfoCallback(eventComponent,
					eventResult.triggerResult, eventResult.fromUser));
		}
	}

	/**
	 * Returns false when there are no influencers; otherwise it applies each influencer to
	 * eventNumvalList and compares the result with a copy taken beforehand.
	 */
	protected boolean changeNumval(EventResult eventResult) {
		if(mEventComponent!=null&&mEventComponent.numval_influencers!=null&&!mEventComponent.numval_influencers.isEmpty()){
			List<VideoProtocolInfo.EventOptionNumvalInfluence> numvalInfluencers = mEventComponent.numval_influencers;
			ArrayList<VideoProtocolInfo.EventNumval> tempEventNumvalList=new ArrayList<VideoProtocolInfo.EventNumval>();
			// The snapshot is taken before the influencer loop so the comparison below has the
			// prior values.
			NativeViewUtils.copyList(tempEventNumvalList, eventNumvalList);
			for(VideoProtocolInfo.EventOptionNumvalInfluence numvalInfo:numvalInfluencers){
				NativeViewUtils.changeNumval(numvalInfo, eventNumvalList);
			}
			LogUtils.d(TAG, "tempEventNumvalList="+GsonInstrumentation.toJson(new Gson(), tempEventNumvalList));
			LogUtils.d(TAG, "eventNumvalList="+(eventNumvalList==null?"[]":GsonInstrumentation.toJson(new Gson(), eventNumvalList)));
			return !NativeViewUtils.equal(eventNumvalList, tempEventNumvalList);
		}
		return false;
		
	}
	
	/**
	 * Subclasses define the outcome applied when the event ends without user input.
	 */
	public abstract void eventDefaultTrigger(VideoProtocolInfo.EventComponent eventComponent);
	public abstract TEComponentView getTEComponentView(Context context,float videoContainerWidth,float videoContainerHeight,
			float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal,
			VideoProtocolInfo.EventComponent eventComponent);

	@Override
	public ComponentView getComponentView(Context context,
                                          float videoContainerWidth, float videoContainerHeight, float videoWidth,
                                          float videoHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal,
                                          VideoProtocolInfo.EventComponent eventComponent) {
		// A null view is returned as is; otherwise this component becomes its listener, so view
		// callbacks and show checks come back here.
		TEComponentView teComponentView = getTEComponentView(context, videoContainerWidth,
				videoContainerHeight, videoWidth, videoHeight, eventGlobalVal, eventComponent);
		if(teComponentView!=null){
			teComponentView.setListener(this);
		}
		return teComponentView;
	}

	/**
	 * Trigger callbacks are empty by default; each subclass overrides only the gestures it
	 * supports.
	 */
	@Override
	public void onClickComponentTrigger(int currentPosiion) {
		
	}

	@Override
	public void onRepeatClickComponentTrigger(int currentPosiion) {
		
	}
	
	@Override
	public void onGroupClickComponentTrigger(boolean isTrigger) {
		
	}

	@Override
	public void onLongPressComponentTrigger(int currentPosiion) {
		
	}

	@Override
	public void onSlideComponentTrigger() {
		
	}

	@Override
	public void onSelectComponentTrigger(int currentPosiion) {
		
	}

	@Override
	public void onSpeechRecognComponentStartRecord() {
		
	}

	@Override
	public void onSpeechRecognComponentCancelRecord() {
		
	}
	
	@Override
	public void onSpeechRecognComponentEndRecord() {
		
	}

	@Override
	public void onDragComponentTrigger(int currentPosiion, int targetPosiion) {
		
	}

	@Override
	public void onGroupDragComponentTrigger(boolean isTrigger) {
		
	}
}
