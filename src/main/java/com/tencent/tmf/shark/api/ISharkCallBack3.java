package com.tencent.tmf.shark.api;

/** A callback that takes the answer's raw bytes instead of a decoded struct. */
public interface ISharkCallBack3 extends ISharkCallBack {
    void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, byte[] respData);
}
