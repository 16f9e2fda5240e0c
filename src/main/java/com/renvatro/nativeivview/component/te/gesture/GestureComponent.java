/*
 * Drives a gesture-type interactive component: it creates the matching GestureComponentView and,
 * once an EventResult is set, reacts to it with result images, sounds and player or navigation
 * actions. The image and sound methods share one option filter: hidden options and textareas are
 * skipped, meetConditionsShow must pass, and the status read is click_ended on a successful
 * trigger or click_failed otherwise. That status's media is only used if a downloaded file for it
 * already exists.
 */
package com.renvatro.nativeivview.component.te.gesture;

import android.content.Context;

import com.renvatro.comment.model.EventActionInfoCallback;
import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.te.TEComponent;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;

import java.io.File;
import java.util.List;

public class GestureComponent extends TEComponent {
	
	public GestureComponent(Context context, float frameWidth, float frameHeight, VideoProtocolInfo.EventGlobalVal mEventGlobalVal, VideoProtocolInfo.EventComponent mEventComponent, Component.Listener mListener) {
		super(context, frameWidth, frameHeight, mEventGlobalVal, mEventComponent, mListener);
	}

	@Override
	public TEComponentView getTEComponentView(Context context, float screenWidth, float screenHeight, float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal mEventGlobalVal, VideoProtocolInfo.EventComponent mEventComponent) {
		return new GestureComponentView(context, screenWidth, screenHeight, videoWidth, videoHeight, mEventGlobalVal, mEventComponent);
	}
	
	/**
	 * Sets an EventResult built from three false flags as this component's default outcome.
	 */
	@Override
	public void eventDefaultTrigger(VideoProtocolInfo.EventComponent mEventComponent) {
		EventResult eventResult = new EventResult(false, false, false);
		setEventResult(eventResult);
	}
	
	/**
	 * Textareas always count as visible; any other option counts only while the component's
	 * auto_mode is off. With a null component or option there is nothing to test, so the option is
	 * treated as visible.
	 */
	@Override
	public boolean meetConditionsShow(VideoProtocolInfo.EventOption eventOption) {
		if (mEventComponent != null && eventOption != null) {
			// 文本框不受显示总开关影响，永远显示
			if ("textarea".equals(eventOption.type)) {
				return true;
			}
			return !mEventComponent.auto_mode;
		}
		return true;
	}
	
