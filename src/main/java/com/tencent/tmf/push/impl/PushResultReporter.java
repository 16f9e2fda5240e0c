/*
 * Builds PhaseResult receipts for push messages and sends them in one CSReportPushResult request
 * over the shark instance held in SharedPushState. Receipts enter in three ways: a ready
 * PhaseResult, a tmf_kv JSON string with a phase, or a TMFPushMessage with a phase for
 * notification events. All three paths end in sendReport, which sends command 23 and only logs the
 * reply.
 */
package com.tencent.tmf.push.impl;

import Protocol.MMGR.CSReportPushResult;
import Protocol.MMGR.PhaseResult;
import Protocol.MMGR.SCReportPushResult;

import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.push.api.ICustomNCReporter;
import com.tencent.tmf.push.api.TMFPushMessage;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 消息回执上报代码
 */
public class PushResultReporter implements ICustomNCReporter {
    private PushResultReporter() {

    }

    private static class SingletonHolder {
        private static PushResultReporter instance = new PushResultReporter();
    }

    public static PushResultReporter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A null result is ignored; otherwise the result is wrapped in a one-element list.
     */
    public void reportPhaseResult(PhaseResult phaseResult) {
        if (phaseResult == null) {
            return;
        }
        ArrayList<PhaseResult> list = new ArrayList<>();
        list.add(phaseResult);
        sendReport(list);
    }

    /**
     * 上报phase
     *
     * @param tmfExtraStr tmf_kv 的 JSON 字符串
     * @param phase       阶段值
     */
    public void reportTmfExtra(String tmfExtraStr, int phase) {
        // A null or empty string carries no tracking data, so nothing is reported.
        if (TextUtils.isEmpty(tmfExtraStr)) {
            return;
        }
        Log.d("TMF_PUSH", "tmfKv=" + tmfExtraStr);
        ArrayList<PhaseResult> reportList = new ArrayList<>();
        PhaseResult rsp = new PhaseResult();
        try {
            // getString, getLong and getInt throw JSONException when a key is missing or has the
            // wrong type, and any such failure drops the whole report.
            JSONObject json = new JSONObject(tmfExtraStr);
            rsp.id = json.getString("t_tid");
            rsp.seqno = json.getLong("t_sno");
            rsp.busiType = json.getInt("t_biz");
            Log.i("TMF_PUSH", "tmf extra: t_tid=" + rsp.id + ",t_sno=" +
                    rsp.seqno + ",t_biz=" + rsp.busiType);
        } catch (JSONException e) {
            Log.w("TMF_PUSH", "JSONException:" + e.getMessage());
            e.printStackTrace();
            return;
        }
        rsp.phase = phase;
        rsp.time = System.currentTimeMillis();
        rsp.source = 0;
        //点击时补充一条送达回执
        if (phase == 3) {
            PhaseResult reachStep = new PhaseResult();
            reachStep.id = rsp.id;
            reachStep.seqno = rsp.seqno;
            reachStep.busiType = rsp.busiType;
            reachStep.phase = 1;
            reachStep.time = System.currentTimeMillis();
            reachStep.source = 0;
            reportList.add(reachStep);
        }
        reportList.add(rsp);
        sendReport(reportList);
    }

    /**
     * 上报回执列表
     *
     * @param list reportList
     */
    public void sendReport(ArrayList<PhaseResult> list) {
        // Nothing is sent when no shark instance is stored or when the list is null or empty.
        IShark phaseShark = SharedPushState.shark;
        if (null == phaseShark || null == list || list.size() == 0) {
            Log.e("TMF_PUSH", "shark service or phaseResult is null");
            return;
        }
        for (PhaseResult result : list) {
            Log.i("TMF_PUSH", "source:" + result.source + ",phase:" + result.phase +
                    ",taskId:" + result.id);
        }
        CSReportPushResult request = new CSReportPushResult();
        request.resultList = list;
        // The callback only logs the return codes, so a failed report is not retried here.
        phaseShark.sendShark(23, request,
                new SCReportPushResult(), 0,
                new ISharkCallBack() {
                    @Override
                    public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct resp) {
                        Log.d("TMF_PUSH", "shark report push onFinish");
                        Log.i("TMF_PUSH", "seqNo:" + seqNo + "  cmdId:" + cmdId +
                                "  retCode:" + retCode + "  dataRetCode:" + dataRetCode);
                    }
                });
    }

    /**
     * 通知栏回执
     *
     * @param message push信息
     * @param phase   阶段值
     */
    @Override
    public void reportNCEvent(TMFPushMessage message, int phase) {
        // Uses the same field mapping as NotificationShower, with source 1 and the phase given by
        // the caller.
        if (null == message) {
            return;
        }
        PhaseResult result = new PhaseResult();
        result.id = String.valueOf(message.getTid());
        result.seqno = message.getSno();
        result.busiType = message.getBiz();
        result.phase = phase;
        result.time = System.currentTimeMillis();
        result.source = 1;
        reportPhaseResult(result);
    }
}
