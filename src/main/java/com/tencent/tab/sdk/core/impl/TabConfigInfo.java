/*
 * Wraps one remote configuration entry: the raw RconfigItem plus its key, its string value and a
 * caller-chosen default. Typed getters parse the string value on each call and fall back to a
 * default when parsing throws. The no-argument forms take that fallback from mDefaultValue only
 * when it has exactly the matching boxed type, and otherwise from a fixed zero or an
 * ITabConfigData constant. Experiment and condition IDs are read from the RconfigItem. Two
 * per-instance gates, guarded by double-checked locking, decide when the Get callback fires once
 * and when a read may be reported again after an interval.
 */
package com.tencent.tab.sdk.core.impl;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tab.sdk.core.export.api.ITabConfigData;
import com.tencent.tab.sdk.pbdata.GrayPolicyInfo;
import com.tencent.tab.sdk.pbdata.RconfigItem;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RConfigItem data 对象的包装类
 */
public final class TabConfigInfo {

    private static final String BYTES_CHARSET_NAME = "UTF-8";

    public static final RconfigItem DEFAULT_DATA = null;

    public static final String DEFAULT_KEY = null;

    public static final String DEFAULT_VALUE = null;

    public static final Object DEFAULT_DEFAULT_VALUE = null;

    public static final long DEFAULT_DATA_VERSION = 0;

