/*
 * Counts option triggers on a component and notifies the listener once, when the count reaches the
 * component's threshold. Each trigger posts the running count through the shared handler, and
 * handleMsg checks it there. After the event, a result layout shows each visible option in a
 * triggered or failed state. Each option also gets a delayed handler message timed by that state's
 * display_time.
 */
package com.renvatro.nativeivview.component.te.repeatclick;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.widget.optionview.ComponentOptionView;

import java.util.List;

/**
 * 重复点击触发的界面：点击次数达到 least_active_num 时触发
 */
public class RepeatClickComponentView extends TEComponentView {

    /**
     * Triggers counted since this view was created; nothing in this class resets it.
     */
    private int pressCount;

    public RepeatClickComponentView(Context context, float ivWdith, float ivHeight, float componentwidth, float componentHeight,
                                    VideoProtocolInfo.EventGlobalVal globalVal, VideoProtocolInfo.EventComponent eventComponent) {
        super(context, ivWdith, ivHeight, componentwidth, componentHeight, globalVal, eventComponent);
    }

    public RepeatClickComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepeatClickComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onOptionTriggerAfter(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent, int position,
                                        VideoProtocolInfo.EventOption eventOption) {
        super.onOptionTriggerAfter(event, eventComponent, position, eventOption);
        pressCount++;
        // The count is stored in obj at posting time, so each message checks the value it was sent
        // with rather than the current field.
        Message message = new Message();
        message.what = MSG_REPEAT_CLICK;
        message.obj = pressCount;
        handler.sendMessage(message);
    }

    @Override
    protected void handleMsg(Message msg) {
        if (msg.what == MSG_REPEAT_CLICK) {
            int count = (Integer) msg.obj;
            // Fires only on the trigger whose count equals the threshold, not on later ones. For
            // example, least_active_num 3 fires on the third trigger, while 0 or a negative value
            // is raised to 1 and fires on the first.
            if (eventComponent != null && count == Math.max(eventComponent.least_active_num, 1) && listener != null) {
                listener.onRepeatClickComponentTrigger(count);
            }
        } else {
            super.handleMsg(msg);
        }
    }

    /**
     * 结果界面：每个可见选项显示 click_ended（触发）或 click_failed（未触发）状态，display_time 秒后移除
     */
    @Override
    protected FrameLayout initResultView(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        if (eventComponent == null || eventComponent.options == null) {
            return frameLayout;
        }
        List<VideoProtocolInfo.EventOption> options = eventComponent.options;
        for (int i = 0; i < options.size(); i++) {
            VideoProtocolInfo.EventOption option = options.get(i);
            if (option.hide_option || "progresser".equals(option.type) || !meetConditionsShow(option)) {
                continue;
            }
            // Stays 0 when the option has no custom settings or the chosen status is null, so that
            // option's message is sent without delay.
            long displayTime = 0;
            if (option.custom != null) {
                VideoProtocolInfo.EventOptionStatus status = eventResult.triggerResult ? option.custom.click_ended : option.custom.click_failed;
                if (status != null) {
                    displayTime = status.display_time;
                }
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) option.getWidth(), (int) option.getHeight());
            params.leftMargin = (int) option.getLeft();
            params.topMargin = (int) option.getTop();
            // 1 marks a triggered result and -1 a failed one; the tag lets this option's result
            // view be found later.
            ComponentOptionView optionView = new ComponentOptionView(getContext(), eventResult.triggerResult ? 1 : -1, eventComponent, option, null);
            optionView.setTag(getResultOptionViewTag(option));
            frameLayout.addView(optionView, params);
            Message message = new Message();
            // what carries the option's index and obj its option_id; delivery comes display_time
            // seconds later, e.g. 2 gives 2000 ms.
            message.what = i;
            message.obj = option.option_id;
            handler.sendMessageDelayed(message, displayTime * 1000L);
        }
        return frameLayout;
    }
}
