/*
 * Holds logging settings that can only be created through the nested builder, because the
 * constructor is private. The builder starts from defaults: level 1, console output on, a 50 MiB
 * file limit and seven days of retention. Its setters overwrite these defaults. build() then fills
 * in the cache directory from the context and the file-name prefix from the current process, and
 * returns that same instance.
 */
package app.log2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tddiag.util.ProcessUtil;

import java.io.File;

import logutil.StringHelper;

public class LogConfig {

    private int logLevel;

    private boolean consoleLog;

    private String cachePath;

    private String logPath;

    private String namePrefix;

    private long maxFileSize;

    private long maxCacheTime;

    private int maxAliveDay;

    private String pubKey;

    public int getLogLevel() {
        return logLevel;
    }

    public boolean isConsoleLog() {
        return consoleLog;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public long getMaxCacheTime() {
        return maxCacheTime;
    }

    public int getMaxAliveDay() {
        return maxAliveDay;
    }

    public String getPubKey() {
        return pubKey;
    }

    @Override
    public String toString() {
        return "TDLogConfig{" +
                "logLevel=" + logLevel +
                ", consoleLog=" + consoleLog +
                ", cachePath='" + cachePath + '\'' +
                ", logPath='" + logPath + '\'' +
                ", namePrefix='" + namePrefix + '\'' +
                ", maxFileSize=" + maxFileSize +
                ", maxAliveDay=" + maxAliveDay +
                ", pubKey='" + pubKey + '\'' +
                '}';
    }

    public static class LogConfigBuilder {

        private final Context context;

        private final LogConfig config;

        public LogConfigBuilder(Context context) {
            // Stores the application context, which later supplies the files directory; a null
            // context throws here.
            this.context = context.getApplicationContext();
            this.config = new LogConfig();
            this.config.logLevel = 1;
            this.config.consoleLog = true;
            // 50 * 1024 is computed as an int, and the final 1024L operand promotes the product to
            // long: 52,428,800 bytes.
            this.config.maxFileSize = 50 * 1024 * 1024L;
            // 日志文件最多保留7天
            this.config.maxAliveDay = 7;
        }

        /**
         * No range check is done, so any int is stored as given.
         */
        public LogConfigBuilder setLogLevel(int logLevel) {
            this.config.logLevel = logLevel;
            return this;
        }

        public LogConfigBuilder setConsoleLog(boolean consoleLog) {
            this.config.consoleLog = consoleLog;
            return this;
        }

        public LogConfigBuilder setMaxAliveDay(int maxAliveDay) {
            this.config.maxAliveDay = maxAliveDay;
            return this;
        }

        public LogConfigBuilder setMaxFileSize(long mMaxFileSize) {
            this.config.maxFileSize = mMaxFileSize;
            return this;
        }

        /**
         * logPath has no default and stays null unless set here; build() does not fill it.
         */
        public LogConfigBuilder setLogPath(String logPath) {
            this.config.logPath = logPath;
            return this;
        }

        /**
         * Hashes the current process name so prefixes differ by process name, and falls back to
         * the fixed TDLog_ prefix when the name is null or empty.
         */
        private String buildNamePrefix() {
            String processName = ProcessUtil.getProcessName();
            return TextUtils.isEmpty(processName) ? "TDLog_" : StringHelper.hash(processName);
        }

        /**
         * Appends xlog to the app's files directory, so a files dir of /x/files gives
         * /x/files/xlog; the directory itself is not created here.
         */
        private String buildCachePath() {
            String appSandbox = context.getFilesDir().getAbsolutePath();
            return appSandbox + File.separator + "xlog";
        }

        /**
         * Returns the builder's own LogConfig rather than a copy, so setters called after build()
         * still change the returned object; cache path and prefix are recomputed on each call.
         */
        public LogConfig build() {
            config.cachePath = buildCachePath();
            config.namePrefix = buildNamePrefix();
            return config;
        }
    }

    private LogConfig() {
    }

}
