/*
 * View half of the long-press component. onOptionTrigger posts a delayed MSG_LONG_PRESS carrying
 * the option position. onOptionTriggerAfter and onOptionTriggerCancel remove it, so only a press
 * not ended by either within longpress_time reaches handleMsg, which forwards the position to
 * listener.onLongPressComponentTrigger. For the result, initResultView places one
 * ComponentOptionView per qualifying option at that option's own position and size. It also queues
 * one delayed message per option, keyed by its index, after the status display_time. handler,
 * listener and meetConditionsShow come from TEComponentView.
 */
package com.renvatro.nativeivview.component.te.longpress;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.widget.optionview.ComponentOptionView;

import java.util.List;

/**
 * 长按触发的界面
 */
public class LongPressComponentView extends TEComponentView {

    public LongPressComponentView(Context context, float nowWidth, float nowHeight, float priWidth, float priHeight,
                                  VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent) {
        // Sizing values are handed to TEComponentView unchanged.
        super(context, nowWidth, nowHeight, priWidth, priHeight, eventGlobalVal, eventComponent);
    }

    /**
     * Standard Android inflation constructors; they receive no component data.
     */
    public LongPressComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongPressComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 触发组件选项后
     */
	@Override
	protected void onOptionTriggerAfter(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent, int position,
			VideoProtocolInfo.EventOption eventOption) {
		super.onOptionTriggerAfter(event, eventComponent, position, eventOption);
		// If this runs before the delay expires, the pending long press is dropped and never
		// reported.
		if (null != handler) {
			handler.removeMessages(MSG_LONG_PRESS);
		}
	}

    /**
     * 触发组件选项时
     */
	@Override
	protected void onOptionTrigger(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent, int position,
			VideoProtocolInfo.EventOption eventOption) {
		// The base handling runs before the long-press timer starts.
		super.onOptionTrigger(event, eventComponent, position, eventOption);
		
		if (null != handler) {
			Message message = new Message();
			message.what = MSG_LONG_PRESS;
			// The position is boxed here; handleMsg unboxes it with an Integer cast.
			message.obj = position;
			// longpress_time is in seconds: a value of 2 gives a 2000 ms delay before the long
			// press fires.
			handler.sendMessageDelayed(message, eventComponent.longpress_time*1000);
		}
	}

    /**
     * 取消触发组件选项时
     */
	@Override
	protected void onOptionTriggerCancel(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent,
			 int position, VideoProtocolInfo.EventOption eventOption) {
		super.onOptionTriggerCancel(event, eventComponent, position, eventOption);
		// A cancelled press drops the pending timer the same way, so nothing is reported.
		if (null != handler) {
			handler.removeMessages(MSG_LONG_PRESS);
		}
	}

    /**
     * 处理消息
     */
	@Override
	protected void handleMsg(Message msg) {
		if (msg.what == MSG_LONG_PRESS) {//监听到触发长按事件
			if (null != listener) {
				// obj is the option position stored in onOptionTrigger.
				listener.onLongPressComponentTrigger((Integer) msg.obj);
			}
		}else {
			super.handleMsg(msg);
		}
	}

    /**
     * 初始化结果view
     */
	@Override
	protected FrameLayout initResultView(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
		// Stays an empty FrameLayout when there is no component or no qualifying option.
		FrameLayout frameLayout = new FrameLayout(getContext());
		if (null != eventComponent){
			List<VideoProtocolInfo.EventOption> eventOptions = eventComponent.options;
			if (null != eventOptions && !eventOptions.isEmpty()) {
				// An index loop, because i doubles as the message code for this option's display
				// timer.
				for (int i = 0; i < eventOptions.size(); i++) {
					VideoProtocolInfo.EventOption eventOption = eventOptions.get(i);
					if (!eventOption.hide_option && !"progresser".equals(eventOption.type)) {
						if (meetConditionsShow(eventOption)) {
							// Stays 0 when the option has no custom or no status, so its message
							// is posted with no delay.
							long display_time = 0;
							VideoProtocolInfo.EventOptionCustom eventOptionCustom = eventOption.custom;
							if (null != eventOptionCustom) {
								VideoProtocolInfo.EventOptionStatus eventOptionStatus;
								if (eventResult.triggerResult) {
									eventOptionStatus = eventOptionCustom.click_ended;
								}else {
									eventOptionStatus = eventOptionCustom.click_failed;
								}
								
								if (null != eventOptionStatus) {
									display_time = eventOptionStatus.display_time;
								}
							}
							
							// Geometry is cast to int, dropping fractions; the margins place each
							// child absolutely inside the frame.
							int now_sub_width = (int) eventOption.getWidth();
							int now_sub_height =  (int) eventOption.getHeight();
							int now_sub_x = (int) eventOption.getLeft();
							int now_sub_y = (int) eventOption.getTop();
							
							FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(now_sub_width, now_sub_height);
							param.leftMargin = now_sub_x;
							param.topMargin = now_sub_y;
							
							ComponentOptionView childView = new ComponentOptionView(getContext(), eventResult.triggerResult ? 1 : -1, eventComponent, eventOption, null);
							childView.setTag(getResultOptionViewTag(eventOption));
							frameLayout.addView(childView, param);
							
							// One message per shown option: what is the option index and obj its
							// option_id. A display_time of 3 delays it by 3000 ms; TEComponentView
							// handles it.
							Message message = new Message();
							message.what = i;
							message.obj = eventOption.option_id;
							handler.sendMessageDelayed(message, 1000L * display_time);
							LogUtils.d(TAG, "displayTime="+display_time);
						}
					}
				}
			}
		}
		return frameLayout;
	}
}
