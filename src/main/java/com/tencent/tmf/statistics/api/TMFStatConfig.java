/*
 * Holds the statistics SDK settings. They are built once through the nested Builder, then read and
 * adjusted at runtime by StatManager. The constructor merges two sources. Values persisted in
 * DeviceStorage win for smart reporting, the send strategy with its period or batch size, and the
 * session duration. Every other setting comes straight from the builder. The Android context lives
 * in a static field, so the last config built decides what getContext returns to every caller, and
 * the runtime setters change only this object.
 */
package com.tencent.tmf.statistics.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.statistics.impl.storage.config.DeviceStorage;

public class TMFStatConfig {
    public static final int DEFAULT_SESSION_DURATION = 1;
    public static final int DEFAULT_SEND_PERIOD_MINUTES = 5;
    public static final int DEFAULT_BATCH = 30;
    private String appKey;
    /**
     * Static although each constructor run assigns it; null until the first build, then the
     * application context taken by the Builder.
     */
    private static Context context;
    private String channel;
    private String mainProcessName;
    private IShark shark;
    private boolean autoActivityLifecycleStat = false;
    private boolean debugEnable = false;
    /**
     * 2 is TMFStatReportStrategy.ONLY_WIFI; the Builder starts from the same code.
     */
    private int sendStrategy = 2;
    private boolean smartReporting = true;
    private boolean errorTrackEnable;
    private int sessionDuration = 1;
    private int sendPeriodMinutes = 5;
    private int batch = 30;
    private boolean enableVid = true;


    private TMFStatConfig() {
    }

    private TMFStatConfig(Builder b) {
        this.context = b.context;
        this.shark = b.shark;
        this.appKey = b.appKey;
        this.channel = b.channel;
        this.autoActivityLifecycleStat = b.autoActivityLifecycleStat;
        this.debugEnable = b.debugEnable;
        // A stored smart-reporting flag overrides the builder, so a value set at runtime carries
        // into the next launch.
        if (DeviceStorage.getInstance().hasSmartReporting()) {
            this.smartReporting = DeviceStorage.getInstance().isSmartReporting();
        } else {
            this.smartReporting = b.smartReporting;
        }
        // Only the setting that matches the stored strategy is read. With PERIOD the batch keeps
        // this class's 30 and the builder's batch is ignored. With BATCH the period keeps 5. With
        // INSTANT, ONLY_WIFI or NOT_SEND both keep their class defaults. Example: setBatch(50) on
        // the builder plus a stored PERIOD gives batch 30.
        if (DeviceStorage.getInstance().hasSendStrategy()) {
            sendStrategy = DeviceStorage.getInstance().getSendStrategy();
            if (sendStrategy == TMFStatReportStrategy.PERIOD) {
                // The stored period is used as is; the builder's 10080 limit does not apply to it.
                if (DeviceStorage.getInstance().hasSendPeriodMinutes()) {
                    sendPeriodMinutes = DeviceStorage.getInstance().getSendPeriodMinutes();
                } else {
                    sendPeriodMinutes = b.sendPeriodMinutes;
                }
            } else if (sendStrategy == TMFStatReportStrategy.BATCH) {
                if (DeviceStorage.getInstance().hasBatch()) {
                    batch = DeviceStorage.getInstance().getBatch();
                } else {
                    batch = b.batch;
                }
            }
        } else {

            // Without a stored strategy, all three values come from the builder. If the builder's
            // strategy was never set, its default (the same as this class's field default) is
            // copied.
            this.sendStrategy = b.sendStrategy;
            this.sendPeriodMinutes = b.sendPeriodMinutes;
            this.batch = b.batch;
        }
        // Session duration has its own stored value, checked apart from the strategy branch above.
        if (DeviceStorage.getInstance().hasSessionDuration()) {
            sessionDuration = DeviceStorage.getInstance().getSessionDuration();
        } else {
            sessionDuration = b.sessionDuration;
        }
        this.errorTrackEnable = b.errorTrackEnable;
        // A null or empty builder value falls back to the package name, read through the static
        // context assigned at the top of this constructor.
        if (TextUtils.isEmpty(b.mainProcessName)) {
            mainProcessName = context.getPackageName();
        } else {
            mainProcessName = b.mainProcessName;
        }
        this.enableVid = b.enableVid;
    }


    /**
     * Returns the context of the most recently built config, or null if none has been built yet.
     */
    public static Context getContext() {
        return context;
    }

