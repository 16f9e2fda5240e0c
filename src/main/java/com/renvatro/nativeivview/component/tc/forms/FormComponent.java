/*
 * Form component that pauses playback when its event starts and passes the user's submission to
 * the listener. It resumes playback when the form is closed or after submitSucceed records a
 * successful submit. Submit state is persisted through FormSubmitLoader by event id and mirrored
 * on eventComponent.is_submit. With submit_mode "once", a submitted form neither shows nor pauses
 * again, including in later sessions, because the persisted flag is reloaded in the constructor.
 */
package com.renvatro.nativeivview.component.tc.forms;

import android.content.Context;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.tc.TCComponent;
import com.renvatro.nativeivview.component.tc.TCComponentView;
import com.renvatro.nativeivview.model.FormComponentSubmitInfo;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.resourcesloader.FormSubmitLoader;
import com.renvatro.nativeivview.utils.LogUtils;
import com.google.gson.Gson;

public class FormComponent extends TCComponent {

	public FormComponent(Context context, float videoContainerWidth,
						 float videoContainerHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal,
						 VideoProtocolInfo.EventComponent eventComponent, Component.Listener listener) {
		super(context, videoContainerWidth, videoContainerHeight, eventGlobalVal,
				eventComponent, listener);
		// Loads the persisted submit flag for this event_id, so a form submitted earlier is
		// treated as submitted from the start.
		eventComponent.is_submit=FormSubmitLoader.isSubmit(mContext, eventComponent.event_id);
	}

	@Override
	public boolean hasComponentView(VideoProtocolInfo.EventComponent eventComponent,
                                    long currentPosition) {
		// Any mode other than "once", including a null submit_mode, always shows the form; a
		// "once" form shows only until it is submitted.
		if(!"once".equals(eventComponent.submit_mode)){
			return true;
		}else {
			if(!eventComponent.is_submit){
				return true;
			}
		}
		return false;
	}

	@Override
	protected TCComponentView getTCComponentView(Context context,
                                                 float videoContainerWidth, float videoContainerHeight, float videoWidth,
                                                 float videoHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal,
                                                 VideoProtocolInfo.EventComponent eventComponent) {
		return new FormComponentView(context, videoContainerWidth,
				videoContainerHeight, videoWidth, videoHeight, eventGlobalVal,
				eventComponent);
	}

	@Override
	protected boolean isEventPresent(VideoProtocolInfo.EventComponent eventComponent,
                                     long currentPosition) {
		return true;
	}

	@Override
	public void eventIn(long currentPosition) {
		super.eventIn(currentPosition);
		// super.eventIn always runs; only the pause is skipped for a "once" form that was already
		// submitted.
		if("once".equals(mEventComponent.submit_mode)){
			if(mEventComponent.is_submit){
				return;
			}
		}
		if(mListener!=null){
			mListener.onPassivePause();
		}
	}
	
	@Override
	public void onFormComponentCloseViewClick() {
		LogUtils.d(TAG, "onFormComponentCloseViewClick");
		if(mListener!=null){
			mListener.videoPlay(true);
		}
		
	}
	
	@Override
	public void onFormComponentSubmitViewClick(FormComponentSubmitInfo info) {
		// Logs the submission serialized to JSON with a fresh Gson.
		LogUtils.d(TAG, "onFormComponentSubmitViewClick--"+GsonInstrumentation.toJson(new Gson(), info));
		if(mListener!=null){
			mListener.onFormComponentSubmit(info);
		}
	}
	
	/**
	 * Persists the submission first, then marks it in memory, hides the form's options and resumes
	 * playback.
	 */
	public void submitSucceed(String submitInfo) {
		FormSubmitLoader.submit(mContext, submitInfo);
		mEventComponent.is_submit=true;
		((FormComponentView)mComponentView).submitFinish();
		if(mListener!=null){
			mListener.videoPlay(true);
		}
	}

}