    /**
     * Whole-string, case-insensitive match, so "Yes" and "ON" parse as true, but " yes" with a
     * leading space or "1.0" do not.
     */
    private static final Pattern REGEX_PATTERN_TRUE = Pattern.compile(
            "^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    /**
     * Checked only after the true pattern fails. "No" and "OFF" give false, and a value matching
     * neither, such as "maybe", falls back to the default.
     */
    private static final Pattern REGEX_PATTERN_FALSE = Pattern.compile(
            "^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /**
     * 最后一次上报时间，单位：毫秒
     */
    private volatile long mLastReportTime;

    /**
     * Read and written only through isAutoReport and setAutoReport.
     */
    private boolean mIsAutoReport;

    /**
     * 是否已调用过回调的 Get 逻辑了
     */
    private volatile boolean mIsHadCallBackGetInvoked;

    @Nullable
    private final RconfigItem mData;

    @NonNull
    private final String mKey;

    @NonNull
    private final String mValue;

    @Nullable
    private final Object mDefaultValue;

    /**
     * Separate locks, so the once-only callback gate and the report-interval gate never wait on
     * each other.
     */
    @NonNull
    private final Object mIsHadCallBackGetInvokedLock;

    @NonNull
    private final Object mLastReportTimeLock;

    /**
     * All builder fields start at the null DEFAULT_ constants and are copied unchanged by the
     * private constructor, so build is the only way to create an instance.
     */
    public static class Builder {

        private RconfigItem data = DEFAULT_DATA;

        private String key = DEFAULT_KEY;

        private String value = DEFAULT_VALUE;

        private Object defaultValue = DEFAULT_DEFAULT_VALUE;

        public Builder data(RconfigItem data) {
            this.data = data;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder defaultValue(Object defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public TabConfigInfo build() {
            return new TabConfigInfo(this);
        }

    }

    private TabConfigInfo(@NonNull Builder builder) {
        mData = builder.data;
        mKey = builder.key;
        mValue = builder.value;
        mDefaultValue = builder.defaultValue;

        mIsHadCallBackGetInvokedLock = new Object();
        mLastReportTimeLock = new Object();
    }

    /**
     * Each getDefaultXValue uses mDefaultValue only when it is exactly that boxed type. For
     * example, an Integer default of 5 is used by getIntValue, but getLongValue still falls back
     * to 0 because an Integer is not a Long.
     */
    private boolean getDefaultBooleanValue() {
        if (mDefaultValue instanceof Boolean) {
            return (boolean) mDefaultValue;
        }
        return false;
    }

    /**
     * Falls back to the shared ITabConfigData constant, so every caller that gets the fallback
     * receives the same array reference.
     */
    private byte[] getDefaultBytesValue() {
        if (mDefaultValue instanceof byte[]) {
            return (byte[]) mDefaultValue;
        }
        return ITabConfigData.DEFAULT_VALUE_BYTES;
    }

    private double getDefaultDoubleValue() {
        if (mDefaultValue instanceof Double) {
            return (double) mDefaultValue;
        }
        return 0.0d;
    }

    private float getDefaultFloatValue() {
        if (mDefaultValue instanceof Float) {
            return (float) mDefaultValue;
        }
        return 0.0f;
    }

    private int getDefaultIntValue() {
        if (mDefaultValue instanceof Integer) {
            return (int) mDefaultValue;
        }
        return 0;
    }

    private JSONArray getDefaultJSONArrayValue() {
        if (mDefaultValue instanceof JSONArray) {
            return (JSONArray) mDefaultValue;
        }
        return ITabConfigData.DEFAULT_VALUE_JSON_ARRAY;
    }

    private JSONObject getDefaultJSONObjectValue() {
        if (mDefaultValue instanceof JSONObject) {
            return (JSONObject) mDefaultValue;
        }
        return ITabConfigData.DEFAULT_VALUE_JSON_OBJECT;
    }

    private long getDefaultLongValue() {
        if (mDefaultValue instanceof Long) {
            return (long) mDefaultValue;
        }
        return 0;
    }

    /**
     * @param defaultValue 如果解析异常时返回此默认值（ 若解析正常但返回内容不是一个 Boolean，也会返回此默认 Boolean ）
     */
    @Deprecated
    public boolean getBooleanValue(boolean defaultValue) {
        // A null mValue makes matcher throw, and the catch turns that into defaultValue.
        try {
            if (REGEX_PATTERN_TRUE.matcher(mValue).matches()) {
                return true;
            }
            if (REGEX_PATTERN_FALSE.matcher(mValue).matches()) {
                return false;
            }
            return defaultValue;
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    /**
     * Uses the builder's default only when it was a Boolean, and false otherwise.
     */
    public boolean getBooleanValue() {
        return getBooleanValue(getDefaultBooleanValue());
    }

    /**
     * @param defaultValue 如果解析异常时返回此默认值
     */
    @Deprecated
    public byte[] getBytesValue(byte[] defaultValue) {
        try {
            // Encodes the raw string as UTF-8 on each call, so each call returns a new array. Only
            // a null value or a charset failure returns defaultValue.
            return mValue.getBytes(Charset.forName(BYTES_CHARSET_NAME));
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    public byte[] getBytesValue() {
        return getBytesValue(getDefaultBytesValue());
    }

    @Nullable
    public String getConditionId() {
        // Returns the condition ID as decimal text, e.g. 42 becomes "42". Returns null when the
        // item or its condition_id is absent.
        if (mData != null) {
            Integer conditionId = mData.condition_id;
            if (conditionId != null) {
                return String.valueOf(conditionId);
            }
        }
        return null;
    }

    @Nullable
    RconfigItem getData() {
        return mData;
    }

    /**
     * @param defaultValue 如果解析异常时返回此默认值
     */
    @Deprecated
    public double getDoubleValue(double defaultValue) {
        try {
            // parseDouble accepts forms such as "1e3", giving 1000.0. Null or non-numeric text
            // throws and returns defaultValue.
            return Double.parseDouble(mValue);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    public double getDoubleValue() {
        return getDoubleValue(getDefaultDoubleValue());
    }

    @Nullable
    public String getExperimentId() {
        // Walks from mData to exp_data to sGrayPolicyId and returns null at the first absent link.
        if (mData != null) {
            GrayPolicyInfo expData = mData.exp_data;
            if (expData != null) {
                Integer sGrayPolicyId = expData.sGrayPolicyId;
                if (sGrayPolicyId != null) {
                    return String.valueOf(sGrayPolicyId);
                }
            }
        }
        return null;
    }

    @Nullable
    public String getExperimentName() {
        if (mData != null) {
            GrayPolicyInfo expData = mData.exp_data;
            if (expData != null) {
                return expData.expName;
            }
        }
        return null;
    }

    /**
     * @param defaultValue 如果解析异常时返回此默认值
     */
    @Deprecated
    public float getFloatValue(float defaultValue) {
        try {
            return Float.parseFloat(mValue);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    public float getFloatValue() {
        return getFloatValue(getDefaultFloatValue());
    }

    /**
     * @param defaultValue 如果解析异常时返回此默认值
     */
    @Deprecated
    public int getIntValue(int defaultValue) {
        // Integer.parseInt rejects decimals, so "3.5" returns defaultValue rather than 3.
        // getLongValue behaves the same way with Long.parseLong.
        try {
            return Integer.parseInt(mValue);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    public int getIntValue() {
        return getIntValue(getDefaultIntValue());
    }

    /**
     * @param defaultValue 如果解析异常时返回此默认值
     */
    @Deprecated
    public JSONArray getJSONArrayValue(JSONArray defaultValue) {
        try {
            // Builds a new JSONArray from the string on each call. Malformed JSON or a null value
            // returns defaultValue, and getJSONObjectValue behaves the same way.
            return new JSONArray(mValue);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    public JSONArray getJSONArrayValue() {
        return getJSONArrayValue(getDefaultJSONArrayValue());
    }

    @Deprecated
    public JSONObject getJSONObjectValue(JSONObject defaultValue) {
        try {
            return new JSONObject(mValue);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    public JSONObject getJSONObjectValue() {
        return getJSONObjectValue(getDefaultJSONObjectValue());
    }

    @NonNull
    public String getKey() {
        return mKey;
    }

    /**
     * @param defaultValue 如果解析异常时返回此默认值
     */
    @Deprecated
    public long getLongValue(long defaultValue) {
        try {
            return Long.parseLong(mValue);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    public long getLongValue() {
        return getLongValue(getDefaultLongValue());
    }

    @NonNull
    public String getStringValue() {
        // getStringValue and getValue return the same raw string with no parsing and no default.
        return mValue;
    }

    @NonNull
    public String getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || TabConfigInfo.class != o.getClass()) {
            return false;
        }
        TabConfigInfo info = (TabConfigInfo) o;
        // Equality and the hash use only the item, key and value. The default value and the report
        // and callback state are ignored, so two infos that differ only in their default compare
        // equal.
        return LogMessageFormatter.isEqual(mData, info.mData)
                && LogMessageFormatter.isEqual(mKey, info.mKey)
                && LogMessageFormatter.isEqual(mValue, info.mValue);
    }

    @Override
    public int hashCode() {
        return LogMessageFormatter.hash(mData, mKey, mValue);
    }

    public boolean isAutoReport() {
        return mIsAutoReport;
    }

    /**
     * 是否需要回调 Get 逻辑
     *
     * 若原来未回调则需要回调
     */
    boolean isNeedToCallBackGetInvoked() {
        // Double-checked: the volatile read skips locking once the flag is set. The locked
        // re-check lets exactly one of several racing threads see true, so the Get callback fires
        // once per instance.
        if (!mIsHadCallBackGetInvoked) {
            synchronized (mIsHadCallBackGetInvokedLock) {
                if (!mIsHadCallBackGetInvoked) {
                    mIsHadCallBackGetInvoked = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否需要触发上报
     *
     * 若间隔时间不大于0，或者距上次上报已经超过{intervalSeconds}秒则需要上报
     */
    boolean isNeedToReport(long intervalSeconds) {
        // A non-positive interval disables throttling: every call returns true and still records
        // the time.
        if (intervalSeconds <= 0) {
            mLastReportTime = SystemClock.elapsedRealtime();
            return true;
        }
        // Example: intervalSeconds 60 gives 60000 ms. With the last report at elapsed 100000, a
        // call at 130000 returns false, and one at 170000 returns true and stamps the new time.
        // mLastReportTime starts at 0, so the first call passes once elapsedRealtime reaches the
        // interval.
        long intervalMillis = intervalSeconds * 1000;
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - mLastReportTime < intervalMillis) {
            return false;
        }
        // Re-checks under the lock with the same currentTime. When several threads pass the
        // unlocked check together, only the first to take the lock updates the time and returns
        // true.
        synchronized (mLastReportTimeLock) {
            if (currentTime - mLastReportTime < intervalMillis) {
                return false;
            }
            mLastReportTime = SystemClock.elapsedRealtime();
            return true;
        }
    }

    public void setAutoReport(boolean autoReport) {
        mIsAutoReport = autoReport;
    }

    @Override
    public String toString() {
        // Prints only whether mData is present, not its contents.
        return "TabConfigInfo {  mData = "
                + (mData == null ? "null" : "value")
                + ", mKey = " + mKey + ", mValue = " + mValue
                + "  }";
    }

}
