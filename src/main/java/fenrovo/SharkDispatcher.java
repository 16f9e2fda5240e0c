/*
 * Keeps a per-instance map from sequence number to a small record of command, urgency, start time
 * and name. The map is filled when a task is queued and emptied when it finishes. The step,
 * callback and report methods only write log lines; they add the milliseconds since the task was
 * added while its record still exists. A task counts as urgent in hasUrgentTask until
 * onTaskFinished or clearGuidRegister removes it. Every access to the map is synchronized on the
 * dispatcher.
 */
package fenrovo;

import android.os.SystemClock;

import com.tencent.tmf.shark.api.ISharkOutlet;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the requests of an instance from queueing to callback: which are in flight and which of them are urgent
 * (urgent work runs on the urgent threads), and logs each step with its time.
 */
public class SharkDispatcher {
    private static final String TAG = "SharkDispatcher";
    private final SharkImpl impl;
    /**
     * Keyed by sequence number, so adding a task under a number already present replaces the
     * earlier record and resets its start time.
     */
    private final Map<Integer, Task> tasks = new HashMap<>();

    private static final class Task {
        final int cmd;
        final boolean urgent;
        /**
         * Uses the monotonic clock, so wall-clock changes don't distort the elapsed times that are
         * logged.
         */
        final long start = SystemClock.elapsedRealtime();
        String name;

        Task(int cmd, boolean urgent, String name) {
            this.cmd = cmd;
            this.urgent = urgent;
            this.name = name;
        }
    }

    /**
     * The outlet is not kept; the instance is used only for its key in log lines.
     */
    public SharkDispatcher(ISharkOutlet outlet, SharkImpl impl) {
        this.impl = impl;
    }

    public synchronized void onTaskAdded(int seqNo, int cmdId, long timeout, String name, boolean isPush,
                                         boolean urgent, String httpApi) {
        // An HTTP API name, when given, takes the place of the task name. The isPush flag is not
        // recorded.
        tasks.put(seqNo, new Task(cmdId, urgent, httpApi != null ? httpApi : name));
        SharkLog.v(TAG, "[shark_trace] added seqNo: " + seqNo + " cmdId: " + cmdId + " urgent: " + urgent
                + " timeout: " + timeout + " instance: " + impl.getInstanceKey());
    }

    /**
     * Push tasks go into the same map as other tasks, with no HTTP API name.
     */
    public void onPushTaskAdded(int seqNo, int cmdId, long timeout, String name, boolean isPush, boolean urgent) {
        onTaskAdded(seqNo, cmdId, timeout, name, isPush, urgent, null);
    }

    /**
     * Only the sequence number locates the task; the command id is not checked, and an unknown
     * number is ignored.
     */
    public synchronized void setHttpApiName(int cmdId, int seqNo, String apiName) {
        Task task = tasks.get(seqNo);
        if (task != null) {
            task.name = apiName;
        }
    }

    public void onTaskStep(String tag, int cmdId, int seqNo, CsSashimi sashimi, int step) {
        SharkLog.v(TAG, "[shark_trace] " + tag + " step " + step + " seqNo: " + seqNo + " cmdId: " + cmdId
                + " elapsed(ms): " + elapsed(seqNo));
    }

    public void onTaskCallback(String tag, int cmdId, int seqNo, int step, int retCode) {
        SharkLog.i(TAG, "[shark_trace] " + tag + " callback seqNo: " + seqNo + " cmdId: " + cmdId + " retCode: "
                + retCode + " elapsed(ms): " + elapsed(seqNo));
    }

    public synchronized void onTaskFinished(int seqNo) {
        tasks.remove(seqNo);
    }

    /**
     * Scans every task in flight and returns true at the first urgent record. An empty map gives
     * false.
     */
    public synchronized boolean hasUrgentTask() {
        for (Task task : tasks.values()) {
            if (task.urgent) {
                return true;
            }
        }
        return false;
    }

    /** The end of a GUID registration whose request had the given sequence number. */
    public void clearGuidRegister(int seqNo) {
        onTaskFinished(seqNo);
    }

    /** The packet that a one-byte hello answer finishes; this transport sends no hellos, so none. */
    public int parseSeqNo(byte header) {
        return -1;
    }

    public void reportSashimi(String tag, int cmdId, int seqNo, CsSashimi sashimi, int stat) {
        SharkLog.v(TAG, "[shark_stat] " + tag + " stat " + stat + " seqNo: " + seqNo + " cmdId: " + cmdId);
    }

    public void reportSashimiResult(String tag, int cmdId, int seqNo, CsSashimi sashimi, int stat, int retCode,
                                    String detail) {
        // The sashimi is dropped; only its numbers reach the log.
        reportSashimiDetail(tag, cmdId, seqNo, stat, retCode, detail);
    }

    public void reportSashimiDetail(String tag, int cmdId, int seqNo, int stat, int retCode, String detail) {
        SharkLog.v(TAG, "[shark_stat] " + tag + " stat " + stat + " seqNo: " + seqNo + " cmdId: " + cmdId
                + " retCode: " + retCode + " detail: " + detail);
    }

    public void reportSharkSend(String tag, int stat, SharkNetwork.SharkSend send, int statRet, int serverRet) {
        SharkLog.v(TAG, "[shark_stat] " + tag + " stat " + stat + " sharkSeq: " + send.sharkSeq + " ret: "
                + statRet + "/" + serverRet);
    }

    public void reportRawStat(String tag, int retCode, int seqNo, int stat, int errCode) {
        SharkLog.v(TAG, "[shark_stat] " + tag + " stat " + stat + " seqNo: " + seqNo + " retCode: " + retCode
                + " errCode: " + errCode);
    }

    /**
     * A value of -1 in the log means the task was never added or has already finished.
     */
    private synchronized long elapsed(int seqNo) {
        Task task = tasks.get(seqNo);
        return task == null ? -1 : SystemClock.elapsedRealtime() - task.start;
    }
}
