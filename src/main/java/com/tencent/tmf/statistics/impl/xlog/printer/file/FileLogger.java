/*
 * Appends formatted log records to files in one directory without blocking callers. print stamps
 * the time and queues a record. A worker thread, started on first use, drains the queue through
 * writeRecord, which picks the file name, switches files and purges expired ones when the name
 * changes, rotates a file into a single ".bak" when the rotate policy asks, then formats and
 * appends the line. The Builder fills in default components and runs LogCleaner on the directory
 * before the logger is constructed; the open-file state is then touched only by the worker thread.
 */
package com.tencent.tmf.statistics.impl.xlog.printer.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.tencent.tmf.statistics.impl.xlog.formatter.LogFormatter;
import com.tencent.tmf.statistics.impl.xlog.internal.DefaultComponents;
import com.tencent.tmf.statistics.impl.xlog.defaults.cleanup.LogCleaner;
import com.tencent.tmf.statistics.impl.xlog.printer.LogPrinter;
import com.tencent.tmf.statistics.impl.xlog.printer.file.expire.FileExpirePolicy;
import com.tencent.tmf.statistics.impl.xlog.printer.file.naming.FileNameProvider;
import com.tencent.tmf.statistics.impl.xlog.printer.file.rotate.FileRotatePolicy;

public class FileLogger implements LogPrinter {
    private final String directory;
    private final FileNameProvider nameProvider;
    private final FileRotatePolicy rotatePolicy;
    private final FileExpirePolicy expirePolicy;
    /**
     * Owned by the worker thread: only writeRecord reads or changes it, so it needs no locking.
     */
    private LogFileWriter currentFile;
    private LogFormatter formatter;
    private volatile LogQueueWorker worker;

    /**
     * Expects a Builder whose defaults were filled by build(); the directory is created here,
     * before any record is written.
     */
    FileLogger(Builder builder) {
        directory = builder.directory;
        nameProvider = builder.nameProvider;
        rotatePolicy = builder.rotatePolicy;
        expirePolicy = builder.expirePolicy;
        formatter = builder.formatter;
        currentFile = new LogFileWriter();
        worker = new LogQueueWorker();
        ensureDirectory();
    }

