/*
 * View for the form component that creates a FormOptionView for each option. After a successful
 * submit it hides every child of the default view, so the form vanishes while the view itself
 * stays in place.
 */
package com.renvatro.nativeivview.component.tc.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.component.tc.TCComponentView;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.widget.optionview.FormOptionView;
import com.renvatro.nativeivview.widget.optionview.OptionView;

public class FormComponentView extends TCComponentView {

	public FormComponentView(Context context, float videoContainerWidth,
						   float videoContainerHeight, float videoWidth, float videoHeight,
						   VideoProtocolInfo.EventGlobalVal eventGlobalVal,VideoProtocolInfo.EventComponent eventComponent) {
		super(context, videoContainerWidth, videoContainerHeight, videoWidth,
				videoHeight, eventGlobalVal, eventComponent);
	}

	/**
	 * The AttributeSet constructors allow inflation from XML and receive no event data.
	 */
	public FormComponentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FormComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}



	@Override
	protected OptionView getTCOptionView(Context context, int position,
                                         VideoProtocolInfo.EventComponent eventComponent,
                                         VideoProtocolInfo.EventOption eventOption, OptionView.Listener listener) {
		// Each option of a form event is rendered as a FormOptionView.
		return new FormOptionView(context, position, eventComponent, eventOption, listener);
	}
	
	/**
	 * Children are set to GONE rather than removed, so they keep their order and could be shown
	 * again. This does nothing when no default view exists.
	 */
	public void submitFinish() {
		FrameLayout frameLayout = getComponentDefaultView();
		if(frameLayout!=null){
			for(int i=0; i<frameLayout.getChildCount();i++){
				frameLayout.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

}
