/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

import java.util.Map;

public interface ITVKReportEventListener {
    void onReportEvent(ITVKMediaPlayer player, int event, ReportEventParams params);

    class ReportEventParams {
        protected String flowId;
        protected long timeSince1970Ms;
        protected Map<String, Object> reportMap;

        public String getFlowId() {
            return flowId;
        }

        public long getTimeSince1970Ms() {
            return timeSince1970Ms;
        }

        public Map<String, Object> getReportMap() {
            return reportMap;
        }
    }
}
