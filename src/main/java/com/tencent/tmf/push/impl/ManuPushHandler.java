/*
 * Handles a message that arrived through a vendor channel in two steps. It first sends a fixed
 * shark request, command 160 with no payload, through the IShark stored in SharedPushState. It
 * then parses the message's JSON tracking fields and reports phase 1 through PushResultReporter.
 * Nothing happens until PushRegistrar.init has stored the shark.
 */
package com.tencent.tmf.push.impl;

import Protocol.MMGR.PhaseResult;

import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ManuPushHandler {
    private static class ManuPushHolder {
        private static ManuPushHandler instance = new ManuPushHandler();
    }

    public static ManuPushHandler getInstance() {
        return ManuPushHolder.instance;
    }

    private ManuPushHandler() {
    }

    /**
     * 处理各个厂商推送的消息
     */
    public void handleManuPush(String mid) {
        // Set by PushRegistrar.init; if init has not run yet, neither the request nor the report
        // is made.
        IShark ishark = SharedPushState.shark;
        if (ishark == null) {
            Log.e("TMF_PUSH", "shark service is null");
            return;
        }
        Log.d("TMF_PUSH", "start shark,guid:" + ishark.getGuid() + "，ignore manu push msg:" + mid);
        //调用sendShark直接发送
        ishark.sendShark(160,
                null,
                null,
                1024,
                new ISharkCallBack() {
                    // The callback only logs the codes; no later step waits for or depends on it.
                    @Override
                    public void onFinish(int nReqSeqNo, int nCmdId, int nSharkCode, final int nStatusCode, JceStruct rsp) {
                        Log.d("TMF_PUSH", "manu push notice server push onFinish");
                        Log.i("TMF_PUSH", "seqNo:" + nReqSeqNo + "  cmdId:" + nCmdId + "  retCode:" + nSharkCode + "  dataRetCode:" + nStatusCode);
                    }
                }
        );

        // 上报tmf
        PhaseResult phaseResult = new PhaseResult();
        // mid must be a JSON object with string t_tid, long t_sno and int t_biz, e.g.
        // {"t_tid":"a","t_sno":5,"t_biz":2} gives id "a", seqno 5, busiType 2. A missing or
        // malformed field throws and returns without reporting, although the shark request has
        // already been sent.
        try {
            JSONObject jsonObject = new JSONObject(mid);
            String tid = jsonObject.getString("t_tid");
            phaseResult.id = tid;
            long sno = jsonObject.getLong("t_sno");
            phaseResult.seqno = sno;
            int biz = jsonObject.getInt("t_biz");
            phaseResult.busiType = biz;
            Log.i("TMF_PUSH", "tmf extra: t_tid=" + tid + ",t_sno=" + sno + ",t_biz=" + biz);
        } catch (JSONException e) {
            Log.w("TMF_PUSH", "JSONException:" + e.getMessage());
            e.printStackTrace();
            return;
        }
        // The fixed phase and source are filled in only after parsing succeeded.
        phaseResult.phase = 1;
        phaseResult.time = System.currentTimeMillis();
        phaseResult.source = 1;
        PushResultReporter.getInstance().reportPhaseResult(phaseResult);
    }
}
