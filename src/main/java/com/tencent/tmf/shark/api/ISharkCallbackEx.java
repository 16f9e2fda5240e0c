package com.tencent.tmf.shark.api;

import com.qq.taf.jce.JceStruct;

/** An answer with the extra data (trace id) that came with it. */
public interface ISharkCallbackEx {
    void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct resp, SharkExtra extra);
}
