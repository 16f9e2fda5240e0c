package com.ixnevex.fc.component.core.push

/**
 * LibPushManager creates implementers by reflection, so they need a no-arg constructor.
 */
interface ILibPushService {

    /**
     * onReceivePushMsg接口
     * @param pushMsg 透传消息体
     */
    fun onReceivePushMsg(pushMsg: String?)

    /**
     * 用户主动点击通知后，触发的回调函数，客户端可以依据自己的需求处理对应的消息内容
     * @param jsonExtra 可以为空，广播没有携带附加信息
     */
    fun onNotificationMsgClicked(jsonExtra: String?)

    /**
     * 通知消息投达设备上后，触发的回调函数，客户端可以依据自己的需求处理对应的消息内容
     * @param jsonExtra 可以为空，广播没有携带附加信息
     */
    fun onNotificationMsgArrived(jsonExtra: String?)

    /**
     * 注册结果回调
     * @param errorCode  错误码
     */
    fun onRegisterResult(errorCode: Long, errorReason: String?)

}
