package com.tencent.tmf.shark.api;

import com.qq.taf.jce.JceStruct;

/** Receives a server push; the returned triple (push id, answer command, answer) is sent back, null sends none. */
public interface ISharkPushListener {
    Triple<Long, Integer, JceStruct> onRecvPush(int seqNo, long pushId, int cmdId, JceStruct push);
}
