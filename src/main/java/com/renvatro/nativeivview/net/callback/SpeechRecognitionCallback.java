/*
 * Hands the raw speech recognition response text to onResponse without parsing it.
 */
package com.renvatro.nativeivview.net.callback;

public abstract class SpeechRecognitionCallback extends CallbackImpl {

	@Override
	protected void converData(String data) {
		onResponse(data);
	}

	protected abstract void onResponse(String data);

}
