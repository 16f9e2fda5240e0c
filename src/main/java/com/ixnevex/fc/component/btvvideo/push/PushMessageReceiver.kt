/*
 * Overrides the push library receiver's callbacks for registration results, raw push messages, and
 * notification arrival and clicks, and none of the shown overrides takes any action.
 */
package com.ixnevex.fc.component.btvvideo.push

import com.ixnevex.fc.component.core.push.ILibPushMessageReceiver

class PushMessageReceiver : ILibPushMessageReceiver() {
    override fun onRegisterResult(errorCode: Long, errorReason: String?) {
    }

    override fun onReceivePushMsg(pushMsg: String?) {
    }

    override fun onNotificationMsgArrived(jsonExtra: String?) {
    }

    override fun onNotificationMsgClicked(jsonExtra: String?) {
    }
}
