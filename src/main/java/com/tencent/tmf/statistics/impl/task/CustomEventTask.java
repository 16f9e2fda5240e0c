/*
 * Fills in a custom event and writes it to the database in the constructor, so creating an
 * instance records the event.
 */
package com.tencent.tmf.statistics.impl.task;

import com.tencent.tmf.statistics.impl.event.EtCustom;

import java.util.HashMap;

/** Records a custom event, or a timed one with its duration. */
public class CustomEventTask extends EtCustom {

    public CustomEventTask(String eventId, HashMap<String, String> labels, HashMap<String, String> params, int hybridH5) {
        // A duration of -1 marks an untimed event.
        this(eventId, -1, labels, params, hybridH5);
    }

    public CustomEventTask(String eventId, int duration, HashMap<String, String> labels, HashMap<String, String> params,
                           int hybridH5) {
        super();
        this.ei = eventId;
        this.du = duration;
        this.lbl = labels;
        this.kv = params;
        this.hybridH5 = hybridH5;
        // store runs only after every field is set, so the encrypted JSON holds them all.
        store();
    }
}
