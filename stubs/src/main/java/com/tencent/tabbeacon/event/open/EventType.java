/*
 * Stand-in for the Beacon analytics SDK's event types (see beacon.BeaconReporter): a normal event is sent in
 * a batch, a real-time one at once.
 */
package com.tencent.tabbeacon.event.open;

public enum EventType {
    NORMAL,
    REALTIME
}
