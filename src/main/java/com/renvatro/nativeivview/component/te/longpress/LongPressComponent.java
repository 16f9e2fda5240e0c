/*
 * Long-press interaction component: it creates a LongPressComponentView and turns that view's
 * long-press callback into a successful EventResult carrying the pressed position.
 * eventDefaultTrigger sets an all-false result instead. After a result exists,
 * eventTriggerViewShow and eventTriggerSound walk the options with the same filter. That filter
 * keeps options that are not hidden, not of type "progresser", and pass meetConditionsShow. It
 * then takes click_ended or click_failed according to triggerResult and looks for that status's
 * media file in the download directory built by NativeViewUtils.
 */
package com.renvatro.nativeivview.component.te.longpress;

import android.content.Context;

import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.te.TEComponent;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;

import java.io.File;
import java.util.List;

/**
 * 长按触发组件控制
 */
public class LongPressComponent extends TEComponent{

	/**
	 * Adds no fields; mContext, read below, comes from TEComponent.
	 */
	public LongPressComponent(Context context, float nowWidth, float priWidth,
							  VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent,
							  Component.Listener l) {
		super(context, nowWidth, priWidth, eventGlobalVal, eventComponent, l);
	}

	@Override
	public TEComponentView getTEComponentView(Context context, float nowWidth,
			float nowHeight, float priWidth, float priHeight, 
			VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent) {
		// Heights come from the caller, since this component's own constructor takes widths only.
		return new LongPressComponentView(context, nowWidth , nowHeight , priWidth, priHeight, eventGlobalVal, eventComponent);
	}

	@Override
	public void eventDefaultTrigger(VideoProtocolInfo.EventComponent eventComponent) {
		// Used when no long press arrives: position 0 and every boolean flag false.
		setEventResult(new EventResult(false, 0, false, false));
	}
	
	//长按事件触发后直接判定为长按取得正确结果
	@Override
	public void onLongPressComponentTrigger(int position){
		// The position is the option index that LongPressComponentView put in its MSG_LONG_PRESS
		// message when the press began.
		setEventResult(new EventResult(true, position, true, true));
	}

	@Override
	public boolean eventTriggerViewShow(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
		// Returns true as soon as one qualifying option has its status image on disk. It returns
		// false for a null component, an empty option list, or when no image has been downloaded.
		if (null != eventComponent) {
			List<VideoProtocolInfo.EventOption> eventOptions = eventComponent.options;
			if (null != eventOptions && !eventOptions.isEmpty()) {
				for (VideoProtocolInfo.EventOption eventOption : eventOptions) {
					// Hidden options and "progresser" options never supply a result image.
					if (!eventOption.hide_option && !"progresser".equals(eventOption.type)) {
						if (meetConditionsShow(eventOption)) {
							VideoProtocolInfo.EventOptionCustom eventOptionCustom = eventOption.custom;
							if (null != eventOptionCustom) {
								VideoProtocolInfo.EventOptionStatus eventOptionStatus;
								// For example, if triggerResult is false and the option defines
								// only click_ended, the status is null and the option is skipped.
								if (eventResult.triggerResult) {
									eventOptionStatus = eventOptionCustom.click_ended;
								}else {
									eventOptionStatus = eventOptionCustom.click_failed;
								}
								
								if (null != eventOptionStatus && !NativeViewUtils.isNullOrEmptyString(eventOptionStatus.image_url)) {
									// The local file is the download directory joined with a name
									// made from the url and objid. A missing file counts as no
									// valid state, and the loop moves on to the next option.
									String downloadFilePath = NativeViewUtils.getDowmloadFilePath(mContext);
									String imageName = NativeViewUtils.getFileName(eventOptionStatus.image_url, eventOptionStatus.image_objid);
									File imagePathFile = new File(downloadFilePath, imageName);
									if (imagePathFile.exists()) {//如果图片文件存在，也就是状态有效，直接返回
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		
		return false;
	}
	
	@Override
	public void eventTriggerSound(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
		// Unlike the view check, this does not stop at the first match: every qualifying option
		// with a downloaded audio file is played, in list order.
		if (null != eventComponent) {
			List<VideoProtocolInfo.EventOption> eventOptions = eventComponent.options;
			if (null != eventOptions && !eventOptions.isEmpty()) {
				for (VideoProtocolInfo.EventOption eventOption : eventOptions) {
					if (!eventOption.hide_option && !"progresser".equals(eventOption.type)) {
						if (meetConditionsShow(eventOption)) {
							VideoProtocolInfo.EventOptionCustom eventOptionCustom = eventOption.custom;
							if (null != eventOptionCustom) {
								VideoProtocolInfo.EventOptionStatus eventOptionStatus;
								if (eventResult.triggerResult) {
									eventOptionStatus = eventOptionCustom.click_ended;
								}else {
									eventOptionStatus = eventOptionCustom.click_failed;
								}
								
								if (null != eventOptionStatus && !NativeViewUtils.isNullOrEmptyString(eventOptionStatus.audio_url)) {
									String downloadFilePath = NativeViewUtils.getDowmloadFilePath(mContext);
									String soundName = NativeViewUtils.getFileName(eventOptionStatus.audio_url, eventOptionStatus.audio_objid);
									File soundPathFile = new File(downloadFilePath, soundName);
									if (soundPathFile.exists()) {//如果声音文件存在，也就是状态有效，触发播放
										SoundManager.getInstance().play(soundPathFile.getAbsolutePath());
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
