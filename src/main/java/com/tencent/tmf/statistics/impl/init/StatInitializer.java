package com.tencent.tmf.statistics.impl.init;

import com.tencent.tmf.statistics.impl.report.DeviceIdentity;
import com.tencent.tmf.statistics.impl.report.EventQueue;

/** Starts reporting once the SDK is set up: loads the stored events, asks for the device ids, sends what is due. */
public class StatInitializer {

    public static void start() {
        EventQueue.getInstance().init();
        DeviceIdentity.getInstance().getGuid();
        DeviceIdentity.getInstance().getVid();
        EventQueue.getInstance().stop();
    }
}
