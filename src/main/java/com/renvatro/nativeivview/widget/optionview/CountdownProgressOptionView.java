/*
 * Shows a countdown number inside an OvalView for an event component's time window. init converts
 * the component's start and end times from seconds to milliseconds and styles the oval.
 * setProgress, given the current time in milliseconds, updates the text. Nothing is loaded from
 * files, so the view always reports itself as loaded.
 */
package com.renvatro.nativeivview.widget.optionview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.OvalView;

public class CountdownProgressOptionView extends OptionView {

    protected OvalView ovalView;
    private VideoProtocolInfo.EventOptionStyle eventOptionStyle;
    private float startTime;
    private float endTime;
    private int currentValue = -1;

    public CountdownProgressOptionView(Context context, int result, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, Listener listener) {
        super(context, result, eventComponent, eventOption, listener);
    }

    public CountdownProgressOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownProgressOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        if (eventComponent == null) {
            return;
        }
        if (eventOption == null) {
            return;
        }
        // The cast to long drops fractional milliseconds; for example, 2.0005 s becomes 2000.
        startTime = (long) (eventComponent.start_time * 1000f);
        endTime = (long) (eventComponent.end_time * 1000f);
        eventOptionStyle = eventOption.layout_style;
        ovalView = new OvalView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(ovalView, layoutParams);
        loadView(ovalView);
    }

    public void setProgress(float time) {
        float totalSecond = (endTime - startTime) / 1000f;
        // Reduces to the whole seconds left before endTime. For example, with start 0, end 5000
        // and time 1200, this gives 3.8, truncated to 3. The label then shows 4, so the last
        // second reads 1 rather than 0.
        int currentSecond = (int) (totalSecond * ((endTime - time) / 1000f / totalSecond));
        // The text is set only when the second changes.
        if (currentValue != currentSecond) {
            currentValue = currentSecond;
            ovalView.setText((currentSecond + 1) + "");
        }
    }

    private void loadView(OvalView ovalView) {
        if (eventOptionStyle != null) {
            ovalView.setColorFilter(getColorFiltter(eventOptionStyle));
            ovalView.setTextColor(Color.parseColor(NativeViewUtils.transformColor(eventOptionStyle.base_color)));
        }
    }

    @Override
    public boolean isLoadFinish() {
        return true;
    }

    @Override
    public boolean reload() {
        return true;
    }
}
