// Stand-in for an internal of the QAPM APM SDK (outside code, not served): called members only.
package com.tencent.qapmsdk.base.looper.listener;

/** What is done with the analysed samples: a HotspotListener or a StackResultListener. */
public interface StackAnalysisStrategy {
}
