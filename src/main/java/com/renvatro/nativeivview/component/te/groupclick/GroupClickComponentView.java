/*
 * Handles the input side of a group-click component, where the outcome depends on several taps
 * rather than one. Every trigger plays the tapped option's click_ended sound, and then model_info
 * selects the rule. Under m1 the view counts distinct tapped options. Under m2 the options act as
 * a keypad writing into the component's textarea, and the typed text is compared with match_words.
 * Both rules report through listener.onGroupClickComponentTrigger, and no result overlay is built.
 */
package com.renvatro.nativeivview.component.te.groupclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.optionview.ClickOptionView;
import com.renvatro.nativeivview.widget.optionview.OptionView;
import com.renvatro.nativeivview.widget.optionview.TextareaOptionView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupClickComponentView extends TEComponentView {

	@Override
	protected FrameLayout initResultView(VideoProtocolInfo.EventComponent mEventComponent, EventResult mEventResult) {
		return null;
	}

	@Override
	protected OptionView getTEOptionView(Context context, int state, VideoProtocolInfo.EventComponent mEventComponent, VideoProtocolInfo.EventOption mEventOption, OptionView.Listener listener) {
		// 文本框view显示不同的view
		if (mEventOption != null && "textarea".equals(mEventOption.type)) {
			return new TextareaOptionView(context, state, mEventComponent, mEventOption, listener);
		}
		return new ClickOptionView(context, state, mEventComponent, mEventOption, listener);
	}
	
	/**
	 * The sound plays before the null checks, so an option with audio is heard even when the model
	 * rule cannot run. An unknown model_info only plays the sound.
	 */
	@Override
	protected void onOptionTriggerAfter(MotionEvent motionEvent, VideoProtocolInfo.EventComponent mEventComponent, int state, VideoProtocolInfo.EventOption mEventOption) {
		super.onOptionTriggerAfter(motionEvent, mEventComponent, state, mEventOption);
		// 触发选项的声音
		playSound(mEventOption);
		if (mEventComponent == null || mEventOption == null) {
			return;
		}
		if ("m1".equals(mEventComponent.model_info)) {
			onOptionTriggerAfterM1(mEventComponent, state, mEventOption);
		} else if ("m2".equals(mEventComponent.model_info)) {
			onOptionTriggerAfterM2(mEventComponent, state, mEventOption);
		}
	}
	
	/**
	 * Distinct option ids tapped so far under model m1. The list is only ever added to, so once
	 * the threshold is met each further tap reports success again.
	 */
	private List<String> optionIDS = new ArrayList<String>();
	
	private void onOptionTriggerAfterM1(VideoProtocolInfo.EventComponent mEventComponent, int state, VideoProtocolInfo.EventOption mEventOption) {
		// 收集所有的触发点位的id
		if (!optionIDS.contains(mEventOption.option_id)) {
			optionIDS.add(mEventOption.option_id);
		}
		// 当触发点位大于最少点位时，调用 listener 的回调
		if (optionIDS.size() >= mEventComponent.least_active_num && listener != null) {
			listener.onGroupClickComponentTrigger(true);
		}
	}
	
	/**
	 * Shown in the textarea after a wrong entry when re-entry is allowed. It also acts as a
	 * marker, since text equal to it is read as empty input.
	 */
	private String ERROR_HINT = "输入错误，请重新输入";
	
	private void onOptionTriggerAfterM2(VideoProtocolInfo.EventComponent mEventComponent, int state, VideoProtocolInfo.EventOption mEventOption) {
		// 获取默认的 view
		FrameLayout defaultView = getComponentDefaultView();
		if (defaultView == null) {
			return;
		}
		// 获取文本框视图的引用
		TextareaOptionView view = null;
		// If the component has several textareas, the last one found in the default view is used.
		List<VideoProtocolInfo.EventOption> options = mEventComponent.options;
		if (options != null) {
			for (VideoProtocolInfo.EventOption eventOption : options) {
				if ("textarea".equals(eventOption.type)) {
					View tempView = defaultView.findViewWithTag(getDefaultOptionViewTag(eventOption));
					if (tempView instanceof OptionView) {
						view = (TextareaOptionView)tempView;
					}
				}
			}
		}
		if (view == null) {
			return;
		}
		// 执行操作，看属于哪种类型的点位
		String content = view.getText();
		// 当前显示的是错误提示时，按空内容处理
		if (ERROR_HINT.equals(content)) {
			content = "";
		}
		// A key tap appends its label text, and the check uses this new string rather than one
		// read back from the view. With match_words "1234" in length-match mode, the fourth key
		// triggers the check whether or not the digits match.
		if ("key".equals(mEventOption.type)) {
			if (mEventOption.layout_style != null) {
				content += mEventOption.layout_style.text;
				// 设置内容
				view.setText(content);
				// 按长度匹配时，输入字符数达到匹配词长度自动判断结果
				if (mEventComponent.length_match_mode && content.length() == mEventComponent.match_words.length()) {
					check(state, content, mEventComponent, view);
				}
			}
		} else if ("backspace".equals(mEventOption.type)) {
			// Backspace on empty text, or on the error hint, leaves the field empty.
			view.setText(content.length() == 0 ? "" : content.substring(0, content.length() - 1));
		} else if ("confirm".equals(mEventOption.type)) {
			check(state, content, mEventComponent, view);
		}
	}
	
	/**
	 * An exact, case-sensitive match reports success. On a mismatch, allowed re-entry puts the
	 * error hint in the field, so the next key starts from empty text. Otherwise the mismatch is
	 * reported as a failure.
	 */
	private void check(int state, String content, VideoProtocolInfo.EventComponent mEventComponent, TextareaOptionView view) {
		if (content.equals(mEventComponent.match_words)) {
			if (listener != null) {
				listener.onGroupClickComponentTrigger(true);
			}
		} else {
			// 如果允许错误重新输入，显示错误提示，并且让用户继续输入
			if (mEventComponent.allow_error_reenter) {
				view.setText(ERROR_HINT);
			} else {
				if (listener != null) {
					listener.onGroupClickComponentTrigger(false);
				}
			}
		}
	}
	
	/**
	 * Only the click_ended audio is used here, whatever the tap's outcome, and only if its file is
	 * already downloaded.
	 */
	private void playSound(VideoProtocolInfo.EventOption mEventOption) {
		if (mEventOption == null) {
			return;
		}
		VideoProtocolInfo.EventOptionCustom custom = mEventOption.custom;
		if (custom == null) {
			return;
		}
		VideoProtocolInfo.EventOptionStatus status = custom.click_ended;
		if (status == null) {
			return;
		}
		String audio_url = status.audio_url;
		String audio_objid = status.audio_objid;
		if (NativeViewUtils.isNullOrEmptyString(audio_url)) {
			return;
		}
		File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(audio_url, audio_objid));
		if (file.exists()) {
			SoundManager.getInstance().play(file.getAbsolutePath());
		}
	}
	
	public GroupClickComponentView(Context context, float screenWidth, float screenHeight, float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal mEventGlobalVal, VideoProtocolInfo.EventComponent mEventComponent) {
		super(context, screenWidth, screenHeight, videoWidth, videoHeight, mEventGlobalVal, mEventComponent);
	}

	public GroupClickComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GroupClickComponentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
