/*
 * Progress option list whose option view type depends on the component's model_info and whose
 * options skip the numval conditions. meetConditionsShow is always true and resetComponentView
 * does nothing. As a result, the layout built once by initDefaultView stays as it is, and only
 * hide_option keeps an option out. setCurrentPosition then forwards playback positions to the
 * progress children.
 */
package com.renvatro.nativeivview.component.ti.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.component.ti.TIComponentView;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.widget.optionview.CountdownProgressOptionView;
import com.renvatro.nativeivview.widget.optionview.OptionView;
import com.renvatro.nativeivview.widget.optionview.ProgressOptionView;

/**
 * 描述：TI-progress控件
 */
public class ProgressComponentView extends TIComponentView {

    public ProgressComponentView(Context context, float mediaContainerWidth, float mediaContainerHeight, float componentContainerWidth, float componentContainerHeight, VideoProtocolInfo.EventGlobalVal defaultStyle, VideoProtocolInfo.EventComponent component) {
        super(context, mediaContainerWidth, mediaContainerHeight, componentContainerWidth, componentContainerHeight, defaultStyle, component);
    }

    public ProgressComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A reset leaves the option views built by initDefaultView as they are, with none added or
     * removed.
     */
    @Override
    protected void resetComponentView() {

    }

    @Override
    protected OptionView getTIOptionView(Context context, int defaultStyle, VideoProtocolInfo.EventComponent component, VideoProtocolInfo.EventOption eventOption, OptionView.Listener optionViewListener) {
        // "m3" gives a CountdownProgressOptionView. Any other value, including null, gives a
        // ProgressOptionView: "m1" gets the CENTER constant, and for example "m2" or null gets
        // LEFT.
        if ("m3".equals(component.model_info)) {
            return new CountdownProgressOptionView(context, defaultStyle, component, eventOption, optionViewListener);
        } else {
            return new ProgressOptionView(context, "m1".equals(component.model_info) ? ProgressOptionView.CENTER : ProgressOptionView.LEFT, defaultStyle, component, eventOption, optionViewListener);
        }
    }

    /**
     * Ignores the numval conditions, so every option without hide_option is built.
     */
    @Override
    protected boolean meetConditionsShow(VideoProtocolInfo.EventOption eventOption) {
        return true;
    }

    /**
     * Called from ProgressComponent.onCurrentPosition on each scope-in; does nothing while the
     * default layout is null.
     */
    public void setCurrentPosition(long position) {
        FrameLayout frameLayout = getComponentDefaultView();
        if (null != frameLayout) {
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View child = frameLayout.getChildAt(i);
                // Both types that getTIOptionView can create are updated with the position, and
                // any other child is skipped.
                if(child instanceof ProgressOptionView){
                    ((ProgressOptionView) child).setProgress(position);
                }else if(child instanceof CountdownProgressOptionView){
                    ((CountdownProgressOptionView) child).setProgress(position);
                }
            }
        }
    }
}
