/*
 * Queues upgrade stage reports in UpgradePrefs and sends them in batches to the server over the
 * IShark channel. reportUpgradeStage stores one record per call, with its fields joined by
 * underscores, and schedules a delayed message on a private handler thread. When that message
 * fires, flushReports reads every stored record, maps each stage to a phase and a result code, and
 * sends them all in one request. Records are deleted from the store only after the server reply
 * reports success, so a failed send leaves them for a later flush.
 */
package upgrade;

import Protocol.MPhaseResultReport.CSReportPhaseResult;
import Protocol.MPhaseResultReport.PhaseResult;
import Protocol.MPhaseResultReport.SCReportPhaseResult;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallbackEx;
import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmf.upgrade.api.IUpgradeReporter;
import com.tencent.tmf.upgrade.impl.UpgradeConfigStore;
import com.tencent.tmf.upgrade.utils.UpgradeSharkBinder;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 上报升级中的一些阶段的操作和结果，详细Proto可参考Protocol包中的MPhaseResultReport
 */
public class UpgradeReporterImpl implements IUpgradeReporter {

    private static final String TAG = "TMF_Upgrade_Report";

    /**
     * Bound to its own HandlerThread, so flushes run off the caller's thread and one at a time.
     */
    private Handler handler;

    public UpgradeReporterImpl() {

        HandlerThread upgradeReporterThread = new HandlerThread("TMF_Upgrade_Report");
        upgradeReporterThread.start();
        handler = new Handler(upgradeReporterThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REPORT:
                        Log.d(TAG, "MSG_REPORT");
                        // Each report queues its own delayed message. Dropping the remaining ones
                        // here lets one flush cover every record stored so far, so a burst of
                        // reports within the delay becomes a single request.
                        removeMessages(MSG_REPORT);
                        flushReports();
                        break;
                }
            }
        };
    }

    @Override
    public void reportUpgradeStage(UpgradeReportInfo info, int stage) {
        Log.i(TAG, "reportUpgrade info:" + info.toString() + ", Stage:" + stage);
        // The key is the current time in milliseconds plus the stage, so two reports of the same
        // stage in the same millisecond share a key and the later value replaces the earlier one.
        // The value holds taskId, cmdId, pushId, traceId and stage, e.g. "100_9991_0_abc_9", which
        // flushReports splits back into five fields.
        UpgradePrefs.getInstance().put(System.currentTimeMillis() + "_" + stage,
                new StringBuilder()
                        .append(info.getTaskId()).append("_")
                        .append(info.getCmdId()).append("_")
                        .append(info.getPushId()).append("_")
                        .append(info.getTraceId()).append("_")
                        .append(stage).toString());
        // The record is already persisted, so if this flush is delayed or fails it stays in the
        // store until a later flush succeeds.
        handler.sendEmptyMessageDelayed(MSG_REPORT, DELAY_TIME);
    }

    private static final int MSG_REPORT = 1;
    // 延迟3秒上报
    private static final long DELAY_TIME = 3000L;

    private void flushReports() {
        IShark shark = UpgradeSharkBinder.getShark();
        // Without a channel nothing is sent, and the stored records stay in place for a later
        // flush.
        if (shark == null) {
            return;
        }
        Map<String, String> reportMap = UpgradePrefs.getInstance().getAll();
        String traceId = UpgradeConfigStore.getInstance().getTraceId();
        Log.d(TAG, "report map.size=" + reportMap.size());

        final ArrayList<PhaseResult> resultList = new ArrayList<PhaseResult>();
        final ArrayList<String> keyList = new ArrayList<String>();
        for (Map.Entry<String, String> entry : reportMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            String[] reportItems = value.split("_");
            // Only records with exactly five fields become results, so a traceId that contains "_"
            // causes its record to be skipped. For example, "100_9991_0_abc_9" gives phase 7 and
            // result 31.
            if (reportItems.length == 5) {
                long taskId = Long.parseLong(reportItems[0]);
                int cmdId = Integer.parseInt(reportItems[1]);
                long pushId = Long.parseLong(reportItems[2]);
                int stage = Integer.parseInt(reportItems[4]);

                PhaseResult phaseResult = new PhaseResult();
                phaseResult.cmd = cmdId;
                phaseResult.taskId = taskId;
                phaseResult.phase = toPhase(stage);
                phaseResult.result = toResult(stage);
                phaseResult.pushId = pushId;
                resultList.add(phaseResult);
            }

            // The key is collected even for skipped records, so those are also deleted once the
            // request succeeds.
            keyList.add(key);
        }

        // An empty store still sends a request, with an empty result list.
        CSReportPhaseResult resultReport = new CSReportPhaseResult();
        resultReport.resultList = resultList;
        for (PhaseResult rr : resultList) {
            Log.d(TAG, "reportUpgradeStage phaseResult.taskId=" + rr.taskId
                    + ",phaseResult.cmdId=" + rr.cmd + ",phaseResult.phase=" + rr.phase
                    + ",phaseResult.result=" + rr.result + ",pushId=" + rr.pushId);
        }

        shark.sendSharkEx(
                3411, resultReport,
                new SCReportPhaseResult(),
                0,
                new ISharkCallbackEx() {

                    @Override
                    public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode,
                                         JceStruct resp, SharkExtra extra) {
                        Log.d(TAG, "reportUpgradeStage seqNo=" + seqNo
                                + ",cmdId=" + cmdId + ",retCode=" + retCode
                                + ",dataRetCode=" + dataRetCode + ",resp=" + resp);

                        // If any of these checks fails, the records stay in the store. They are
                        // sent again by the next flush, which only happens after another
                        // reportUpgradeStage call.
                        if (retCode == 0 && dataRetCode == 0
                                && 13411 == cmdId
                                && resp instanceof SCReportPhaseResult) {
                            SCReportPhaseResult scRet = (SCReportPhaseResult) resp;
                            if (scRet.result == 0) {
                                try {
                                    // remove reports
                                    for (String key : keyList) {
                                        // Only keys read at the start of this flush are removed.
                                        // Records stored while the request was in flight keep
                                        // their keys and go out with the next flush.
                                        boolean result = UpgradePrefs.getInstance().remove(key);
                                        Log.d(TAG, "UpgradeReportDao remove key = " + key + ", result = " + result);
                                    }

                                    resultList.clear();
                                    keyList.clear();
                                } catch (Throwable e) {
                                    Log.e(TAG, "UpgradeReporter crash on shark finish. "
                                            + e.getMessage());
                                }
                            }

                        }
                    }

                },
                10000, // timeout
                new SharkExtra().putTraceId(traceId));
    }

    /**
     * 老业务逻辑实现中，上报参数用stage来表达
     * 统计服务，现在用phase+result来表达
     * 这里做一次映射
     */
    private int toPhase(int stage) {
        // phase
        int phase = stage;
        // Stages outside 1-13 are returned unchanged as the phase. For example, stage 5 gives
        // phase 4 and stage 9 gives phase 7. Several stages share a phase and are told apart only
        // by toResult.
        switch (stage) {
            case 1:
                phase = 3;
                break;
            case 2:
                phase = 8;
                break;
            case 3:
            case 5:
                phase = 4;
                break;
            case 4:
            case 6:
                phase = 9;
                break;
            case 7:
                phase = 6;
                break;
            case 8:
            case 9:
                phase = 7;
                break;
            case 10:
                phase = 5;
                break;
            case 11:
            case 12:
                phase = 10;
                break;
            case 13:
                phase = 2;
                break;
            default:
                break;
        }

        return phase;
    }

    private int toResult(int stage) {
        // result
        int result = -1;
        // The result is 0 for the listed stages, 71 for stages 5 and 6, and 31 for stage 9. It is
        // -1 for stage 11 and for any stage outside 1-13. For example, stages 3 and 5 both map to
        // phase 4 but give results 0 and 71.
        switch (stage) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 10:
            case 12:
            case 13:
                result = 0;
                break;
            case 5:
            case 6:
                result = 71;
                break;
            case 9:
                result = 31;
                break;
            default:
                break;
        }
        return result;
    }
}
