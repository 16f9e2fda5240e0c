package com.tencent.tmf.push.api;

import android.util.Log;

/**
 * Receives what TMF push delivers: the registration result, a notification shown or clicked, and pass-through
 * messages. The host app extends it and hands it to {@link PushCenter#init}.
 */
public class TMFPushRcvService {

    public void onRegisterResult(long errorCode, String errorReason) {
        Log.i("TMF_PUSH", "onRegisterResult errorCode=" + errorCode + ", errorReason=" + errorReason);
    }

    public void onNotificationMsgClicked(String jsonExtra) {
        Log.i("TMF_PUSH", "onNotificationMsgClicked " + jsonExtra);
    }

    public void onNotificationMsgArrived(String jsonExtra) {
        Log.i("TMF_PUSH", "onNotificationMsgArrived " + jsonExtra);
    }

    public void onReceivePushMsg(String pushMsg) {
        Log.i("TMF_PUSH", "onReceivePushMsg " + pushMsg);
    }
}
