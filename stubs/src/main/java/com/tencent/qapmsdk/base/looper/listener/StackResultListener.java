// Stand-in for an internal of the QAPM APM SDK (outside code, not served): called members only.
package com.tencent.qapmsdk.base.looper.listener;

public interface StackResultListener extends StackAnalysisStrategy {
    void onResult(StackTraceElement[] elements, String stage, long cost);
}
