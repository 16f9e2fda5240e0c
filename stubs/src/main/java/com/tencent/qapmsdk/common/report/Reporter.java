// Stand-in for an internal of the QAPM APM SDK (outside code, not served): called members only.
package com.tencent.qapmsdk.common.report;

/** Receives what a monitor found. */
public interface Reporter {
    void report(String category, String data);
}
