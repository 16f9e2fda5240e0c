/*
 * Turns an upgrade check result code into a Conch stage and result pair, and sends it with the
 * task identifiers from the report info through a lazily created Conch service. It then logs the
 * same values joined by '|'.
 */
package upgrade;

import android.util.Log;

import com.tencent.tmf.conch.api.ConchConfig;
import com.tencent.tmf.conch.api.ConchService;
import com.tencent.tmf.conch.api.IConchService;
import com.tencent.tmf.upgrade.api.IUpgradeReporter;
import com.tencent.tmf.upgrade.utils.ContextHelper;
import com.tencent.tmf.upgrade.utils.UpgradeSharkBinder;

public class UpgradeReporter2 implements IUpgradeReporter {

    private static final String TAG = "TMF_Upgrade_Report";

    @Override
    public void reportUpgradeStage(UpgradeReportInfo reportInfo, int checkResult) {
        Log.i(TAG, "reportUpgrade info:" + reportInfo.toString() + ", Stage:" + checkResult);
        reportStage(reportInfo, mapUpgradeStage(checkResult), mapUpgradeResult(checkResult));
    }

    public void reportStage(UpgradeReportInfo reportInfo, int Stage, int result) {
        long taskId = reportInfo.getTaskId();
        long taskSeqNo = reportInfo.getTaskSeqNo();
        int cmdId = reportInfo.getCmdId();
        int conchSeqNo = reportInfo.getConchSeqNo();

        // Built on the first report and reused afterwards; it needs the app context and the shark
        // from UpgradeSharkBinder to be ready at that moment.
        if (conchService == null) {
            conchService = ConchService.with(ConchConfig.builder(ContextHelper.getAppContext())
                    .setIShark(UpgradeSharkBinder.getShark())
                    .build());
        }
        conchService.reportConchResult(taskId, taskSeqNo, cmdId, conchSeqNo, Stage, result);

        Log.i(TAG,
                "" + taskId + "|" + taskSeqNo + "|" + cmdId + "|" + conchSeqNo + "|" + Stage + "|"
                        + result);
    }

    // 升级阶段 -> Conch 上报阶段
    private int mapUpgradeStage(int checkResult) {
        // Codes that share a stage are told apart by mapUpgradeResult: for example, 3 and 5 both
        // map to stage 6, with result 1 and 2 respectively.
        switch(checkResult){
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
            case 5:
                return 6;
            case 4:
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
            case 9:
                return 3;
            case 10:
                return 2;
            default:
                // Unknown codes map to -1 here and in mapUpgradeResult, and reportStage still
                // sends that pair.
                return -1;
        }
    }

    // 升级阶段 -> Conch 上报结果
    private int mapUpgradeResult(int checkResult) {
        switch(checkResult){
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 10:
                return 1;
            case 5:
            case 6:
            case 9:
                return 2;
            default:
                return -1;
        }
    }

    private IConchService conchService;
}
