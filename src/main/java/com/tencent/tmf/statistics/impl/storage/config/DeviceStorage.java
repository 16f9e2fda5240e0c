/*
 * Keeps the statistics settings and the device ids in one private SharedPreferences file, reached
 * through a single instance built when the class loads. The file is opened on first use, so the
 * context must be available by then. Each setting has a has-check that tells a stored value from
 * its default, plus a getter and a setter. Setters use apply, which updates the in-memory values
 * at once and writes to disk in the background.
 */
package com.tencent.tmf.statistics.impl.storage.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tmf.statistics.api.TMFStatConfig;

/** The statistics settings chosen at run time and the device ids, kept across starts. */
public class DeviceStorage {
    private static final DeviceStorage INSTANCE = new DeviceStorage();
    private SharedPreferences prefs;

    public static DeviceStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Opened lazily, so the first call needs TMFStatConfig.getContext() to return a context.
     */
    private SharedPreferences prefs() {
        if (prefs == null) {
            Context context = TMFStatConfig.getContext();
            prefs = context.getSharedPreferences("tmf_stat_config", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean hasSmartReporting() {
        return prefs().contains("smart");
    }

    /**
     * Gives true when nothing is stored; use hasSmartReporting to learn whether a value was ever
     * chosen.
     */
    public boolean isSmartReporting() {
        return prefs().getBoolean("smart", true);
    }

    public void setSmartReporting(boolean enable) {
        prefs().edit().putBoolean("smart", enable).apply();
    }

    public boolean hasSendStrategy() {
        return prefs().contains("strategy");
    }

    public int getSendStrategy() {
        return prefs().getInt("strategy", 0);
    }

    public void setSendStrategy(int strategy) {
        prefs().edit().putInt("strategy", strategy).apply();
    }

    /**
     * Removes strategy, period and batch in one edit, so all three getters fall back to their
     * defaults together.
     */
    public void clearSendStrategy() {
        prefs().edit().remove("strategy").remove("period").remove("batch").apply();
    }

    public boolean hasSendPeriodMinutes() {
        return prefs().contains("period");
    }

    public int getSendPeriodMinutes() {
        return prefs().getInt("period", TMFStatConfig.DEFAULT_SEND_PERIOD_MINUTES);
    }

    public void setSendPeriodMinutes(int minutes) {
        prefs().edit().putInt("period", minutes).apply();
    }

    public boolean hasBatch() {
        return prefs().contains("batch");
    }

    public int getBatch() {
        return prefs().getInt("batch", TMFStatConfig.DEFAULT_BATCH);
    }

    public void setBatch(int batch) {
        prefs().edit().putInt("batch", batch).apply();
    }

    public boolean hasSessionDuration() {
        return prefs().contains("session");
    }

    public int getSessionDuration() {
        return prefs().getInt("session", TMFStatConfig.DEFAULT_SESSION_DURATION);
    }

    public void setSessionDuration(int duration) {
        prefs().edit().putInt("session", duration).apply();
    }

    /**
     * Gives the empty string when no guid is stored; getVid does the same for a missing VID.
     */
    public String getGuid() {
        return prefs().getString("guid", "");
    }

    public String getVid() {
        return prefs().getString("vid", "");
    }

    public void setVid(String vid) {
        prefs().edit().putString("vid", vid).apply();
    }
}
