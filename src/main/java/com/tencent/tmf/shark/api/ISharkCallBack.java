package com.tencent.tmf.shark.api;

import com.qq.taf.jce.JceStruct;

/** The answer to one request: its sequence number, the answer's command id, the transport and data codes. */
public interface ISharkCallBack {
    void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct resp);
}
