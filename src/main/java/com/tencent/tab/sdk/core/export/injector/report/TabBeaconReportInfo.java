/*
 * An immutable event record built only through its Builder; each field is copied once from the
 * builder when build runs.
 */
package com.tencent.tab.sdk.core.export.injector.report;

import java.util.Map;

/**
 * One event the SDK reports: its app key, name and parameters, and whether it goes out at once.
 */
public final class TabBeaconReportInfo {
    private final String mAppKey;
    private final String mEventName;
    /**
     * Holds the builder's map reference itself, so later changes to that map also show through
     * getEventParams.
     */
    private final Map<String, String> mEventParams;
    private final boolean mRealTime;
    private final boolean mSuccess;

    private TabBeaconReportInfo(Builder builder) {
        mAppKey = builder.appKey;
        mEventName = builder.eventName;
        mEventParams = builder.eventParams;
        mRealTime = builder.realTime;
        mSuccess = builder.success;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getEventName() {
        return mEventName;
    }

    /**
     * Null when the builder was never given params.
     */
    public Map<String, String> getEventParams() {
        return mEventParams;
    }

    public boolean isRealTime() {
        return mRealTime;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    /**
     * Unset fields keep their defaults: appKey and eventName "", eventParams null, realTime false
     * and success true. An event therefore counts as successful unless success(false) is called.
     */
    public static final class Builder {
        private String appKey = "";
        private String eventName = "";
        private Map<String, String> eventParams;
        private boolean realTime;
        private boolean success = true;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder eventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        /**
         * The map is stored as given, with nothing copied and nulls not filtered.
         */
        public Builder eventParams(Map<String, String> eventParams) {
            this.eventParams = eventParams;
            return this;
        }

        public Builder realTime(boolean realTime) {
            this.realTime = realTime;
            return this;
        }

        public Builder success(boolean success) {
            this.success = success;
            return this;
        }

        /**
         * Each call makes a new event from the builder's current fields.
         */
        public TabBeaconReportInfo build() {
            return new TabBeaconReportInfo(this);
        }
    }
}