	/**
	 * Returns true as soon as one eligible option has its outcome image on disk. Options with no
	 * custom block, no status for this outcome or no image URL are passed over. False means no
	 * option had an image ready. mEventResult must not be null once an eligible option is reached.
	 */
	@Override
	public boolean eventTriggerViewShow(VideoProtocolInfo.EventComponent mEventComponent, EventResult mEventResult) {
		if (mEventComponent != null) {
			List<VideoProtocolInfo.EventOption> options = mEventComponent.options;
			if (options != null && !options.isEmpty()) {
				for (VideoProtocolInfo.EventOption eventOption : options) {
					// 隐藏交互点位不触发响应动作
					if (eventOption.hide_option) {
						continue;
					}
					// 文本框不触发响应动作
					if ("textarea".equals(eventOption.type)) {
						continue;
					}
					if (!meetConditionsShow(eventOption)) {
						continue;
					}
					VideoProtocolInfo.EventOptionCustom custom = eventOption.custom;
					if (custom == null) {
						continue;
					}
					VideoProtocolInfo.EventOptionStatus status = null;
					if (mEventResult.triggerResult) {
						status = custom.click_ended;
					} else {
						status = custom.click_failed;
					}
					if (status == null) {
						continue;
					}
					String image_url = status.image_url;
					String image_objid = status.image_objid;
					if (NativeViewUtils.isNullOrEmptyString(image_url)) {
						continue;
					}
					// The file is looked for under the download directory, named by getFileName
					// from the URL and object id; a missing file means the option is skipped.
					File file = new File(NativeViewUtils.getDowmloadFilePath(mContext), NativeViewUtils.getFileName(image_url, image_objid));
					if (file.exists()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Unlike the image check, this does not stop at the first match: every eligible option whose
	 * outcome audio is already downloaded goes to SoundManager, so one result can start several
	 * sounds.
	 */
	@Override
	public void eventTriggerSound(VideoProtocolInfo.EventComponent mEventComponent, EventResult mEventResult) {
		if (mEventComponent != null) {
			List<VideoProtocolInfo.EventOption> options = mEventComponent.options;
			if (options != null && !options.isEmpty()) {
				for (VideoProtocolInfo.EventOption eventOption : options) {
					// 隐藏交互点位不触发响应动作
					if (eventOption.hide_option) {
						continue;
					}
					// 文本框不触发响应动作
					if ("textarea".equals(eventOption.type)) {
						continue;
					}
					if (!meetConditionsShow(eventOption)) {
						continue;
					}
					VideoProtocolInfo.EventOptionCustom custom = eventOption.custom;
					if (custom == null) {
						continue;
					}
					VideoProtocolInfo.EventOptionStatus status = null;
					if (mEventResult.triggerResult) {
						status = custom.click_ended;
					} else {
						status = custom.click_failed;
					}
					if (status == null) {
						continue;
					}
					String audio_url = status.audio_url;
					String audio_objid = status.audio_objid;
					if (NativeViewUtils.isNullOrEmptyString(audio_url)) {
						continue;
					}
					File file = new File(NativeViewUtils.getDowmloadFilePath(mContext), NativeViewUtils.getFileName(audio_url, audio_objid));
					if (file.exists()) {
						SoundManager.getInstance().play(file.getAbsolutePath());
					}
				}
			}
		}
	}
	
	/**
	 * Runs the configured action only for a successful trigger that carries an EventFeature; a
	 * failed or feature-less result does nothing.
	 */
	@Override
	public void eventTriggerFunction(VideoProtocolInfo.EventComponent mEventComponent, EventResult mEventResult) {
		if (mEventResult == null) {
			return;
		}
		if (!mEventResult.triggerResult) {
			return;
		}
		VideoProtocolInfo.EventFeature eventFeature = mEventResult.eventFeature;
		if (eventFeature == null) {
			return;
		}
		boolean excuted = false;
		String choice = eventFeature.choice;
		// For "none" the video seeks to the component's active_skip_time, given in seconds and
		// converted to milliseconds: 2.5 becomes 2500. A negative time skips both the seek and the
		// callback.
		if ("none".equals(choice)) {
			long time = (long)(mEventComponent.active_skip_time * 1000);
			if (time >= 0) {
				videoSeek(time);
				excuted = true;
			}
		} else if ("toggle_playpause".equals(choice)) {
			videoPlayOrPause();
			excuted = true;
		} else if ("play".equals(choice)) {
			videoPlay(true);
			excuted = true;
		} else if ("pause".equals(choice)) {
			videoPlay(false);
			excuted = true;
		} else if ("href_url".equals(choice)) {
			hrefUrl(eventFeature.href_url);
			excuted = true;
		} else if ("call_phone".equals(choice)) {
			callPhone(eventFeature.call_phone);
			excuted = true;
		} else if ("open_app".equals(choice)) {
			openApp(eventFeature.app_url, eventFeature.web_url);
			excuted = true;
		} else if ("miniprogram".equals(choice)) {
			openMiniprogram(eventFeature.miniprogram, eventFeature.miniprogram_path);
			excuted = true;
		}
		// The listener hears about the event only when a recognized choice ran; an unknown choice
		// value falls through without any callback.
		if (excuted && mListener != null) {
			mListener.onEventCallback(new EventActionInfoCallback(mEventComponent, mEventResult.triggerResult, mEventResult.fromUser));
		}
	}
}
