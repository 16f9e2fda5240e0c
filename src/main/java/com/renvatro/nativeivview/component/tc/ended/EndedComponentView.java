/*
 * View for the ending component that differs from its base only in creating an EndedOptionView for
 * each option; everything else is inherited from TCComponentView.
 */
package com.renvatro.nativeivview.component.tc.ended;

import android.content.Context;
import android.util.AttributeSet;

import com.renvatro.nativeivview.component.tc.TCComponentView;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.widget.optionview.EndedOptionView;
import com.renvatro.nativeivview.widget.optionview.OptionView;

public class EndedComponentView extends TCComponentView {

	public EndedComponentView(Context context, float videoContainerWidth,
						   float videoContainerHeight, float videoWidth, float videoHeight,
						   VideoProtocolInfo.EventGlobalVal eventGlobalVal,VideoProtocolInfo.EventComponent eventComponent) {
		super(context, videoContainerWidth, videoContainerHeight, videoWidth,
				videoHeight, eventGlobalVal, eventComponent);
	}

	/**
	 * The AttributeSet constructors allow inflation from XML and receive no event data.
	 */
	public EndedComponentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EndedComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}



	@Override
	protected OptionView getTCOptionView(Context context, int position,
                                         VideoProtocolInfo.EventComponent eventComponent,
                                         VideoProtocolInfo.EventOption eventOption, OptionView.Listener listener) {
		// position, component, option and listener are passed through unchanged to the
		// ending-specific option view.
		return new EndedOptionView(context, position, eventComponent, eventOption, listener);
	}

}
