/*
 * Describes a local playback control action for serialization: act_type holds one of the ACT_
 * codes, from play through go back, and the start and end points are strings.
 */
package com.renvatro.comment.model;

import com.google.gson.Gson;

/**
 * Local play controller action
 */

public class PlayerCtrlAction {
    /**
     * play
     */
    public static final int ACT_PLAY = 8;
    /**
     * pause
     */
    public static final int ACT_PAUSE = 9;
    /**
     * seekbar
     */
    public static final int ACT_SEEKBAR = 10;
    /**
     * forward
     */
    public static final int ACT_FORWARD = 11;
    /**
     * backward
     */
    public static final int ACT_BACKWARD = 12;
    /**
     * lastevent
     */
    public static final int ACT_LASTEVENT = 13;
    /**
     * nextevent
     */
    public static final int ACT_NEXTEVENT = 14;
    /**
     * goback
     */
    public static final int ACT_GOBACK = 15;

    /**
     * Start point
     */
    public String start_point;
    /**
     * End point
     */
    public String end_point;
    /**
     * act_type
     */
    public int act_type;

    /**
     * Gson skips static fields and null values by default, so the JSON holds only start_point,
     * end_point and act_type, leaving out any null points.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
