/*
 * Base for state events that record two wall-clock timestamps in milliseconds: when the event
 * object was created and when the underlying callback fired.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.base;

/**
 * 基类：带有时间戳信息的状态事件
 */
public abstract class BaseTimeStampStateEvent extends BasePlayerStateEvent {

    public static final long INVALID_TIME_STAMP = -1;

    private final long mEventSendingTimeStamp = System.currentTimeMillis();
    private final long mCallbackTimeStamp;

    public BaseTimeStampStateEvent() {
        this(INVALID_TIME_STAMP);
    }

    public long getCallbackTimeStamp() {
        return mCallbackTimeStamp;
    }

    public long getEventSendingTimeStamp() {
        return mEventSendingTimeStamp;
    }

    /**
     * Field initializers run before this body, so mEventSendingTimeStamp is already set here;
     * passing INVALID_TIME_STAMP (-1) makes both stamps equal, e.g. an event created at 1000 also
     * gets callback time 1000.
     */
    public BaseTimeStampStateEvent(long callbackTimeStamp) {
        if (callbackTimeStamp == INVALID_TIME_STAMP) {
            mCallbackTimeStamp = mEventSendingTimeStamp;
        } else {
            mCallbackTimeStamp = callbackTimeStamp;
        }
    }
}
