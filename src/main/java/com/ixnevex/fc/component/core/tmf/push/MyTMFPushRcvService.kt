/*
 * Receives callbacks from the TMF push SDK: the registration result, a notification being clicked,
 * a notification arriving, and a pass-through push message. Each override first runs the base
 * class handling, then logs the arguments, then forwards them unchanged to the LibPushManager
 * singleton. App-level push handling therefore lives in LibPushManager rather than in this
 * service.
 */
package com.ixnevex.fc.component.core.tmf.push

import android.util.Log

import com.ixnevex.fc.component.core.push.LibPushManager
import com.tencent.tmf.push.api.TMFPushRcvService

class MyTMFPushRcvService : TMFPushRcvService() {

    companion object {
        const val TAG = "MyTMFPushRcvService"
    }

    override fun onRegisterResult(errorCode: Long, errorReason: String?) {
        super.onRegisterResult(errorCode, errorReason)
        Log.i(TAG, "onRegisterResult errorCode:" + errorCode + ",errorReason:" + errorReason)

        LibPushManager.getInstance().onRegisterResult(errorCode, errorReason);
    }

    override fun onNotificationMsgClicked(jsonExtra: String?) {
        super.onNotificationMsgClicked(jsonExtra)
        Log.i(TAG, "onNotificationMsgClicked jsonExtra:" + jsonExtra)
        LibPushManager.getInstance().onNotificationMsgClicked(jsonExtra)
    }

    override fun onNotificationMsgArrived(jsonExtra: String?) {
        super.onNotificationMsgArrived(jsonExtra)
        Log.i(TAG, "onNotificationMsgArrived jsonExtra:" + jsonExtra)
        LibPushManager.getInstance().onNotificationMsgArrived(jsonExtra)
    }

    /**
     * The message may be null and is passed on as is, with no parsing here.
     */
    override fun onReceivePushMsg(pushMsg: String?) {
        super.onReceivePushMsg(pushMsg)
        Log.i(TAG, "onReceivePushMsg:" + pushMsg)
        LibPushManager.getInstance().onReceivePushMsg(pushMsg)
    }

}
