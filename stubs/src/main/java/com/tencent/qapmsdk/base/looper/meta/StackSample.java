// Stand-in for an internal of the QAPM APM SDK (outside code, not served): called members only.
package com.tencent.qapmsdk.base.looper.meta;

/** One stack of the main thread, with the stage it was taken in. */
public class StackSample {
    private final StackTraceElement[] elements;
    private final String stage;

    public StackSample(StackTraceElement[] elements, String stage) {
        this.elements = elements;
        this.stage = stage;
    }

    public StackTraceElement[] getElements() {
        return elements;
    }

    public String getStage() {
        return stage;
    }
}
