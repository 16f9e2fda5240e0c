/*
 * Sets the user id, the user details and the hybridH5 flag, then stores the event as soon as it is
 * constructed.
 */
package com.tencent.tmf.statistics.impl.task;

import com.tencent.tmf.statistics.impl.event.EtCustomUserId;

import java.util.HashMap;

/** Records the app's user id. */
public class CustomUserIdTask extends EtCustomUserId {

    public CustomUserIdTask(String customUserId, HashMap<String, String> userInfo, int hybridH5) {
        super();
        this.cui = customUserId;
        this.lbl = userInfo;
        this.hybridH5 = hybridH5;
        store();
    }
}
