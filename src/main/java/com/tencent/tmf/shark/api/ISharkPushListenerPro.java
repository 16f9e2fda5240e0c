package com.tencent.tmf.shark.api;

/** Receives a push as raw bytes with its extra data (registered in pro mode). */
public interface ISharkPushListenerPro extends ISharkPushListener {
    void onRecvPush(int seqNo, long pushId, int cmdId, byte[] push, SharkExtra extra);
}
