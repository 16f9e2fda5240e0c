/*
 * Builds the visual layer for a gesture component. getTEOptionView picks the widget for each
 * option. initResultView assembles an overlay of result images for the current outcome, using the
 * same option filter as GestureComponent. It also queues one delayed handler message per shown
 * option, timed to that option's display time.
 */
package com.renvatro.nativeivview.component.te.gesture;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.optionview.ComponentOptionView;
import com.renvatro.nativeivview.widget.optionview.OptionView;
import com.renvatro.nativeivview.widget.optionview.TextareaOptionView;

import java.io.File;
import java.util.List;

public class GestureComponentView extends TEComponentView {

	/**
	 * Always returns a FrameLayout, left empty when there is no component or no option, so the
	 * result is never null.
	 */
	@Override
	protected FrameLayout initResultView(VideoProtocolInfo.EventComponent mEventComponent, EventResult mEventResult) {
		FrameLayout resultView = new FrameLayout(getContext());
		if (mEventComponent == null) {
			return resultView;
		}
		List<VideoProtocolInfo.EventOption> options = mEventComponent.options;
		if (options == null || options.isEmpty()) {
			return resultView;
		}
		for (int i = 0; i < options.size(); i++) {
			VideoProtocolInfo.EventOption eventOption = options.get(i);
			// 隐藏交互点位不触发显示
			if (eventOption.hide_option) {
				continue;
			}
			// 文本框不触发显示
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
			long displayTime = status.display_time;
			String image_url = status.image_url;
			String image_objid = status.image_objid;
			if (NativeViewUtils.isNullOrEmptyString(image_url)) {
				continue;
			}
			File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(image_url, image_objid));
			if (!file.exists()) {
				continue;
			}
			// Option geometry is truncated to whole pixels and applied as width, height and left
			// and top margins, which places the view at a fixed spot in the overlay.
			int width = (int)eventOption.getWidth();
			int height = (int)eventOption.getHeight();
			int left = (int)eventOption.getLeft();
			int top = (int)eventOption.getTop();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
			lp.leftMargin = left;
			lp.topMargin = top;
			// The state argument is 1 for a successful outcome and -1 for a failed one; no
			// listener is passed to these result views.
			ComponentOptionView optionView = new ComponentOptionView(getContext(), mEventResult.triggerResult ? 1 : -1, mEventComponent, eventOption, null);
			optionView.setTag(getResultOptionViewTag(eventOption));
			resultView.addView(optionView, lp);
			
			// 显示时长（秒）到后发送消息
			Message message = new Message();
			// what holds the index in the full option list, not the count of views added, so
			// skipped options still use up indices. A display_time of 3 posts this message after
			// 3000 ms.
			message.what = i;
			message.obj = eventOption.option_id;
			handler.sendMessageDelayed(message, displayTime * 1000L);
		}
		return resultView;
	}

	/**
	 * Textarea options get a TextareaOptionView; every other option type gets a
	 * ComponentOptionView.
	 */
	@Override
	protected OptionView getTEOptionView(Context context, int state, VideoProtocolInfo.EventComponent mEventComponent, VideoProtocolInfo.EventOption mEventOption, OptionView.Listener listener) {
		// 文本框view显示不同的view
		if (mEventOption != null && "textarea".equals(mEventOption.type)) {
			return new TextareaOptionView(context, state, mEventComponent, mEventOption, listener);
		}
		return new ComponentOptionView(context, state, mEventComponent, mEventOption, listener);
	}
	
	public GestureComponentView(Context context, float screenWidth, float screenHeight, float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal mEventGlobalVal, VideoProtocolInfo.EventComponent mEventComponent) {
		super(context, screenWidth, screenHeight, videoWidth, videoHeight, mEventGlobalVal, mEventComponent);
	}

	public GestureComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GestureComponentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
