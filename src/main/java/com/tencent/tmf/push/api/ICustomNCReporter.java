package com.tencent.tmf.push.api;

/** Reports the phase (shown, clicked, cleared) of a push message that the app displayed itself. */
public interface ICustomNCReporter {
    void reportNCEvent(TMFPushMessage message, int phase);
}
