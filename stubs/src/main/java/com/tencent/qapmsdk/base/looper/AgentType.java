// Stand-in for an internal of the QAPM APM SDK (outside code, not served): called members only.
package com.tencent.qapmsdk.base.looper;

public enum AgentType {
    AGENT_LOOPER, AGENT_START_UP, AGENT_PAGE
}
