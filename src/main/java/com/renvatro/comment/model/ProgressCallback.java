/*
 * Groups progress intervals under a type that is either the event or the node constant.
 */
package com.renvatro.comment.model;

import java.util.List;

/**
 * Progress callback
 */
public class ProgressCallback {
    public static final String TYPE_EVENT = "event", TYPE_NODE = "node";
    /**
     * type
     */
    public String type;
    /**
     * list
     */
    public List<VideoNodeInterval> list;
}
