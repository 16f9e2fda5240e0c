package com.tencent.tmf.shark.api;

/** A handle on a request in flight: its state (0 queued, 1 sent, 2 finished) and whether it was cancelled. */
public class SharkHandler {
    public final int seqNo;
    private volatile boolean cancelled;
    private volatile int state;

    public SharkHandler(int seqNo) {
        this.seqNo = seqNo;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancel() {
        return cancelled;
    }

    public void setState(int state) {
        this.state = state;
    }
}
