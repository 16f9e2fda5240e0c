/*
 * Connects the group drag interaction to the shared TE component machinery. It supplies
 * GroupDragComponentView as the view and turns the view's callbacks into EventResult values. The
 * default trigger records an all-false result, while a finished drag records its outcome with the
 * third flag set true. Once a result exists, the show check and the sound method walk the same
 * options: visible ones that pass meetConditionsShow. For each, they pick click_ended or
 * click_failed from triggerResult and look for the matching downloaded image or audio file on
 * disk.
 */
package com.renvatro.nativeivview.component.te.groupdrag;

import android.content.Context;

import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.te.TEComponent;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo.EventComponent;
import com.renvatro.nativeivview.model.VideoProtocolInfo.EventGlobalVal;
import com.renvatro.nativeivview.model.VideoProtocolInfo.EventOption;
import com.renvatro.nativeivview.model.VideoProtocolInfo.EventOptionCustom;
import com.renvatro.nativeivview.model.VideoProtocolInfo.EventOptionStatus;
import com.renvatro.nativeivview.utils.NativeViewUtils;

import java.io.File;
import java.util.List;

public class GroupDragComponent extends TEComponent {

	public GroupDragComponent(Context context, float screenWidth, float screenHeight, EventGlobalVal globalVal, EventComponent component, Component.Listener listener) {
		super(context, screenWidth, screenHeight, globalVal, component, listener);
	}

	@Override
	public TEComponentView getTEComponentView(Context context, float screenWidth, float screenHeight,
			float videoRotation, float scale, EventGlobalVal globalVal, EventComponent component) {
		return new GroupDragComponentView(context, screenWidth, screenHeight, videoRotation, scale, globalVal, component);
	}

	@Override
	public void eventDefaultTrigger(EventComponent component) {
		// All three EventResult flags are false here, unlike the drag outcome below, which always
		// sets the third flag.
		setEventResult(new EventResult(false, false, false));
	}

	@Override
	public void onGroupDragComponentTrigger(boolean remove) {
		// The drag outcome fills both of the first two flags; for example, a correct grouping
		// gives (true, true, true).
		setEventResult(new EventResult(remove, remove, true));
	}

	@Override
	public boolean eventTriggerViewShow(EventComponent component, EventResult eventResult) {
		if (null == component) {
			return false;
		}
		List<EventOption> options = component.options;
		if (null != options && !options.isEmpty()) {
			for (EventOption option : options) {
				if (!option.hide_option) {
					if (meetConditionsShow(option)) {
						EventOptionCustom custom = option.custom;
						if (null != custom) {
							EventOptionStatus optionStatus;
							if (eventResult.triggerResult) {
								optionStatus = custom.click_ended;
							} else {
								optionStatus = custom.click_failed;
							}
							if (null != optionStatus) {
								String imageUrl = optionStatus.image_url;
								// Only the file's existence is checked; its name comes from
								// getFileName on the URL and object id, inside the download
								// directory.
								if (!NativeViewUtils.isNullOrEmptyString(imageUrl)) {
									File imageFile = new File(NativeViewUtils.getDowmloadFilePath(mContext), NativeViewUtils.getFileName(imageUrl, optionStatus.image_objid));
									if (imageFile.exists()) {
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
	public void eventTriggerSound(EventComponent component, EventResult eventResult) {
		// Unlike the show check, this does not stop at the first match, so each qualifying option
		// with a downloaded audio file is played in turn.
		if (null != component) {
			List<EventOption> options = component.options;
			if (null != options && !options.isEmpty()) {
				for (EventOption option : options) {
					if (!option.hide_option) {
						if (meetConditionsShow(option)) {
							EventOptionCustom custom = option.custom;
							if (null != custom) {
								EventOptionStatus optionStatus;
								if (eventResult.triggerResult) {
									optionStatus = custom.click_ended;
								} else {
									optionStatus = custom.click_failed;
								}
								if (null != optionStatus) {
									String url = optionStatus.audio_url;
									if (!NativeViewUtils.isNullOrEmptyString(url)) {
										File file = new File(NativeViewUtils.getDowmloadFilePath(mContext), NativeViewUtils.getFileName(url, optionStatus.audio_objid));
										if (file.exists()) {
											SoundManager.getInstance().play(file.getAbsolutePath());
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
}
