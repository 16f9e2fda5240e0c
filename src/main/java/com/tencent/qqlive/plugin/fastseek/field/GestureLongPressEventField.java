package com.tencent.qqlive.plugin.fastseek.field;

import androidx.lifecycle.MutableLiveData;

import com.tencent.qqlive.plugin.gesture.event.OnQMTLongPressEvent;

/**
 * 最近一次长按事件，快进视图据此决定快退、快进或恢复正常。
 */
public class GestureLongPressEventField extends MutableLiveData<OnQMTLongPressEvent> {
}
