package com.tencent.tmf.push.api;

/**
 * Implement this to display push messages yourself, then register it through
 * PushCenter.setCustomNotification.
 */
public interface ICustomNotificationForPush {

	/**
	 *
	 * @param message
	 *
	 *  The push message, including 'title', 'content' and extra parameters.
	 *  Its biz id is available via message.getBiz().
	 *
	 */
	void showCustomNotification(TMFPushMessage message);
}
