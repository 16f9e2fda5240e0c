/*
 * Base view for trigger components that builds a FrameLayout holding one OptionView per showable
 * option. Each option is sized and offset from its own geometry and tagged so it can be found
 * later. resetComponentView uses those tags to add or remove option views as the show conditions
 * change. Touches on an option play its downloaded click sound, if present, and then reach the
 * onOptionTrigger hooks that subclasses override. handleMsg removes result option views by id and
 * detaches the result layout once it is empty.
 */
package com.renvatro.nativeivview.component.te;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.HandlerHelper;
import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.optionview.ComponentOptionView;
import com.renvatro.nativeivview.widget.optionview.OptionView;

import java.io.File;
import java.util.List;

public abstract class TEComponentView extends ComponentView {
	/**
	 * Set by TEComponent.getComponentView; while it is null, every option counts as showable.
	 */
	protected OnTEComponentTriggerListener listener;
	/**
	 * Every message is forwarded to handleMsg, which expects msg.obj to hold an option id String.
	 */
	protected HandlerHelper handler=new HandlerHelper(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TEComponentView.this.handleMsg(msg);
		}
	};
	public TEComponentView(Context context, float videoContainerWidth,
			float videoContainerHeight, float videoWidth, float videoHeight,
			VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent) {
		super(context, videoContainerWidth, videoContainerHeight, videoWidth,
				videoHeight, eventGlobalVal, eventComponent);
	}
	
	public TEComponentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TEComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected  FrameLayout initDefaultView(VideoProtocolInfo.EventComponent eventComponent){
		FrameLayout frameLayout=new FrameLayout(getContext());
		// A null component or option list gives an empty FrameLayout.
		if (eventComponent != null && eventComponent.options != null) {
			// 交互按钮
			List<VideoProtocolInfo.EventOption> options = eventComponent.options;
			for (int i = 0; i < options.size(); i++) {
				VideoProtocolInfo.EventOption option = options.get(i);
				// Skipped options still advance i, so position always equals the option's index in
				// the full options list.
				if (option.hide_option||!meetConditionsShow(option)) {
					continue;
				}
				addTEOptionView(frameLayout, option, i);
			}
		}
		return frameLayout;
	}
	
	@Override
	protected void resetComponentView() {
		FrameLayout frameLayout = getComponentDefaultView();
		if (frameLayout!=null&&eventComponent != null && eventComponent.options != null) {
			// 交互按钮
			List<VideoProtocolInfo.EventOption> options = eventComponent.options;
			for (int i = 0; i < options.size(); i++) {
				VideoProtocolInfo.EventOption option = options.get(i);
				// hide_option options are never added or removed here.
				if (option.hide_option) {
					continue;
				}
				boolean meetConditionsShow=meetConditionsShow(option);
				// The lookup relies on the same tag that addTEOptionView sets, so the tag must be
				// stable per option.
				View optionView = frameLayout.findViewWithTag(getDefaultOptionViewTag(option));
				// A re-added view is appended after the existing children, so its drawing order
				// may differ from its order in options.
				if(meetConditionsShow&&optionView==null){
					//此选项应该显示，但此选项视图不存在。则添加选项视图
					addTEOptionView(frameLayout, option, i);
				}else if(!meetConditionsShow&&optionView!=null){
					//此选项不应该显示，但此选项视图存在。则移除选项视图
					frameLayout.removeView(optionView);
				}
			}
		}
	}
	
	protected boolean meetConditionsShow(VideoProtocolInfo.EventOption option) {
		if(listener!=null){
			return listener.meetConditionsShow(option);
		}
		return true;
	}

	/**
	 * 添加选项
	 */
	private void addTEOptionView(ViewGroup parentView,final VideoProtocolInfo.EventOption eventOption, final int position) {
		// Only a missing type or one of the listed types gets a view; any other type is skipped
		// without notice.
		if (!(NativeViewUtils.isNullOrEmptyString(eventOption.type)||
				"container".equals(eventOption.type)||
				"dragger".equals(eventOption.type)||
				"key".equals(eventOption.type)||
				"backspace".equals(eventOption.type)||
				"confirm".equals(eventOption.type)||
				"textarea".equals(eventOption.type)||
				"slidetrack".equals(eventOption.type)||
				"slider".equals(eventOption.type))) {
			return;
		}
		// Casting truncates fractional geometry, for example 12.7 becomes 12.
		int width = (int) eventOption.getWidth();
		int height = (int) eventOption.getHeight();
		int left = (int) eventOption.getLeft();
		int top = (int) eventOption.getTop();
		LogUtils.d(TAG, "width=" + width + "---height=" + height
				+ "---left=" + left + "---top=" + top);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;

		// The option view is given 0 as its position, while the callbacks below carry the real
		// index position.
		OptionView optionView = getTEOptionView(getContext(), 0, eventComponent, eventOption, new OptionView.Listener() {

			@Override
			public void onTrigger(MotionEvent event) {
				if (eventOption.custom != null
						&& eventOption.custom.click_on != null) {
					VideoProtocolInfo.EventOptionStatus click_on = eventOption.custom.click_on;
					// The sound is looked up in the download directory by URL and object id and
					// plays only if the file already exists; nothing is fetched here.
					String audio_url=click_on.audio_url,audio_objid=click_on.audio_objid;
					if (!NativeViewUtils.isNullOrEmptyString(audio_url)) {
						File audioFile = new File(NativeViewUtils.getDowmloadFilePath(TEComponentView.this.getContext()),NativeViewUtils.getFileName(audio_url, audio_objid));
						if (audioFile.exists()) {
							SoundManager.getInstance().play(audioFile.getAbsolutePath());
						}
					}
				}
				// The trigger hook runs whether or not a sound was played.
				TEComponentView.this.onOptionTrigger(event, eventComponent, position, eventOption);
			}

			@Override
			public void onTriggerMove(MotionEvent event) {
				TEComponentView.this.onOptionTriggerMove(event, eventComponent, position, eventOption);
			}

			@Override
			public void onTriggerAfter(MotionEvent event) {
				TEComponentView.this.onOptionTriggerAfter(event, eventComponent, position, eventOption);
			}

			@Override
			public void onTriggerCancel(MotionEvent event) {
				TEComponentView.this.onOptionTriggerCancel(event, eventComponent, position, eventOption);
			}
		});
		// The tag is set before the view is added so resetComponentView can find it.
		optionView.setTag(getDefaultOptionViewTag(eventOption));
		parentView.addView(optionView, layoutParams);
	}

	/**
	 * Default option widget; subclasses override this to supply their own OptionView type.
	 */
	protected OptionView getTEOptionView(Context context,int position, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, OptionView.Listener listener) {
		return new ComponentOptionView(context, position, eventComponent, eventOption, listener);
	}

	protected void handleMsg(android.os.Message msg) {
		// The cast expects a String id; any other msg.obj type throws ClassCastException.
		String optionId=(String) msg.obj;
		FrameLayout frameLayout = getComponentResultView();
		if(frameLayout!=null){
			View optionView = frameLayout.findViewWithTag(getResultOptionViewTag(optionId));
			if(optionView!=null){
				frameLayout.removeView(optionView);
			}
			// Once the last result option is gone, the whole result layout is removed from this
			// view.
			if(frameLayout.getChildCount()==0){
				removeView(frameLayout);
			}
		}
	}
	
	public void setListener(OnTEComponentTriggerListener listener) {
		this.listener = listener;
	}

	// 选项点击
	protected void onOptionTrigger(MotionEvent event,VideoProtocolInfo.EventComponent eventComponent, int position, VideoProtocolInfo.EventOption eventOption){
        
     };

     protected void onOptionTriggerMove(MotionEvent event,VideoProtocolInfo.EventComponent eventComponent, int position, VideoProtocolInfo.EventOption eventOption){
        
     };

     protected void onOptionTriggerAfter(MotionEvent event,VideoProtocolInfo.EventComponent eventComponent, int position, VideoProtocolInfo.EventOption eventOption){

    };

     protected void onOptionTriggerCancel(MotionEvent event,VideoProtocolInfo.EventComponent eventComponent, int position, VideoProtocolInfo.EventOption eventOption){
        
     }

	/**
	 * Implemented by TEComponent. Each method receives one gesture or recording event, and
	 * meetConditionsShow decides which options may appear.
	 */
	public interface OnTEComponentTriggerListener {
		void onClickComponentTrigger(int currentPosiion);
		void onGroupClickComponentTrigger(boolean isTrigger);
		void onRepeatClickComponentTrigger(int currentPosiion);
		void onLongPressComponentTrigger(int currentPosiion);
		void onSlideComponentTrigger();
		void onSelectComponentTrigger(int currentPosiion);
		void onSpeechRecognComponentStartRecord();
		void onSpeechRecognComponentCancelRecord();
		void onSpeechRecognComponentEndRecord();

		void onDragComponentTrigger(int currentPosiion, int targetPosiion);

		void onGroupDragComponentTrigger(boolean isTrigger);
		
		boolean meetConditionsShow(VideoProtocolInfo.EventOption option);
	}

}
