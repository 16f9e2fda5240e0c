/*
 * Base for callback payloads; the constructor stores getStatus into status before subclass fields
 * are set, so overrides return constants.
 */
package com.renvatro.comment.model;

/**
 * Event callback
 */
public abstract class EventCallback {
    //Callback status names
    public static final String ACTION = "action", PRESENT = "present", SPECIAL = "special", INTERACT_INFO = "interact_info";
    /**
     * status
     */
    public abstract String getStatus();

    public EventCallback() {
        this.status = getStatus();
    }

    /**
     * status
     */
    public String status;

}
