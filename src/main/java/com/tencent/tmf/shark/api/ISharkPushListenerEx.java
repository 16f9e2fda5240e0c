package com.tencent.tmf.shark.api;

import com.qq.taf.jce.JceStruct;

/** A push listener that also gets the push's extra data. */
public interface ISharkPushListenerEx {
    Triple<Long, Integer, JceStruct> onRecvPush(int seqNo, long pushId, int cmdId, JceStruct push, SharkExtra extra);
}
