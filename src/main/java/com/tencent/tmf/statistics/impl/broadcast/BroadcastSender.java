/*
 * Sends statistics commands as broadcasts scoped to this app's package and, in the main process
 * only, receives them and runs them through StatManager. Any process can call the send methods;
 * each builds an intent with action "com.tencent.tmf.statistics" and a "method" extra naming the
 * command. CommandReceiver reads that extra and the matching extras, then calls the matching
 * StatManager method. Commands only reach StatManager in a process that constructed a
 * BroadcastSender for which isMainProcess was true.
 */
package com.tencent.tmf.statistics.impl.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.tmf.statistics.impl.StatManager;
import com.tencent.tmf.statistics.impl.util.ProcessChecker;
import com.tencent.tmf.statistics.impl.xlog.TMFStatLog;

import java.util.HashMap;

public class BroadcastSender {

    /**
     * Kept so isMainProcess can run ProcessChecker.check again after construction; the send
     * methods use their own context parameter instead.
     */
    private Context context;
    private String processName;
    /**
     * Stays null in a non-main process, because registration happens only when isMainProcess is
     * true.
     */
    private CommandReceiver receiver;

    public BroadcastSender(Context context, String processName) {
        this.context = context;
        this.processName = processName;
        // Only one process registers the receiver, so each broadcast is handled once, no matter
        // which process sent it.
        if (isMainProcess()) {
            IntentFilter intentFilter = new IntentFilter("com.tencent.tmf.statistics");
            receiver = new CommandReceiver();
            // From Android 13 the export flag is passed. RECEIVER_NOT_EXPORTED keeps other apps
            // from delivering to this receiver. Below that, the manifest's signature permission
            // does the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter,
                        context.getPackageName() + ".permission.TMF_STATISTICS", null);
            }
            TMFStatLog.printD("init, register receive finish");
        } else {
            TMFStatLog.printD("init, child process not register receive");
        }
    }

    /**
     * The result comes from ProcessChecker.check with the process name given to the constructor,
     * so it can differ between the processes of one app.
     */
    public boolean isMainProcess() {
        return ProcessChecker.check(context, processName);
    }

    /**
     * The context parameter hides the field of the same name. The intent is built from this
     * caller's context, so a child process can send without having registered anything.
     */
    public void sendCustomKVEvent(Context context, String eventId, HashMap<String, String> map,
                                  HashMap<String, String> lbl, int isWebView) {
        Intent intent = new Intent("com.tencent.tmf.statistics");
        // Setting the package keeps delivery to this app's own components, including the
        // main-process receiver.
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", "trackCustomKVEvent");
        intent.putExtra("eventId", eventId);
        // The maps travel as Serializable extras. The receiver casts them back to HashMap, so a
        // null map arrives as null.
        intent.putExtra("map", map);
        intent.putExtra("lbl", lbl);
        // The key "hybridH5" carries isWebView. All three send methods and all the receiver
        // branches use this same key.
        intent.putExtra("hybridH5", isWebView);
        context.sendBroadcast(intent);
    }

    /**
     * Same intent layout as sendCustomKVEvent, plus an int "duration" extra that the receiver
     * reads with a default of 0.
     */
    public void sendTimedKVEvent(Context context, String eventId, int duration,
                                 HashMap<String, String> map,
                                 HashMap<String, String> lbl, int isWebView) {
        Intent intent = new Intent("com.tencent.tmf.statistics");
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", "trackCustomKVTimeIntervalEvent");
        intent.putExtra("eventId", eventId);
        intent.putExtra("duration", duration);
        intent.putExtra("map", map);
        intent.putExtra("lbl", lbl);
        intent.putExtra("hybridH5", isWebView);
        context.sendBroadcast(intent);
    }

    /**
     * The user ID goes under "customUserId". There is no "map" extra, because setCustomUserId
     * takes only the labels.
     */
    public void sendCustomUserId(Context context, String userId, HashMap<String, String> lbl,
            int isWebView) {
        Intent intent = new Intent("com.tencent.tmf.statistics");
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", "setCustomUserId");
        intent.putExtra("customUserId", userId);
        intent.putExtra("lbl", lbl);
        intent.putExtra("hybridH5", isWebView);
        context.sendBroadcast(intent);
    }

    /**
     * Inner class, so it belongs to the registering BroadcastSender. onReceive uses the context
     * passed in by the system, not the field.
     */
    private class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            TMFStatLog.printD("onReceive");
            if (intent == null) {
                TMFStatLog.printD("Receiver intent == null");
            } else {
                String method = intent.getStringExtra("method");
                // equalsIgnoreCase returns false for a null argument. An intent without a "method"
                // extra, or with an unknown value, matches no branch and is silently dropped.
                // "trackBeginPage" is handled here even though no send method builds it.
                if ("trackBeginPage".equalsIgnoreCase(method)) {
                    String pageName = intent.getStringExtra("pageName");
                    StatManager.trackBeginPage(context, pageName);
                } else if ("trackCustomKVEvent".equalsIgnoreCase(method)) {
                    String eventId = intent.getStringExtra("eventId");
                    HashMap<String, String> map = (HashMap<String, String>) intent
                            .getSerializableExtra("map");
                    HashMap<String, String> lbl = (HashMap<String, String>) intent
                            .getSerializableExtra("lbl");
                    // When the extra is missing, getIntExtra returns 0. The event is then treated
                    // as not coming from a web page.
                    int isWebView = intent.getIntExtra("hybridH5", 0);
                    TMFStatLog.printD("METHOD_TRACK_CUSTOM_KVEVENT");
                    StatManager.trackCustomKVEvent(context, eventId, map, lbl, isWebView);
                } else if ("trackCustomKVTimeIntervalEvent"
                        .equalsIgnoreCase(method)) {
                    String eventId = intent.getStringExtra("eventId");
                    // When "duration" is missing, 0 is passed on as the interval.
                    int duration = intent.getIntExtra("duration", 0);
                    HashMap<String, String> map = (HashMap<String, String>) intent
                            .getSerializableExtra("map");
                    HashMap<String, String> lbl = (HashMap<String, String>) intent
                            .getSerializableExtra("lbl");
                    int isWebView = intent.getIntExtra("hybridH5", 0);
                    TMFStatLog.printD("METHOD_TRACK_CUSTOM_KVTIME_INTERVAL_EVENT");
                    StatManager.trackCustomKVTimeIntervalEvent(context, eventId, duration, map, lbl,
                            isWebView);
                } else if ("setCustomUserId".equalsIgnoreCase(method)) {
                    String customUserId = intent.getStringExtra("customUserId");
                    HashMap<String, String> lbl = (HashMap<String, String>) intent
                            .getSerializableExtra("lbl");
                    int isWebView = intent.getIntExtra("hybridH5", 0);
                    TMFStatLog.printD("METHOD_SET_CUSTOM_USERID");
                    StatManager.setCustomUserId(context, customUserId, lbl, isWebView);
                }
            }
        }
    }
}
