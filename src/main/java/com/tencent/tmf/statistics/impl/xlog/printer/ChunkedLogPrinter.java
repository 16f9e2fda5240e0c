/*
 * Writes a message to the Android log, splitting anything longer than maxChunkLength (2048 by
 * default) into consecutive pieces. print walks the message chunk by chunk, findLineBreak picks
 * where each chunk ends, and writeLine hands every chunk to Log.println.
 */
package com.tencent.tmf.statistics.impl.xlog.printer;

import android.util.Log;

public class ChunkedLogPrinter implements LogPrinter {
    private int maxChunkLength;

    public ChunkedLogPrinter() {
        this(2048);
    }

    public ChunkedLogPrinter(int maxChunkLength) {
        this.maxChunkLength = maxChunkLength;
    }

    @Override
    public void print(int logLevel, String tag, String msg) {
        if (msg.length() <= maxChunkLength) {
            writeLine(logLevel, tag, msg);
            return;
        }
        int length = msg.length();
        int start = 0;
        while (start < length) {
            // Each returned end lies past start when maxChunkLength is positive, so the loop
            // always advances.
            int end = findLineBreak(msg, start, Math.min(start + maxChunkLength, length));
            writeLine(logLevel, tag, msg.substring(start, end));
            start = end;
        }
    }

    /**
     * Prefers to end a chunk at a newline. With max 10 and a message beginning "abcde\nfghijk",
     * end 10 lands on 'j', the backward scan finds '\n' at 5 and returns 6, so the newline stays
     * with the first chunk. With no newline in range, it cuts at end.
     */
    static int findLineBreak(String msg, int start, int end) {
        if (end == msg.length()) {
            return end;
        }
        if (msg.charAt(end) == '\n') {
            return end;
        }
        for (int i = end - 1; i > start; i--) {
            if (msg.charAt(i) == '\n') {
                return i + 1;
            }
        }
        return end;
    }

    void writeLine(int logLevel, String tag, String msg) {
        Log.println(logLevel, tag, msg);
    }
}