    public IShark getShark() {
        return shark;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isAutoActivityLifecycleStat() {
        return autoActivityLifecycleStat;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public int getSendStrategy() {
        return sendStrategy;
    }

    public boolean isSmartReporting() {
        return smartReporting;
    }

    public int getSessionDuration() {
        return sessionDuration;
    }

    /**
     * Setters here change only this instance and write nothing to DeviceStorage, so a later build
     * reads whatever was stored elsewhere.
     */
    public void setSessionDuration(int sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public int getSendPeriodMinutes() {
        return sendPeriodMinutes;
    }

    public int getBatch() {
        return batch;
    }

    public void setSendStrategy(int sendStrategy) {
        this.sendStrategy = sendStrategy;
    }

    public void setSmartReporting(boolean smartReporting) {
        this.smartReporting = smartReporting;
    }

    public void setSendPeriodMinutes(int sendPeriodMinutes) {
        this.sendPeriodMinutes = sendPeriodMinutes;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    /**
     * Error tracking is never stored, so each build starts again from the builder's value, which
     * defaults to true.
     */
    public void setErrorTrackenable(boolean enable) {
        this.errorTrackEnable = enable;
    }

    public boolean isErrorTrackenable() {
        return errorTrackEnable;
    }

    public String getMainProcessName() {
        return mainProcessName;
    }

    public boolean isEnableVid() {
        return enableVid;
    }

    /**
     * Fluent builder whose defaults match the config's field defaults, except debugEnable and
     * errorTrackEnable, which start true here; every setter returns this for chaining.
     */
    public static class Builder {
        private Context context;
        private IShark shark;
        private String appKey;
        private String channel;
        private String mainProcessName;
        private boolean autoActivityLifecycleStat = false;
        private boolean debugEnable = true;
        private int sendStrategy = 2;
        private boolean smartReporting = true;
        private int sessionDuration = 1;
        private int sendPeriodMinutes = 5;
        private int batch = 30;
        private boolean errorTrackEnable = true;
        private boolean enableVid = true;

        public Builder(Context context, IShark shark) {
            // Keeps the application context, not the one passed in; a null argument throws here.
            this.context = context.getApplicationContext();
            this.shark = shark;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }


        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAutoActivityLifecycleStat(boolean enable) {
            this.autoActivityLifecycleStat = enable;
            return this;
        }

        public Builder setDebugEnable(boolean enable) {
            this.debugEnable = enable;
            return this;
        }

        /**
         * 发送策略
         *
         * @param sendStrategy 可选 {@link TMFStatReportStrategy}
         */
        public Builder setSendStrategy(int sendStrategy) {
            this.sendStrategy = sendStrategy;
            return this;
        }

        /**
         * 设置智能上报
         */
        public Builder setSmartReporting(boolean enable) {
            this.smartReporting = enable;
            return this;
        }

        /**
         * 设置session时长
         *
         * @param sessionDuration 时长，必须大于0，否则忽略
         */
        public Builder setSessionDuration(int sessionDuration) {
            // Zero and negative values leave the previous value, 1 by default, in place.
            if (sessionDuration > 0) {
                this.sessionDuration = sessionDuration;
            }
            return this;
        }

        /**
         * 设置上报事件的时间间隔
         *
         * @param minutes 时长，单位minute，大于10080时忽略
         */
        public Builder setSendPeriodMinutes(int minutes) {
            // 10080 is the number of minutes in seven days. Larger values keep the previous
            // setting, while zero and negative values are accepted.
            if (minutes <= 10080) {
                this.sendPeriodMinutes = minutes;
            }
            return this;
        }

        /**
         * 设置批量上报数量
         *
         * @param batch 条数
         */
        public Builder setBatch(int batch) {
            // No range check; any value is copied into the config when no strategy is stored, or
            // when the stored one is BATCH without a stored batch.
            this.batch = batch;
            return this;
        }

        public Builder setErrorTrackEnable(boolean enable) {
            this.errorTrackEnable = enable;
            return this;
        }

        /**
         * 设置主进程名
         *
         * @param mainProcessName 默认为app的包名
         */
        public Builder setMainProcessName(String mainProcessName) {
            this.mainProcessName = mainProcessName;
            return this;
        }

        /**
         * 设置vid是否可用
         */
        public Builder enableVid(boolean enable){
            this.enableVid = enable;
            return this;
        }

        /**
         * Construction reads DeviceStorage, so values stored by earlier runs can replace the
         * builder's strategy, period, batch, smart-reporting and session settings.
         */
        public TMFStatConfig build() {
            return new TMFStatConfig(this);
        }
    }
}
