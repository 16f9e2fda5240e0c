/*
 * Renders the voice input component. The textarea option displays status tips and recognised text,
 * while every other option acts as a press-and-hold record button. Touch start, release and cancel
 * on those buttons are forwarded to the listener's start, end and cancel recording callbacks.
 * After a result, initResultView lays out the success or failure images that are already
 * downloaded and schedules one handler message per image after its display time. onRecordState is
 * how RecordState tips and recognised text reach the textarea.
 */
package com.renvatro.nativeivview.component.te.speechrecogn;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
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

public class SpeechRecognComponentView extends TEComponentView {

    public SpeechRecognComponentView(Context context, float screenOffsetX, float screenOffsetY,
                                     float radius, float strokeW, VideoProtocolInfo.EventGlobalVal global,
                                     VideoProtocolInfo.EventComponent eventComponent) {
        super(context, screenOffsetX, screenOffsetY, radius, strokeW, global, eventComponent);
    }

    public SpeechRecognComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeechRecognComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Textarea options get a text view for status and results; anything else, including a null
     * option, becomes a regular option view.
     */
    @Override
    protected OptionView getTEOptionView(Context context, int optionIndex,
                                         VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption option,
                                         OptionView.Listener listener) {
        if (option == null || !"textarea".equals(option.type)) {
            return new ComponentOptionView(context, optionIndex, eventComponent, option, listener);
        }
        return new TextareaOptionView(context, optionIndex, eventComponent, option, listener);
    }

    @Override
    protected FrameLayout initResultView(VideoProtocolInfo.EventComponent eventComponent, EventResult result) {
        FrameLayout resultView = new FrameLayout(getContext());
        // An empty FrameLayout is returned when there are no options, so callers always receive a
        // view.
        if (eventComponent == null || eventComponent.options == null || eventComponent.options.isEmpty()) {
            return resultView;
        }
        List<VideoProtocolInfo.EventOption> options = eventComponent.options;
        for (int optionIndex = 0; optionIndex < options.size(); optionIndex++) {
            VideoProtocolInfo.EventOption option = options.get(optionIndex);
            if (option.hide_option || "textarea".equals(option.type)) {
                continue;
            }
            if (!meetConditionsShow(option)) {
                continue;
            }
            VideoProtocolInfo.EventOptionCustom optionCustom = option.custom;
            if (optionCustom == null) {
                continue;
            }
            VideoProtocolInfo.EventOptionStatus status = result.triggerResult ? optionCustom.click_ended : optionCustom.click_failed;
            if (status == null) {
                continue;
            }
            long display_time = status.display_time;
            String image_url = status.image_url;
            String image_objid = status.image_objid;
            if (NativeViewUtils.isNullOrEmptyString(image_url)) {
                continue;
            }
            String imagepath = NativeViewUtils.getDowmloadFilePath(getContext());
            File file = new File(imagepath, NativeViewUtils.getFileName(image_url, image_objid));
            // Images not yet downloaded are skipped rather than fetched.
            if (file.exists()) {
                // Option geometry becomes a fixed size plus left and top margins, truncated to
                // whole pixels.
                int width = (int) option.getWidth();
                int height = (int) option.getHeight();
                int leftMargin = (int) option.getLeft();
                int topMargin = (int) option.getTop();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = topMargin;
                // The index slot carries 1 for a success image and -1 for a failure image, and the
                // listener is null.
                ComponentOptionView resultOptionView = new ComponentOptionView(getContext(),
                        result.triggerResult ? 1 : -1, eventComponent, option, null);
                resultOptionView.setTag(getResultOptionViewTag(option));
                resultView.addView(resultOptionView, layoutParams);

                //按显示时长延时发送消息
                Message msg = new Message();
                // The message carries the option's index and id. display_time is in seconds, so a
                // value of 3 sends the message 3000 ms later.
                msg.what = optionIndex;
                msg.obj = option.option_id;
                handler.sendMessageDelayed(msg, display_time * 1000);
            }
        }
        return resultView;
    }

    @Override
    protected void onOptionTrigger(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent, int optionIndex, VideoProtocolInfo.EventOption option) {
        super.onOptionTrigger(event, eventComponent, optionIndex, option);
        // Touch down on a non-textarea option starts recording; the textarea is excluded because
        // it only displays text.
        if (option != null && !"textarea".equals(option.type) && listener != null) {
            listener.onSpeechRecognComponentStartRecord();
        }
    }

    @Override
    protected void onOptionTriggerAfter(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent, int optionIndex, VideoProtocolInfo.EventOption option) {
        super.onOptionTriggerAfter(event, eventComponent, optionIndex, option);
        // Release on a record option ends the recording, which may lead to an upload and
        // recognition.
        if (option != null && !"textarea".equals(option.type) && listener != null) {
            listener.onSpeechRecognComponentEndRecord();
        }
    }

    @Override
    protected void onOptionTriggerCancel(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent, int optionIndex, VideoProtocolInfo.EventOption option) {
        super.onOptionTriggerCancel(event, eventComponent, optionIndex, option);
        // A cancelled touch, such as the gesture being taken away, cancels the recording instead
        // of ending it.
        if (option != null && !"textarea".equals(option.type) && listener != null) {
            listener.onSpeechRecognComponentCancelRecord();
        }
    }

    /**
     * Sets the same text on every textarea in the default view; if there is no default view or no
     * textarea, the call does nothing.
     */
    public void onRecordState(String state) {
        FrameLayout defaultView = getComponentDefaultView();
        if(defaultView != null) {
            int childCount = defaultView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = defaultView.getChildAt(i);
                if (childView instanceof TextareaOptionView) {
                    ((TextareaOptionView) childView).setText(state);
                }
            }
        }
    }

    /**
     * User-facing tips passed to onRecordState, one per recording stage. Successful recognition
     * passes the recognised text instead of one of these.
     */
    public interface RecordState {
        String PERMISSION_DENIED = "未识别麦克风或您已拒绝录音权限!";
        String RECOGNITING = "正在识别中请稍后...";
        String RECORDING = "正在录制中...";
        String RECORD_TIME_SHORT = "时间太短，请重录...";
        String UNRECOGNITING = "未识别任何内容...";
    }
}
