/*
 * Exposes the app's diagnostic log. getLogFiles lists log files written in a time window through
 * the TDLog logger, and uploadLog starts a diagnostic upload of that window through DiagnoseEntry.
 * Upload events are relayed to an optional SVPUploadLogListener. A single lazily created instance
 * is returned by Instance.
 */
package com.tencent.qqlive.svpplayer;

import com.tencent.tddiag.DiagnoseEntry;
import com.tencent.tddiag.DiagnoseParam;

import app.log2.LogAdapter;
import app.log2.TDLog;

import java.io.File;
import java.util.List;

import app.log3.UploadCallback;

/**
 * SVP日志管理器
 */
public class SVPLoggerManager {

    /**
     * Each method receives the matching UploadCallback event: start, success, failure reason or
     * progress value.
     */
    public static interface SVPUploadLogListener {       //for uploadLog
        public void uploadStart();
        public void uploadSuccess();
        public void uploadFailed(int  errorCode);
        public void uploadProcess(int  process);
    }

    private static SVPLoggerManager mSVPLoggerManager;

    public static SVPLoggerManager Instance() {
        if (mSVPLoggerManager == null) {
            mSVPLoggerManager = new SVPLoggerManager();
        }
        return mSVPLoggerManager;
    }

    public List<File>   getLogFiles(Long start_time_ms, Long end_time_ms){
        List<File> fileList = null;
        // Returns null instead of a list when TDLog has no logger.
        LogAdapter logger = TDLog.getLogger();
        if(logger!=null){
            fileList = logger.listFiles(start_time_ms.longValue(), end_time_ms.longValue());
        }
        return fileList;
    }

    /**
     *
     * @param caseNo  问题序列号 或内部测试可以用uin
     * @param start_time_ms
     * @param end_time_ms
     */
    public void  uploadLog(String   caseNo , Long start_time_ms, Long end_time_ms , SVPUploadLogListener  svpUploadLogListener ){
        // With a null listener, the upload starts with a null callback and no events are relayed.
        UploadCallback   uploadCallback = null;
        if (svpUploadLogListener!=null) {
            uploadCallback = new UploadCallback() {
                @Override
                public void onStart() {
                    svpUploadLogListener.uploadStart();
                }

                @Override
                public void onSuccess() {
                    svpUploadLogListener.uploadSuccess();
                }

                @Override
                public void onFailure(int reasonType) {
                    svpUploadLogListener.uploadFailed(reasonType);
                }

                @Override
                public void onProgress(int progress) {
                    svpUploadLogListener.uploadProcess(progress);
                }
            };
        }
        // Both times are unboxed here, so neither may be null; caseNo labels the upload.
        DiagnoseParam  diagnoseParam = new DiagnoseParam(caseNo).setTimeRange(start_time_ms.longValue(),end_time_ms.longValue()).setCallback(uploadCallback,true);
        DiagnoseEntry.start(diagnoseParam);
    }

}
