/*
 * Value object describing the outcome of an event, with four constructors that cover different
 * subsets of its public fields. Fields a constructor does not take keep their Java defaults:
 * optionPosition and targetOptionPosition stay 0 and eventFeature stays null, so readers must know
 * which constructor built the instance.
 */
package com.renvatro.nativeivview.model;

public class EventResult {
    public boolean needChangeNumval;
    public int optionPosition;
    public boolean triggerResult;
    public int targetOptionPosition;
    public boolean fromUser;
    public VideoProtocolInfo.EventFeature eventFeature;
    public EventResult(boolean needChangeNumval, int optionPosition, boolean triggerResult, boolean fromUser) {
        this.needChangeNumval = needChangeNumval;
        this.optionPosition = optionPosition;
        this.triggerResult = triggerResult;
        this.fromUser = fromUser;
    }

    /**
     * Used when no option is involved; both positions stay 0.
     */
    public EventResult(boolean needChangeNumval, boolean triggerResult, boolean fromUser) {
        this.needChangeNumval = needChangeNumval;
        this.triggerResult = triggerResult;
        this.fromUser = fromUser;
    }

    /**
     * The only constructor that sets targetOptionPosition.
     */
    public EventResult(boolean needChangeNumval, int optionPosition, int targetOptionPosition, boolean triggerResult, boolean fromUser) {
        this.needChangeNumval = needChangeNumval;
        this.optionPosition = optionPosition;
        this.targetOptionPosition = targetOptionPosition;
        this.triggerResult = triggerResult;
        this.fromUser = fromUser;
    }

    /**
     * The only constructor that sets eventFeature.
     */
    public EventResult(boolean needChangeNumval, boolean triggerResult, boolean fromUser, VideoProtocolInfo.EventFeature eventFeature) {
        this.needChangeNumval = needChangeNumval;
        this.triggerResult = triggerResult;
        this.fromUser = fromUser;
        this.eventFeature = eventFeature;
    }
}
