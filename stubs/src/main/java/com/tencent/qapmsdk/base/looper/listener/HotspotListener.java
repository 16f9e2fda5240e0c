// Stand-in for an internal of the QAPM APM SDK (outside code, not served): called members only.
package com.tencent.qapmsdk.base.looper.listener;

public interface HotspotListener extends StackAnalysisStrategy {
    void onHotspot(String stackName, long costBeginTime, long costEndTime);

    void onFinished();
}
