// Stand-in for an internal of the QAPM APM SDK (outside code, not served): called members only.
package com.tencent.qapmsdk.base.looper.meta;

import com.tencent.qapmsdk.base.looper.AgentType;
import com.tencent.qapmsdk.base.looper.listener.StackAnalysisStrategy;

/** The samples of one agent, handed to the sampler's handler for analysis. */
public class StackHandlerBean {
    private final StackSample[] samples;
    private final StackAnalysisStrategy strategy;
    private final AgentType agentType;
    private final long baseCost;
    private final long maxCost;

    public StackHandlerBean(StackSample[] samples, StackAnalysisStrategy strategy, AgentType agentType,
            long baseCost, long maxCost) {
        this.samples = samples;
        this.strategy = strategy;
        this.agentType = agentType;
        this.baseCost = baseCost;
        this.maxCost = maxCost;
    }

    public StackSample[] getSamples() {
        return samples;
    }

    public StackAnalysisStrategy getStrategy() {
        return strategy;
    }

    public AgentType getAgentType() {
        return agentType;
    }

    public long getBaseCost() {
        return baseCost;
    }

    public long getMaxCost() {
        return maxCost;
    }
}
