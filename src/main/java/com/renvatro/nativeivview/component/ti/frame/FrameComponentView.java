/*
 * Option list in which every shown option becomes a FrameOptionView. When given a playback
 * position, it forwards that position to each of those children. Building, tagging and visibility
 * of the options all come from TIComponentView.
 */
package com.renvatro.nativeivview.component.ti.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.component.ti.TIComponentView;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.widget.optionview.FrameOptionView;
import com.renvatro.nativeivview.widget.optionview.OptionView;

/**
 * 描述：TI-Frame控件
 */
public class FrameComponentView extends TIComponentView {


    public FrameComponentView(Context context, float mediaContainerWidth, float mediaContainerHeight, float componentContainerWidth, float componentContainerHeight, VideoProtocolInfo.EventGlobalVal defaultStyle, VideoProtocolInfo.EventComponent component) {
        super(context, mediaContainerWidth, mediaContainerHeight, componentContainerWidth, componentContainerHeight, defaultStyle, component);
    }

    public FrameComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Every option becomes a FrameOptionView, so all the children this class creates match the
     * type check in setCurrentPosition.
     */
    @Override
    protected OptionView getTIOptionView(Context context, int defaultStyle, VideoProtocolInfo.EventComponent component, VideoProtocolInfo.EventOption eventOption, OptionView.Listener optionViewListener) {
        return new FrameOptionView(context, defaultStyle, component, eventOption, optionViewListener);
    }

    /**
     * Called from FrameComponent.onCurrentPosition on each scope-in. Before the default layout
     * exists it does nothing.
     */
    public void setCurrentPosition(long position) {
        FrameLayout tiOptionViewList = getComponentDefaultView();
        if (null != tiOptionViewList) {
            for (int i = 0; i < tiOptionViewList.getChildCount(); i++) {
                View child = tiOptionViewList.getChildAt(i);
                // The type check skips any child that is not a FrameOptionView instead of failing
                // on the cast.
                if (child instanceof FrameOptionView) {
                    ((FrameOptionView) child).setProgress(position);
                }
            }
        }
    }
}