    private void ensureDirectory() {
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public void print(int level, String tag, String msg) {
        // Taken on the caller's thread so a queued record keeps the time of the call, not the time
        // it is written.
        long timestamp = System.currentTimeMillis();
        // isStarted and start both lock the worker, and start checks again, so racing callers
        // still spawn only one thread.
        if (!worker.isStarted()) {
            worker.start();
        }
        worker.enqueue(new LogRecord(timestamp, level, tag, msg));
    }

    /**
     * must called by {@link LogQueueWorker#run()} 's thread
     */
    private void writeRecord(long timestamp, int level, String tag, String msg) {
        // The name is recomputed when nothing is open (first record, or after a failed open) or on
        // every record for a date-based provider; a fixed-name provider is asked only when no file
        // is open.
        String fileName = currentFile.getCurrentName();
        if (fileName == null || nameProvider.isDateBased()) {
            // Uses the clock at write time rather than the record's timestamp, so a record queued
            // just before the day changes can land in the next day's file.
            fileName = nameProvider.getFileName(level, System.currentTimeMillis());
            if (fileName == null || fileName.trim().length() == 0) {
                // Thrown on the worker thread; run catches only InterruptedException, so this ends
                // the draining loop.
                throw new IllegalArgumentException("File name should not be empty.");
            }
            // Only a change of name closes the old file, purges expired files and opens the new
            // one; an unchanged name keeps the open writer.
            if (!fileName.equals(currentFile.getCurrentName())) {
                if (currentFile.isOpened()) {
                    currentFile.close();
                }
                // The expire policy sees every entry in the directory, including ".bak" files, and
                // runs only on a file switch, not on every record.
                deleteExpiredFiles();
                if (!currentFile.open(fileName)) {
                    // A failed open drops this record; open has reset the name to null, so the
                    // next record tries again.
                    return;
                }
            }
        }
        File file = currentFile.getFile();

        // Checked before each write against the file's current length, so the record that crosses
        // the limit is still written and the next one triggers rotation.
        if (rotatePolicy.shouldRotate(file)) {
            // close clears the writer's name and file, so the local fileName and file are what
            // rename and reopen the same name afterwards.
            currentFile.close();

            File bak = new File(directory, fileName + ".bak");
            if (bak.exists()) {
                bak.delete();
            }
            // The rename result is not checked; if it fails, open reuses the existing file in
            // append mode.
            file.renameTo(bak);

            if (!currentFile.open(fileName)) {
                return;
            }
        }
        // Each record becomes one line; write adds the line break and flushes.
        String log = formatter.format(timestamp, level, tag, msg).toString();
        currentFile.write(log);
    }

    private void deleteExpiredFiles() {
        File dir = new File(directory);
        // listFiles returns null when the directory is missing or unreadable, and nothing is
        // deleted then.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (expirePolicy.shouldDelete(file)) {
                file.delete();
            }
        }
    }

    /**
     * Only the name provider, formatter and max file count can be set; the rotate and expire
     * policies always come from DefaultComponents.
     */
    public static class Builder {
        String directory;
        FileNameProvider nameProvider;
        FileRotatePolicy rotatePolicy;
        FileExpirePolicy expirePolicy;
        LogFormatter formatter;
        /**
         * Read only at build time by LogCleaner; left unset it is 0.
         */
        int maxFileCount;

        public Builder(String directory) {
            this.directory = directory;
        }

        public Builder setNameProvider(FileNameProvider nameProvider) {
            this.nameProvider = nameProvider;
            return this;
        }

        public Builder setFormatter(LogFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder setMaxFileCount(int maxCount) {
            this.maxFileCount = maxCount;
            return this;
        }

        /**
         * Cleaning happens inside fillDefaults, before the constructor creates the directory.
         */
        public FileLogger build() {
            fillDefaults();
            return new FileLogger(this);
        }

        private void fillDefaults() {
            if (nameProvider == null) {
                nameProvider = DefaultComponents.createNameProvider();
            }
            if (rotatePolicy == null) {
                rotatePolicy = DefaultComponents.createRotatePolicy();
            }
            if (expirePolicy == null) {
                expirePolicy = DefaultComponents.createExpirePolicy();
            }
            if (formatter == null) {
                formatter = DefaultComponents.createFormatter();
            }
            // Runs synchronously on the building thread, once per build.
            LogCleaner.clean(new File(directory), maxFileCount);
        }
    }

    /**
     * Holds at most one append-mode writer; fileName and file are non-null only while a file is
     * open.
     */
    private class LogFileWriter {
        private BufferedWriter writer;
        private String fileName;
        private File file;

        boolean isOpened() {
            return (writer != null);
        }

        String getCurrentName() {
            return fileName;
        }

        File getFile() {
            return file;
        }

        /**
         * Records the name first, creates missing parent directories and the file, then opens in
         * append mode so existing lines are kept. On either failure it clears name and file and
         * returns false without a writer.
         */
        boolean open(String fileName) {
            this.fileName = fileName;
            this.file = new File(directory, fileName);
            if (!file.exists()) {
                try {
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.fileName = null;
                    this.file = null;
                    return false;
                }
            }
            try {
                writer = new BufferedWriter(new FileWriter(file, true));
            } catch (Exception e) {
                e.printStackTrace();
                this.fileName = null;
                this.file = null;
                return false;
            }
            return true;
        }

        /**
         * The finally block clears all state even when closing throws, so a false result still
         * leaves the writer treated as closed.
         */
        boolean close() {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    writer = null;
                    this.fileName = null;
                    this.file = null;
                }
            }
            return true;
        }

        /**
         * Requires an open writer. Flushing after every line gets each record into the file before
         * the next is taken; an IOException is swallowed and that record is lost.
         */
        void write(String logStr) {
            try {
                writer.write(logStr);
                writer.newLine();
                writer.flush();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Carries one print call from the caller's thread to the worker thread.
     */
    private static class LogRecord {
        long timestamp;
        int level;
        String tag;
        String message;

        LogRecord(long timestamp, int level, String tag, String message) {
            this.timestamp = timestamp;
            this.level = level;
            this.tag = tag;
            this.message = message;
        }
    }

    /**
     * The queue is an unbounded LinkedBlockingQueue, so put never waits for capacity; started is
     * guarded by this worker's monitor.
     */
    private class LogQueueWorker implements Runnable {
        private BlockingQueue<LogRecord> queue;
        private volatile boolean started;

        {
            queue = new LinkedBlockingQueue<>();
        }

        void enqueue(LogRecord record) {
            try {
                // put can only throw when the calling thread is interrupted, and the record is
                // then dropped.
                queue.put(record);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        boolean isStarted() {
            synchronized (this) {
                return started;
            }
        }

        void start() {
            synchronized (this) {
                // another caller may have started the thread in the meantime
                if (started) {
                    return;
                }
                new Thread(this).start();
                // Set while still holding the lock, so no second caller can see false after a
                // thread was launched.
                started = true;
            }
        }

        @Override
        public void run() {
            while (true) {
                LogRecord record = null;
                try {
                    // take blocks until a record arrives, so the thread idles instead of spinning.
                    record = queue.take();
                    if (record == null) {
                        break;
                    }
                    writeRecord(record.timestamp, record.level, record.tag, record.message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    synchronized (this) {
                        // Clearing started lets the next print launch a fresh thread, which drains
                        // records still left in the queue.
                        started = false;
                    }
                    break;
                }
            }
        }
    }
}
