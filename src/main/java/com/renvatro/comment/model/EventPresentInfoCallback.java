/*
 * Builds the payload sent when an interactive component's present time starts. It copies only the
 * component's event id, name and type into data, and status is fixed to the present constant
 * through the base constructor. No timing or option details are carried.
 */
package com.renvatro.comment.model;

import com.renvatro.nativeivview.model.VideoProtocolInfo;

/**
 * Callback object when the present time starts
 */
public class EventPresentInfoCallback extends EventCallback {
    /**
     * status
     */
    @Override
    public String getStatus() {
        return PRESENT;
    }

    /**
     * Protocol information
     */
    public PresentInfo data;

    public class PresentInfo {
        /**
         * event ID
         */
        public String event_id;
        /**
         * Components name
         */
        public String name;
        /**
         * Components type
         */
        public String type;
    }

    public EventPresentInfoCallback(VideoProtocolInfo.EventComponent eventComponent) {
        data = new PresentInfo();
        data.event_id = eventComponent.event_id;
        data.name = eventComponent.name;
        data.type = eventComponent.type;
    }

}
