package com.tencent.tmf.shark.api;

/** The answer to an HTTP request sent through the transport: the response entity, or null on failure. */
public interface ISharkCallBack2 {
    void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, SharkHttpEntity resp);
}
