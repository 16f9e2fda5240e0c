package com.tencent.tmf.shark.api;

/** The raw answer to a request made for another process (its pid and IPC sequence number), with its extra data. */
public interface ISharkCallBackPro {
    void onFinish(int pid, int ipcSeqNo, int seqNo, int cmdId, int retCode, int dataRetCode, byte[] respData,
                  SharkExtra extra);
}
