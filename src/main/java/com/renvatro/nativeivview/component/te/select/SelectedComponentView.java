/*
 * Draws a single-choice component and its result view. After the base handling,
 * onOptionTriggerAfter passes the tapped option index to the listener's onSelectComponentTrigger,
 * which SelectedComponent implements by storing an EventResult. initResultView builds a
 * FrameLayout with one ComponentOptionView for each counted option whose status image is already
 * downloaded. Each view is placed at its option's own position and size. For each view it posts a
 * delayed message to handler after that status's display_time.
 */
package com.renvatro.nativeivview.component.te.select;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.optionview.ComponentOptionView;

import java.io.File;
import java.util.List;

public class SelectedComponentView extends TEComponentView {

    public SelectedComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectedComponentView(Context context, float ivWdith, float ivHeight, float componentwidth, float componentHeight,
                                 VideoProtocolInfo.EventGlobalVal globalVal, VideoProtocolInfo.EventComponent eventComponent) {
        super(context, ivWdith, ivHeight, componentwidth, componentHeight, globalVal, eventComponent);
    }

    @Override
    protected void onOptionTriggerAfter(MotionEvent event, VideoProtocolInfo.EventComponent component, int optionPosition, VideoProtocolInfo.EventOption eventOption) {
        super.onOptionTriggerAfter(event, component, optionPosition, eventOption);
        // The base handling runs first, and the index is forwarded only when a listener is
        // attached.
        if (this.listener != null) {
            listener.onSelectComponentTrigger(optionPosition);
        }
    }

    /**
     * The returned layout is empty when there are no options or when no counted option has a local
     * status image.
     */
    @Override
    protected FrameLayout initResultView(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> oldEventOptionList = eventComponent.options;
            if (oldEventOptionList != null && !oldEventOptionList.isEmpty()) {
                //布局
                for (int i = 0; i < oldEventOptionList.size(); i++) {
                    VideoProtocolInfo.EventOption eventOption = oldEventOptionList.get(i);
                    if (eventOption.hide_option) {
                        continue;
                    }
                    if (!meetConditionsShow(eventOption)) {
                        continue;
                    }
                    VideoProtocolInfo.EventOptionCustom eventOptionCustom = eventOption.custom;
                    if (eventOptionCustom == null) {
                        continue;
                    }
                    VideoProtocolInfo.EventOptionStatus uiStatus;
                    // The chosen index shows its click_ended status and every other option its
                    // click_failed status.
                    if (i == eventResult.optionPosition) {
                        uiStatus = eventOptionCustom.click_ended;
                    } else {
                        uiStatus = eventOptionCustom.click_failed;
                    }
                    if (uiStatus == null) {
                        continue;
                    }
                    long displayTime = uiStatus.display_time;
                    String imageUrl = uiStatus.image_url;
                    if (NativeViewUtils.isNullOrEmptyString(imageUrl)) {
                        continue;
                    }
                    String objid = uiStatus.image_objid;
                    File dir = new File(NativeViewUtils.getDowmloadFilePath(getContext()));
                    boolean isFileExists = new File(dir, NativeViewUtils.getFileName(imageUrl, objid)).exists();
                    if (!isFileExists) {
                        continue;
                    }

                    // Option geometry is truncated to whole pixels, e.g. a left of 40.8 becomes a
                    // 40-pixel margin.
                    int width = (int) eventOption.getWidth();
                    int height = (int) eventOption.getHeight();
                    int left = (int) eventOption.getLeft();
                    int top = (int) eventOption.getTop();
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, height);
                    frameLayoutParams.leftMargin = left;
                    frameLayoutParams.topMargin = top;
                    //初始化view，进行view的布局
                    ComponentOptionView componentOptionView = new ComponentOptionView(getContext(), i == eventResult.optionPosition ? 1 : -1, eventComponent, eventOption, null);
                    componentOptionView.setTag(getResultOptionViewTag(eventOption));
                    frameLayout.addView(componentOptionView, frameLayoutParams);

                    //设置每一个view的展示时间
                    Message msg = new Message();
                    msg.what = i;
                    msg.obj = eventOption.option_id;
                    handler.sendMessageDelayed(msg, displayTime * 1000);
                }
            }
        }
        return frameLayout;
    }
}
