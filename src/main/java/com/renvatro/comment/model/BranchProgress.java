package com.renvatro.comment.model;

/**
 * Split progress Model
 */
public class BranchProgress {
    /**
     * Current node type
     */
    public int type;
    /**
     * Current video Current location(ms)
     */
    public long position;
    /**
     * Start time(ms)
     */
    public long startTime;
    /**
     * End time(ms)
     */
    public long endTime;
    /**
     * The duration of(ms)
     */
    public long duration;
    /**
     * Sub-node index
     */
    public int index;
}
