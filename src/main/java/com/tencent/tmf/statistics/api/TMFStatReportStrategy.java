/*
 * Integer codes for the send strategies that the config stores and compares.
 */
package com.tencent.tmf.statistics.api;

public interface TMFStatReportStrategy {
    int INSTANT = 1;
    int ONLY_WIFI = 2;
    int PERIOD = 3;
    int BATCH = 4;
    int NOT_SEND = 5;
}
