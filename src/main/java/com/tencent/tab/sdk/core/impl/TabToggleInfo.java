/*
 * Holds one toggle's key, status and raw payload, plus per-instance state that limits a callback
 * to one invocation and throttles reporting. equals and hashCode use only the payload, key and
 * status, so the auto-report flag and the timing state never affect map lookups. Instances come
 * from Builder, which defaults to key "default", OFF status and no payload.
 */
package com.tencent.tab.sdk.core.impl;

import android.os.SystemClock;

import com.tencent.tab.sdk.pbdata.ToggleInfo;
import com.tencent.tab.sdk.pbdata.ToggleStatus;

public final class TabToggleInfo {

    public static final ToggleInfo DEFAULT_DATA = null;
    public static final long DEFAULT_DATA_VERSION = 0L;
    public static final String DEFAULT_KEY = "default";
    public static final ToggleStatus DEFAULT_STATUS = ToggleStatus.TOGGLE_STATUS_OFF;

    private final ToggleInfo mData;
    private final String mKey;
    private final ToggleStatus mStatus;
    private boolean mIsAutoReport;

    /**
     * These fields are volatile so the fast paths can read them without a lock. Separate locks
     * keep the callback check and the report check from contending.
     */
    private volatile boolean mIsHadCallBackGetInvoked;
    private volatile long mLastReportTime;

    private final Object mIsHadCallBackGetInvokedLock;
    private final Object mLastReportTimeLock;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        Class cls = obj.getClass();
        if (TabToggleInfo.class != cls) {
            return false;
        }

        TabToggleInfo that = (TabToggleInfo) obj;
        return LogMessageFormatter.isEqual(mData, that.mData)
                && LogMessageFormatter.isEqual(mKey, that.mKey)
                && mStatus == that.mStatus;
    }

    ToggleInfo getData() {
        return mData;
    }

    /**
     * Returns the policy id as text, or null when the payload or its experiment data is missing.
     */
    public String getExperimentId() {
        String expGrayPolicyId = null;
        if (mData != null
                && mData.exp_data != null
                && mData.exp_data.sGrayPolicyId != null) {
            expGrayPolicyId = String.valueOf(mData.exp_data.sGrayPolicyId);
        }
        return expGrayPolicyId;
    }

    public String getExperimentName() {
        String expName = null;
        if (mData != null
                && mData.exp_data != null) {
            expName = mData.exp_data.expName;
        }
        return expName;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Reads the payload's status ordinal, not mStatus. It returns null without a payload, while
     * isOnStatus still answers from mStatus. For example, a payload status at ordinal 1 gives "1".
     */
    public String getStatus() {
        String toggleStatus = null;
        if (mData != null
                && mData.status != null) {
            int value = mData.status.ordinal();
            toggleStatus = String.valueOf(value);
        }
        return toggleStatus;
    }

    @Override
    public int hashCode() {
        return LogMessageFormatter.hash(mData, mKey, mStatus);
    }

    public boolean isAutoReport() {
        return mIsAutoReport;
    }

    /**
     * Double-checked under a lock: exactly one caller per instance gets true, and every later
     * caller, on any thread, gets false.
     */
    boolean isNeedToCallBackGetInvoked() {
        if (mIsHadCallBackGetInvoked) {
            return false;
        }

        synchronized (mIsHadCallBackGetInvokedLock) {
            if (mIsHadCallBackGetInvoked) {
                return false;
            }

            mIsHadCallBackGetInvoked = true;
            return true;
        }
    }

    /**
     * The frequency is in seconds. With a frequency of 5, the last report at 10000 ms and now at
     * 13000 ms, the gap is 3000, below 5000, so the result is false. At 15000 ms it is true.
     * mLastReportTime starts at 0 and elapsedRealtime counts from boot, so the first check passes
     * once uptime exceeds the window.
     */
    boolean isNeedToReport(long autoReportFrequency) {
        // A non-positive frequency reports on every call and stamps the time without taking the
        // lock.
        if (autoReportFrequency <= 0) {
            // 不判断
            mLastReportTime = SystemClock.elapsedRealtime();
            return true;
        }

        long reportFrequencyMs = autoReportFrequency * 1000L;

        long nowMs = SystemClock.elapsedRealtime();
        if (nowMs - mLastReportTime < reportFrequencyMs) {
            return false;
        }

        synchronized (mLastReportTimeLock) {
            // Rechecked under the lock so that only one of the threads racing past the first check
            // reports. It still compares against nowMs, the time read before the lock was taken.
            if (nowMs - mLastReportTime < reportFrequencyMs) {
                return false;
            }

            // Stamps a fresh clock reading rather than nowMs.
            mLastReportTime = SystemClock.elapsedRealtime();
            return true;
        }
    }

    public boolean isOnStatus() {
        return ToggleStatus.TOGGLE_STATUS_ON == mStatus;
    }

    public void setAutoReport(boolean isAutoReport) {
        mIsAutoReport = isAutoReport;
    }

    @Override
    public String toString() {
        // Prints "value" in place of the payload's contents.
        return new StringBuilder()
                .append("TabToggleInfo {")
                .append("  mData = ")
                .append(mData == null ? "null" : "value")
                .append(", mKey = ")
                .append(mKey)
                .append(", mStatus = ")
                .append(mStatus)
                .append("  }")
                .toString();
    }

    /**
     * The locks are created per instance. mIsAutoReport starts false until setAutoReport changes
     * it.
     */
    private TabToggleInfo(Builder builder) {
        mData = builder.data;
        mKey = builder.key;
        mStatus = builder.status;

        mIsHadCallBackGetInvokedLock = new Object();
        mLastReportTimeLock = new Object();
    }

    public static class Builder {

        private ToggleInfo data;
        private String key;
        private ToggleStatus status;

        public Builder() {
            data = DEFAULT_DATA;
            key = DEFAULT_KEY;
            status = DEFAULT_STATUS;
        }

        public Builder setData(ToggleInfo data) {
            this.data = data;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setStatus(ToggleStatus status) {
            this.status = status;
            return this;
        }

        public TabToggleInfo build() {
            return new TabToggleInfo(this);
        }
    }
}
