/*
 * Parses the response text as JSON into a VideoProtocolInfo, using a new Gson through
 * GsonInstrumentation, and hands the result to onResponse. Parse errors are not caught here.
 */
package com.renvatro.nativeivview.net.callback;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.google.gson.Gson;

public abstract class GetIVideoInfoCallback extends CallbackImpl {

	@Override
	protected void converData(String data) {
		Gson gson=new Gson();
		VideoProtocolInfo videoProtocolInfo= (VideoProtocolInfo) GsonInstrumentation.fromJson(gson, data, VideoProtocolInfo.class);
		onResponse(videoProtocolInfo);
	}

	protected abstract void onResponse(VideoProtocolInfo videoProtocolInfo);

}
