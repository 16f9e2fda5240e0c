/*
 * Wraps a player info notification: an integer type code, an untyped extra payload and a timestamp
 * handed to the base class. All three are fixed at construction and read back through getters.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BaseTimeStampStateEvent;

public class OnInfoEvent extends BaseTimeStampStateEvent {
    /**
     * 信息类型
     */
    private final int mWhat;
    /**
     * 额外信息
     */
    private final Object mExtra;

    public OnInfoEvent(int what, Object extra, long timeStamp) {
        // The timestamp goes to BaseTimeStampStateEvent, and Java requires that call to come
        // before the fields are assigned.
        super(timeStamp);
        mWhat = what;
        mExtra = extra;
    }

    public Object getExtra() {
        return mExtra;
    }

    public int getWhat() {
        return mWhat;
    }
}
