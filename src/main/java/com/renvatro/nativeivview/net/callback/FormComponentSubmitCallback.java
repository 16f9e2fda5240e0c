/*
 * Passes the raw form submit response text unchanged to onResponse.
 */
package com.renvatro.nativeivview.net.callback;

public abstract class FormComponentSubmitCallback extends CallbackImpl {

	@Override
	protected void converData(String data) {
		onResponse(data);
	}

	protected abstract void onResponse(String data);
}
