package com.tencent.tmf.shark.api;

/** Receives a push as raw bytes; a returned triple (push id, answer command, answer bytes) is sent back. */
public interface ISharkPushListener3 extends ISharkPushListener {
    Triple<Long, Integer, byte[]> onRecvPush(int seqNo, long pushId, int cmdId, byte[] push);
}
