/*
 * String constants for the gesture and speech-recognition event types and for two event actions,
 * interrupt and skip prepare time.
 */
package com.renvatro.ivview;

public class IVEvent {

    /**
     * 手势事件类型
     */
    public static final String EVENT_GESTURE = "gesture";

    /**
     * 语音识别事件类型
     */
    public static final String EVENT_SPEECHRECOGN = "speechrecogn";

    /**
     * 动作列表
     */
    public interface EventAction {
        String INTERRUPT_EVENT = "interrupt_event";
        String SKIP_PREPARE_TIME = "skip_prepare_time";
    }

}
