/*
 * Implements LogAdapter around one cached FileWriter guarded by the instance lock. setConfig
 * closes that writer and prunes the directory, write formats a line and lets writerFor choose or
 * roll the file before appending, and flush and listFiles work on the same writer. setLevel only
 * swaps the volatile threshold. Until the first setConfig every write is dropped.
 */
package logimpl;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.log2.LogAdapter;
import app.log2.LogConfig;

/**
 * 写文件的日志：按天写入 logPath 下的文件（文件名以 namePrefix 开头），单个文件超过 maxFileSize 字节后换下一个文件，
 * 超过 maxAliveDay 天的文件在设置配置时删除。低于 logLevel 的日志不写；consoleLog 时同时输出到 logcat。
 */
public class LogImpl implements LogAdapter {
    /**
     * Indexed by level after the clamp in write; both arrays must keep the same length and order.
     */
    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};
    private static final int[] LOGCAT_PRIORITIES = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT};

    private LogConfig mConfig;
    /**
     * Volatile because setLevel changes it without the lock that write holds.
     */
    private volatile int mLevel;
    private File mCurrentFile;
    private Writer mWriter;

    @Override
    public synchronized void setConfig(LogConfig config) {
        closeWriter();
        mConfig = config;
        mLevel = config.getLogLevel();
        File dir = logDir();
        if (dir != null) {
            dir.mkdirs();
            deleteExpiredFiles(dir);
        }
    }

    @Override
    public void setLevel(int level) {
        mLevel = level;
    }

    @Override
    public void log(String tag, String message, Throwable throwable) {
        write(tag, 2, message, throwable);
    }

    @Override
    public synchronized void write(String tag, int level, String message, Throwable error) {
        // A level equal to the threshold passes, so with threshold 3 levels 3, 4 and 5 are
        // written.
        if (mConfig == null || level < mLevel) {
            return;
        }
        // The clamp affects only the name and logcat priority: level 7 shows as F, while the test
        // above used 7 itself.
        int index = Math.max(0, Math.min(level, LEVEL_NAMES.length - 1));
        if (mConfig.isConsoleLog()) {
            Log.println(LOGCAT_PRIORITIES[index], String.valueOf(tag),
                    error == null ? String.valueOf(message) : message + '\n' + Log.getStackTraceString(error));
        }
        StringBuilder line = new StringBuilder()
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(LEVEL_NAMES[index]).append('/').append(tag).append(": ").append(message).append('\n');
        if (error != null) {
            line.append(Log.getStackTraceString(error)).append('\n');
        }
        try {
            // Passes the line length in chars so writerFor can roll the file before this line
            // would push it past maxFileSize; encoded bytes may be more.
            Writer writer = writerFor(line.length());
            if (writer != null) {
                writer.write(line.toString());
                writer.flush();
            }
        } catch (IOException e) {
            // The line is lost; dropping the writer makes the next write reopen the file.
            closeWriter();
        }
    }

    @Override
    public synchronized void flush() {
        try {
            if (mWriter != null) {
                mWriter.flush();
            }
        } catch (IOException e) {
            closeWriter();
        }
    }

    /**
     * 最后修改时间在 [start, end]（毫秒）之间的日志文件，按名字排序。
     */
    @Override
    public synchronized List<File> listFiles(long start, long end) {
        flush();
        List<File> result = new ArrayList<>();
        File dir = logDir();
        File[] files = dir == null ? null : dir.listFiles((d, name) -> name.startsWith(mConfig.getNamePrefix()));
        if (files == null) {
            return result;
        }
        // Order is lexicographic by path, so within one day base.log comes first and base_10.log
        // sorts before base_2.log.
        Arrays.sort(files);
        for (File file : files) {
            if (file.lastModified() >= start && file.lastModified() <= end) {
                result.add(file);
            }
        }
        return result;
    }

    private File logDir() {
        return mConfig == null || mConfig.getLogPath() == null ? null : new File(mConfig.getLogPath());
    }

    private Writer writerFor(int length) throws IOException {
        File dir = logDir();
        if (dir == null) {
            return null;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String base = mConfig.getNamePrefix() + "_" + day;
        File file = mCurrentFile;
        // Picks a new target when none is open, the day has changed, or a non-empty file would
        // pass maxFileSize; with max 1000, 950 written and a 60-char line, 1010 forces a roll.
        if (file == null || !file.getName().startsWith(base)
                || (file.length() > 0 && file.length() + length > mConfig.getMaxFileSize())) {
            int part = 0;
            file = new File(dir, base + ".log");
            // Scans from base.log upward and takes the first part that is missing, empty or still
            // has room; an empty file accepts even a line longer than the limit.
            while (file.exists() && file.length() > 0 && file.length() + length > mConfig.getMaxFileSize()) {
                file = new File(dir, base + "_" + (++part) + ".log");
            }
        }
        // Reopens only when the target changed or the writer was closed; append mode keeps what
        // the file already holds.
        if (!file.equals(mCurrentFile) || mWriter == null) {
            closeWriter();
            dir.mkdirs();
            mWriter = new FileWriter(file, true);
            mCurrentFile = file;
        }
        return mWriter;
    }

    private void deleteExpiredFiles(File dir) {
        // With maxAliveDay 7, every regular file in the directory last modified more than 7×24
        // hours ago is deleted, whatever its name.
        long oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(mConfig.getMaxAliveDay());
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }

    private void closeWriter() {
        if (mWriter != null) {
            try {
                mWriter.close();
            } catch (IOException ignored) {
                // The file is reopened on the next write.
            }
            mWriter = null;
            mCurrentFile = null;
        }
    }
}
