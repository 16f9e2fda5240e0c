/*
 * Builds report parameter objects: the private constructor stamps the current wall-clock time, and
 * the nested Builder fills the flow id, the time and key-value params on one event.
 */
package player.report;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKReportEventListener;

import java.util.Arrays;
import java.util.HashMap;

public class ReportEvent extends ITVKReportEventListener.ReportEventParams {

    private ReportEvent() {
        timeSince1970Ms = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "TimeSince1970Ms=" + getTimeSince1970Ms() + ", "
                + Arrays.asList(getReportMap()).toString();
    }

    public static class Builder {

        private final ReportEvent event = new ReportEvent();

        public Builder setFlowId(String flowId) {
            event.flowId = flowId;
            return this;
        }

        public Builder setTimeSince1970Ms(long timeSince1970Ms) {
            event.timeSince1970Ms = timeSince1970Ms;
            return this;
        }

        /**
         * Null or empty keys are ignored, and the map is created only on the first accepted key,
         * so it stays unset when no param is added; a repeated key overwrites the earlier value.
         */
        public Builder addParam(String key, Object value) {
            if (TextUtils.isEmpty(key)) {
                return this;
            }
            if (event.reportMap == null) {
                event.reportMap = new HashMap<>();
            }
            event.reportMap.put(key, value);
            return this;
        }

        /**
         * Returns the same instance on every call, so builder calls made after build still change
         * that event.
         */
        public ReportEvent build() {
            return event;
        }
    }
}
