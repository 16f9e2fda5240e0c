/*
 * Builds the payload for a special event, pairing a caller-supplied operation string with the
 * component's event id and type. Unlike the present payload it carries no name. Status is the
 * special constant, set by the base constructor.
 */
package com.renvatro.comment.model;

import com.renvatro.nativeivview.model.VideoProtocolInfo;

/**
 * The special time execute callback object
 */
public class EventSpecialInfoCallback extends EventCallback {
    /**
     * status
     */
    @Override
    public String getStatus() {
        return SPECIAL;
    }

    /**
     * Protocol information
     */
    public SpecialInfo data;

    public class SpecialInfo {
        /**
         * The operation
         */
        public String operation;
        /**
         * event ID
         */
        public String event_id;
        /**
         * The type of
         */
        public String type;
    }


    public EventSpecialInfoCallback(VideoProtocolInfo.EventComponent eventComponent, String operation) {
        data = new SpecialInfo();
        data.operation = operation;
        data.event_id = eventComponent.event_id;
        data.type = eventComponent.type;
    }
}
