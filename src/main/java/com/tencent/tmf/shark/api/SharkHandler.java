package com.tencent.tmf.shark.api;

/** A handle on a request in flight. */
public class SharkHandler {
    public final int seqNo;
    private volatile boolean cancelled;

    public SharkHandler(int seqNo) {
        this.seqNo = seqNo;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
