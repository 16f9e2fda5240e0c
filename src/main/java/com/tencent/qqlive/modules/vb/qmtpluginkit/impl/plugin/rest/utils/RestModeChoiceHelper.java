/*
 * Translates between the rest-mode choice icons, indexed 0 to 3, and rest-mode requests.
 * mapUiToEvent turns a tapped icon into a RequestRestModeChangeEvent, and getReportElementId gives
 * the report id for the same index. mapRestModeToIconIndex goes the other way, from a mode and
 * duration back to the icon index to highlight.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.event.RequestRestModeChangeEvent;

public class RestModeChoiceHelper {
    /**
     * Evaluates to 1800 (1.5 × 20 × 60), in the same unit as MINUTE_60 = 3600, so the two timed
     * icons carry 30 and 60 minutes counted in seconds.
     */
    private static final int MINUTE_30 = (int) (1.5 * 20 * 60);
    private static final int MINUTE_60 = 3600;
    public static final int ICON_REST_CLOSE = 0;
    public static final int ICON_REST_ON_PLAY_COMPLETED = 1;
    public static final int ICON_REST_EXACTLY_30 = 2;
    public static final int ICON_REST_EXACTLY_60 = 3;
    private static final int CHOICE_ICON_NUM = 4;

    /**
     * icon 顺序：关闭 / 播放完当前后休息 / 30 分钟后 / 60 分钟后。
     */
    public static RequestRestModeChangeEvent mapUiToEvent(int index) {
        // Every event asks for tips to be shown; duration is set only for the two timed icons, so
        // the other choices leave it at the event's default.
        RequestRestModeChangeEvent event = new RequestRestModeChangeEvent();
        event.needShowTips = true;
        switch (index) {
            case ICON_REST_CLOSE:
                event.restMode = RestModeChangeMonitor.MODE_UN_REST;
                break;
            case ICON_REST_ON_PLAY_COMPLETED:
                event.restMode = RestModeChangeMonitor.MODE_ON_PLAY_COMPLETE;
                break;
            case ICON_REST_EXACTLY_30:
                event.restMode = RestModeChangeMonitor.MODE_EXACTLY;
                event.duration = MINUTE_30;
                break;
            case ICON_REST_EXACTLY_60:
                event.restMode = RestModeChangeMonitor.MODE_EXACTLY;
                event.duration = MINUTE_60;
                break;
            // Any unknown index falls back to closing rest mode, the same as icon 0.
            default:
                event.restMode = RestModeChangeMonitor.MODE_UN_REST;
                break;
        }
        return event;
    }

    public static String getReportElementId(int index) {
        switch (index) {
            case ICON_REST_CLOSE:
                return "close";
            case ICON_REST_ON_PLAY_COMPLETED:
                return "play_current";
            case ICON_REST_EXACTLY_30:
                return "play_30";
            case ICON_REST_EXACTLY_60:
                return "play_60";
            default:
                // Unknown indexes get an empty report id.
                return "";
        }
    }

    public static int mapRestModeToIconIndex(@RestModeChangeMonitor.RestMode int restMode, int duration) {
        switch (restMode) {
            case RestModeChangeMonitor.MODE_UN_REST:
                return ICON_REST_CLOSE;
            case RestModeChangeMonitor.MODE_ON_PLAY_COMPLETE:
                return ICON_REST_ON_PLAY_COMPLETED;
            case RestModeChangeMonitor.MODE_EXACTLY:
                // Only an exact 1800 selects the 30-minute icon; any other duration, e.g. 2400,
                // maps to the 60-minute icon. mapUiToEvent(2) yields MODE_EXACTLY with 1800, which
                // maps back here to icon 2.
                return duration == MINUTE_30 ? ICON_REST_EXACTLY_30 : ICON_REST_EXACTLY_60;
            // While resting, the close icon is shown, the same as for a mode not listed in this
            // switch.
            case RestModeChangeMonitor.MODE_RESTING:
                return ICON_REST_CLOSE;
        }
        return ICON_REST_CLOSE;
    }

}
