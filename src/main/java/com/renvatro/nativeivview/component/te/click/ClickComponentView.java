/*
 * Provides the touch and result views for the tap event. When a tap on an option completes, the
 * superclass handling runs first and the position is then passed to the listener. initResultView
 * builds an overlay holding one ComponentOptionView for the option at eventResult.optionPosition,
 * placed at that option's own bounds. It also schedules a handler message that fires after the
 * chosen status's display_time.
 */
package com.renvatro.nativeivview.component.te.click;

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

public class ClickComponentView extends TEComponentView {
    /**
     * Forwards the sizing ratios and event data unchanged to TEComponentView.
     */
    public ClickComponentView(Context context, float scale, float componentRatio, float clickRatio, float maxClickRatio, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent) {
        super(context, scale, componentRatio, clickRatio, maxClickRatio, eventGlobalVal, eventComponent);
    }

    /**
     * These are the standard constructors used for inflation from XML; they carry no event data.
     */
    public ClickComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onOptionTriggerAfter(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent, int position, VideoProtocolInfo.EventOption option) {
        // The superclass handling runs before the listener is told; with no listener set, the tap
        // goes no further from here.
        super.onOptionTriggerAfter(event, eventComponent, position, option);
        if (listener != null) {
            listener.onClickComponentTrigger(position);
        }
    }

    @Override
    public FrameLayout initResultView(VideoProtocolInfo.EventComponent eventComponent, final EventResult eventResult) {
        // The returned container stays empty when the component, its options or the option at
        // optionPosition are missing, or when the option fails meetConditionsShow.
        FrameLayout eventComponentResultView = new FrameLayout(getContext());
        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && options.size() > eventResult.optionPosition) {
                VideoProtocolInfo.EventOption option = options.get(eventResult.optionPosition);
                if (meetConditionsShow(option)) {
                    VideoProtocolInfo.EventOptionCustom optionCustom = option.custom;
                    // Stays 0 when there is no custom block or no matching status, so the message
                    // below is sent with no delay.
                    long displayTime = 0;
                    if (optionCustom != null) {
                        VideoProtocolInfo.EventOptionStatus optionStatus;
                        if (eventResult.triggerResult) {
                            optionStatus = optionCustom.click_ended;
                        } else {
                            optionStatus = optionCustom.click_failed;
                        }
                        if (optionStatus != null) {
                            displayTime = optionStatus.display_time;
                        }
                    }
                    // The result view reuses the option's own bounds, truncated to ints, and
                    // places them by margins inside the FrameLayout.
                    int viewWidth = (int) option.getWidth();
                    int viewHeight = (int) option.getHeight();
                    int viewX = (int) option.getLeft();
                    int viewY = (int) option.getTop();
                    FrameLayout.LayoutParams optionLayoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                    optionLayoutParams.leftMargin = viewX;
                    optionLayoutParams.topMargin = viewY;
                    // State 1 marks a successful trigger and -1 a failed one; the result tag keeps
                    // this view distinct from the option's view in the default layer.
                    ComponentOptionView optionView = new ComponentOptionView(getContext(), eventResult.triggerResult ? 1 : -1, eventComponent, option, null);
                    optionView.setTag(getResultOptionViewTag(option));
                    eventComponentResultView.addView(optionView, optionLayoutParams);
                    // After display_time seconds the handler receives the option position as what
                    // and option_id as obj; for example, display_time 3 gives a 3000 ms delay.
                    Message message = new Message();
                    message.what = eventResult.optionPosition;
                    message.obj = option.option_id;
                    handler.sendMessageDelayed(message, displayTime * 1000L);
                    LogUtils.d(TAG, "displayTime=" + displayTime);
                }
            }
        }
        return eventComponentResultView;
    }
}
