/*
 * Value-condition component with no view of its own: hasComponentView is false, getTEComponentView
 * returns null, and isEventPresent is false. On eventIn it checks mEventComponent's
 * numval_triggers against eventNumvalList. With judge_condition "one" any single match is enough;
 * with "all" every trigger must match. When the check passes it sets a result at once.
 * eventTriggerFunction then performs the action named by feature.choice: seek, play, pause, open a
 * link, call, open an app or open a mini program. It reports any performed action through
 * mListener.onEventCallback.
 */
package com.renvatro.nativeivview.component.te.numval;

import android.content.Context;

import com.renvatro.comment.model.EventActionInfoCallback;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.te.TEComponent;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;

import java.util.List;

/**
 * 取值组件控制
 */
public class NumvalComponent extends TEComponent{

	public NumvalComponent(Context context, float nowWidth, float priWidth,
			VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent,
			Component.Listener l) {
		super(context, nowWidth, priWidth, eventGlobalVal, eventComponent, l);
	}
	
	@Override
	protected boolean isEventPresent(VideoProtocolInfo.EventComponent eventComponent, long event_time) {
		return false;
	}
	
	@Override
	public void eventIn(long time) {
		// The base entry handling runs before the condition check.
		super.eventIn(time);
		
		// This class's meetConditionsShow ignores its option argument, so null is enough.
		if (meetConditionsShow(null)) {//满足结果条件,直接显示结果
			setEventResult(new EventResult(false, true, false));
		}
	}

	@Override
	public boolean hasComponentView(VideoProtocolInfo.EventComponent eventComponent, long eventTime) {
		return false;
	}

	@Override
	public TEComponentView getTEComponentView(Context context,
			float nowWidth, float nowHeight, float priWidth, float priHeight,
			VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent) {
		return null;
	}
	
	@Override
	public boolean meetConditionsShow(VideoProtocolInfo.EventOption eventOption) {
		// Any judge_condition other than "one" or "all", including null, yields false.
		boolean meetConditions = false;
		
		if ("one".equals(mEventComponent.judge_condition)) {
			meetConditions = oneMatch();
		} else if ("all".equals(mEventComponent.judge_condition)) {
			meetConditions = allMatch();
		}
		
		return meetConditions;
	}
	
	/**
	 * A null or empty trigger list fails, while a null component passes. With triggers A matching
	 * and B not, the loop returns false at B.
	 */
	private boolean allMatch() {
		if (null != mEventComponent) {
			List<VideoProtocolInfo.EventNumvalTriggers> numvalTriggers = mEventComponent.numval_triggers;
			if (null != numvalTriggers && !numvalTriggers.isEmpty()) {
				for (VideoProtocolInfo.EventNumvalTriggers eventNumvalTriggers : numvalTriggers) {
					if (!NativeViewUtils.isNumvalMatch(eventNumvalTriggers, eventNumvalList)) {
						return false;
					}
				}
				
				return true;
			}else {
				return false;
			}
		}else {
			return true;
		}
	}
	
	/**
	 * Succeeds on the first trigger that matches eventNumvalList; an empty list or a null
	 * component gives false.
	 */
	private boolean oneMatch() {
		if (null != mEventComponent) {
			List<VideoProtocolInfo.EventNumvalTriggers> numvalTriggers = mEventComponent.numval_triggers;
			if (null != numvalTriggers && !numvalTriggers.isEmpty()) {
				for (VideoProtocolInfo.EventNumvalTriggers eventNumvalTriggers : numvalTriggers) {
					if (NativeViewUtils.isNumvalMatch(eventNumvalTriggers, eventNumvalList)) {
						return true;
					}
				}
				
				return false;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}

	/**
	 * 取值触发
	 */
	private void numvalTrigger(VideoProtocolInfo.EventComponent eventComponent) {
		// Only the choices named below set isTrigger. An unknown or null choice, a missing
		// feature, or a negative skip time reports nothing to the listener.
		boolean isTrigger = false;

		VideoProtocolInfo.EventFeature eventFeature = eventComponent.feature;
		if (null != eventFeature) {//解析交互触发事件
			String choice = eventFeature.choice;
			if ("none".equals(choice)) {
				// active_skip_time is in seconds: 1.5 becomes 1500 ms, and the cast truncates any
				// fraction below a millisecond.
				long time = (long) (eventComponent.active_skip_time*1000);
				if (time >= 0) {
					isTrigger = true;
					videoSeek(time);
				}
			}else if ("play".equals(choice)) {
				isTrigger = true;
				videoPlay(true);
			}else if ("pause".equals(choice)) {
				isTrigger = true;
				videoPlay(false);
			}else if ("href_url".equals(choice)) {
				isTrigger = true;
				hrefUrl(eventFeature.href_url);
			}else if ("call_phone".equals(choice)) {
				isTrigger = true;
				callPhone(eventFeature.call_phone);
			}else if ("open_app".equals(choice)) {
				isTrigger = true;
				openApp(eventFeature.app_url, eventFeature.web_url);
			}else if ("miniprogram".equals(choice)) {
				isTrigger = true;
				openMiniprogram(eventFeature.miniprogram, eventFeature.miniprogram_path);
			}
		}
		
		if (isTrigger) {
			if (null != mListener){
				mListener.onEventCallback(new EventActionInfoCallback(eventComponent, true, false));
			}
		}
	}

	@Override
	public void eventTriggerFunction(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
		// Acts on the component passed in, not on mEventComponent; the result is not used.
		numvalTrigger(eventComponent);
	}

	/**
	 * Left empty, so this component sets no default result.
	 */
	@Override
	public void eventDefaultTrigger(VideoProtocolInfo.EventComponent eventComponent) {

	}
}
