/*
 * Option list in which each shown option becomes an ImageOptionView. TIComponentView builds and
 * reconciles the layout. This class adds no method that receives playback positions, so its option
 * views are only rebuilt through the inherited reset.
 */
package com.renvatro.nativeivview.component.ti.image;

import android.content.Context;
import android.util.AttributeSet;

import com.renvatro.nativeivview.component.ti.TIComponentView;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.widget.optionview.ImageOptionView;
import com.renvatro.nativeivview.widget.optionview.OptionView;

/**
 * 描述：TI-image控件
 */
public class ImageComponentView extends TIComponentView {


    public ImageComponentView(Context context, float mediaContainerWidth, float mediaContainerHeight, float componentContainerWidth, float componentContainerHeight, VideoProtocolInfo.EventGlobalVal defaultStyle, VideoProtocolInfo.EventComponent component) {
        super(context, mediaContainerWidth, mediaContainerHeight, componentContainerWidth, componentContainerHeight, defaultStyle, component);
    }

    public ImageComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With the arguments from addTIOptionView, this receives style 0 and a null listener.
     */
    @Override
    protected OptionView getTIOptionView(Context context, int defaultStyle, VideoProtocolInfo.EventComponent component, VideoProtocolInfo.EventOption eventOption, OptionView.Listener optionViewListener) {
        return new ImageOptionView(context, defaultStyle,component, eventOption, optionViewListener);
    }
}
