/*
 * Image variant of TIComponent that only supplies an ImageComponentView. It keeps the inherited
 * onCurrentPosition, which is empty, so playback positions are not passed on to its view.
 */
package com.renvatro.nativeivview.component.ti.image;

import android.content.Context;

import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.ti.TIComponent;
import com.renvatro.nativeivview.component.ti.TIComponentView;
import com.renvatro.nativeivview.model.VideoProtocolInfo;

/**
 * 描述：TI-image
 */

public class ImageComponent extends TIComponent {


    public ImageComponent(Context context, float mediaContainerWidth, float mediaContainerHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent, Component.Listener listener) {
        super(context, mediaContainerWidth, mediaContainerHeight, eventGlobalVal, eventComponent, listener);
    }

    /**
     * Each call creates a new ImageComponentView; option layout and visibility are handled by
     * TIComponentView.
     */
    @Override
    public TIComponentView getTIComponentView(Context context, float mediaContainerWidth, float mediaContainerHeight, float componentContainerWidth, float componentContainerHeight, VideoProtocolInfo.EventGlobalVal defaultStyle, VideoProtocolInfo.EventComponent eventComponent) {
        return new ImageComponentView(context, mediaContainerWidth, mediaContainerHeight, componentContainerWidth, componentContainerHeight, defaultStyle, eventComponent);
    }

}
