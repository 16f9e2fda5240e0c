/*
 * Stand-in for the Beacon analytics SDK's event (see beacon.BeaconReporter).
 */
package beacon;

import com.tencent.tabbeacon.event.open.EventType;

import java.util.Map;

public final class ReportEvent {
    public final String appKey;
    public final String eventName;
    public final Map<String, String> eventParams;
    public final EventType eventType;
    public final boolean success;

    private ReportEvent(Builder builder) {
        appKey = builder.appKey;
        eventName = builder.eventName;
        eventParams = builder.eventParams;
        eventType = builder.eventType;
        success = builder.success;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String appKey;
        private String eventName;
        private Map<String, String> eventParams;
        private EventType eventType = EventType.NORMAL;
        private boolean success = true;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder eventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder eventParams(Map<String, String> eventParams) {
            this.eventParams = eventParams;
            return this;
        }

        public Builder eventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder success(boolean success) {
            this.success = success;
            return this;
        }

        public ReportEvent build() {
            return new ReportEvent(this);
        }
    }
}
