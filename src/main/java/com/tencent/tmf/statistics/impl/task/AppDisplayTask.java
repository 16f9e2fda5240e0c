package com.tencent.tmf.statistics.impl.task;

import com.tencent.tmf.statistics.impl.event.EtAppDisplay;

/** Records how long the app was in the foreground. */
public class AppDisplayTask extends EtAppDisplay {

    public AppDisplayTask(long duration) {
        super();
        this.du = duration;
        store();
    }
}
