package com.tencent.tmf.shark.api;

import com.qq.taf.jce.JceStruct;

import java.lang.ref.WeakReference;

/**
 * The transport to the TMF cloud: JCE requests by command id, answered through a callback, and server pushes by
 * command id. Built by {@link SharkFactory}.
 */
public interface IShark {
    WeakReference<SharkHandler> sendShark(int cmdId, JceStruct req, JceStruct resp, int flag, ISharkCallBack callBack);

    WeakReference<SharkHandler> sendShark(int cmdId, JceStruct req, JceStruct resp, int flag, ISharkCallBack callBack,
                                          long timeoutMillis);

    WeakReference<SharkHandler> sendSharkEx(int cmdId, JceStruct req, JceStruct resp, int flag,
                                            ISharkCallbackEx callBack, long timeoutMillis, SharkExtra extra);

    void registerSharkPush(int cmdId, JceStruct push, int flag, ISharkPushListener listener);

    void registerSharkPushEx(int cmdId, JceStruct push, ISharkPushListenerEx listener);

    ISharkPushListener unregisterSharkPush(int cmdId, int flag);

    String getGuid();

    void getGuidAsyn(IGuidCallback callback);

    void getVidAsyn(IVidCallback callback);
}
