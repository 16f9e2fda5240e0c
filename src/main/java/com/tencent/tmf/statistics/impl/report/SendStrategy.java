/*
 * Decides when queued statistics events are sent, and starts a send through the SendCallback given
 * to setSender. It keeps a running event count, updated by onEventRecorded, addEvents and
 * subtractEvents. On each trySend it applies the configured strategy: never send, instant, Wi-Fi
 * only, periodic or a batch threshold, with smart reporting combining Wi-Fi, threshold and period.
 * A main-thread handler carries the periodic timer, and a vid arriving through DeviceIdentity also
 * runs trySend.
 */
package com.tencent.tmf.statistics.impl.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tmf.statistics.impl.StatManager;
import com.tencent.tmf.statistics.impl.util.DeviceUtil;
import com.tencent.tmf.statistics.impl.xlog.TMFStatLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class SendStrategy {

    private SendCallback sender;
    /**
     * Number of events counted as waiting, compared with the configured batch size; it is changed
     * only under lock.
     */
    private long eventCount;
    private final Object lock = new Object();
    /**
     * Makes startPeriod schedule the timer only once; stopPeriod clears it so a later startPeriod
     * can schedule again.
     */
    private AtomicBoolean periodActive = new AtomicBoolean(false);
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The configured period in minutes converted to milliseconds, e.g. 5 becomes 300000.
            // The message re-posts itself each time, so sends repeat until the period is 0 or
            // stopPeriod removes message 1.
            long sendPeriodMinutes = StatManager.config.getSendPeriodMinutes() * 60 * 1000;
            if (sendPeriodMinutes > 0) {
                TMFStatLog.printD("period send");
                SendStrategy.this.triggerSend();
                SendStrategy.this.handler.sendEmptyMessageDelayed(1, sendPeriodMinutes);
            }
        }
    };
    private Context context = StatManager.context;

    public interface SendCallback {
        void send();
    }

    public SendStrategy(int eventCount) {
        this.eventCount = eventCount;
        // Replaces any listener DeviceIdentity already has. When a fetched vid arrives the
        // strategy runs again, because with vid enabled EventSendService leaves out events that
        // have no vid.
        DeviceIdentity.getInstance().setVidListener(new DeviceIdentity.VidListener() {
            @Override
            public void onVidChanged(String vid) {
                TMFStatLog.printD("EventSendStrategy vid callback");
                SendStrategy.this.trySend();
            }
        });
    }

    public void setSender(SendCallback sendCallback) {
        this.sender = sendCallback;
    }

    /**
     * Counts one event and evaluates the strategy at once; addEvents counts without triggering a
     * send.
     */
    public void onEventRecorded() {
        synchronized (this.lock) {
            this.eventCount++;
        }
        TMFStatLog.printD("current eventNum = " + this.eventCount + ", " + describeStrategy());
        trySend();
    }

    public void addEvents(int count) {
        synchronized (this.lock) {
            this.eventCount += count;
        }
        TMFStatLog.printD("current eventNum = " + this.eventCount + ", " + describeStrategy());
    }

    private String describeStrategy() {
        boolean isSmartReporting = StatManager.config.isSmartReporting();
        int sendStrategy = StatManager.config.getSendStrategy();
        int batch = StatManager.config.getBatch();
        int sendPeriodMinutes = StatManager.config.getSendPeriodMinutes();
        StringBuilder sb = new StringBuilder();
        sb.append("smartReporting = ").append(isSmartReporting).append(", strategy = ");
        // Codes 1 to 5 map to INSTANT, ONLY_WIFI, PERIOD, BATCH and NOT_SEND; any other code
        // leaves the label empty.
        if (sendStrategy != 1) {
            if (sendStrategy != 2) {
                if (sendStrategy != 3) {
                    if (sendStrategy != 4) {
                        if (sendStrategy == 5) {
                            sb.append("NOT_SEND");
                        }
                    } else {
                        sb.append("BATCH").append(", ").append(batch);
                    }
                } else {
                    sb.append("PERIOD").append(", ").append(sendPeriodMinutes);
                }
            } else {
                sb.append("ONLY_WIFI");
            }
        } else {
            sb.append("INSTANT");
        }
        return sb.toString();
    }

    public void startPeriod() {
        // Only the first call after creation or after stopPeriod schedules the timer. Later calls
        // while it is active do nothing, so events do not keep restarting the period.
        if (this.periodActive.compareAndSet(false, true)) {
            long sendPeriodMinutes = StatManager.config.getSendPeriodMinutes() * 60 * 1000;
            if (sendPeriodMinutes > 0) {
                TMFStatLog.printD("start period");
                this.periodActive.set(true);
                this.handler.sendEmptyMessageDelayed(1, sendPeriodMinutes);
            }
        }
    }

    /**
     * Restarts the countdown from now with the current period, dropping any message already
     * waiting.
     */
    public void updatePeriod() {
        long sendPeriodMinutes = StatManager.config.getSendPeriodMinutes() * 60 * 1000;
        if (sendPeriodMinutes > 0) {
            this.periodActive.set(true);
            TMFStatLog.printD("update period");
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, sendPeriodMinutes);
        }
    }

    public void stopPeriod() {
        if (this.handler != null) {
            this.periodActive.set(false);
            TMFStatLog.printD("stop period");
            this.handler.removeMessages(1);
        }
    }

    public void subtractEvents(int count) {
        synchronized (this.lock) {
            this.eventCount -= count;
        }
        TMFStatLog.printD("eventNum = " + this.eventCount + ", after dec " + count);
    }

    /**
     * Strategy 5 overrides everything, and strategy 1 sends whether or not smart reporting is on.
     * Otherwise smart reporting sends on Wi-Fi, or on reaching the batch size, and off Wi-Fi also
     * starts the timer. Without smart reporting, 2 sends only on Wi-Fi, 3 only starts the timer,
     * and 4 sends once eventCount reaches batch; for example, with batch 20 a count of 20 sends
     * and 19 waits.
     */
    public void trySend() {
        int sendStrategy = StatManager.config.getSendStrategy();
        if (sendStrategy == 5) {
            TMFStatLog.printD("not send");
            return;
        }
        boolean isSmartReporting = StatManager.config.isSmartReporting();
        int batch = StatManager.config.getBatch();
        if (sendStrategy == 1) {
            triggerSend();
            TMFStatLog.printD("instant send");
        } else if (isSmartReporting) {
            if (DeviceUtil.isWifiConnected(this.context)) {
                triggerSend();
                TMFStatLog.printD("smart wifi send");
                return;
            }
            // A batch of 0 or less turns the threshold off.
            if (batch > 0 && this.eventCount >= batch) {
                TMFStatLog.printD("smart batch send");
                triggerSend();
            }
            startPeriod();
        } else if (sendStrategy != 2) {
            if (sendStrategy != 3) {
                if (sendStrategy != 4) {
                    return;
                }
                if (batch > 0 && this.eventCount >= batch) {
                    TMFStatLog.printD("batch send");
                    triggerSend();
                    return;
                }
                return;
            }
            startPeriod();
        } else if (DeviceUtil.isWifiConnected(this.context)) {
            triggerSend();
            TMFStatLog.printD("only_wifi send");
        }
    }

    /**
     * Does nothing until setSender has been called.
     */
    private void triggerSend() {
        SendCallback sendCallback = this.sender;
        if (sendCallback != null) {
            sendCallback.send();
        }
    }
}
