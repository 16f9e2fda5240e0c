package com.renvatro.comment.model;

/**
 * Time interval of a video node
 */
public class VideoNodeInterval {
    /**
     * Type of this time interval
     */
    public int type;
    /**
     * start time
     */
    public long start;
    /**
     * end time
     */
    public long end;

    /**
     * Leaves type, start and end at zero.
     */
    public VideoNodeInterval() {
    }

    /**
     * Arguments come in the order type, start, end, and start is not checked against end.
     */
    public VideoNodeInterval(int type, long start, long end) {
        this.start = start;
        this.end = end;
        this.type = type;
    }
}
