/*
 * Fronts one Shark instance that is configured by a builder. It sends requests, registers push
 * listeners and starts or stops the TCP channel. Each send or push call goes either to the local
 * SharkProtocolQueue or, when ipc2Main is set, through IpcChannel to the main process. Endpoint
 * lists are read fresh from the outlet's SharkConfig on each call, with empty or IPv4 fallbacks.
 * Handler threads for the looper and the two callback queues are created lazily under the instance
 * lock and are reused afterwards.
 */
package fenrovo;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.IGuidCallback;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmf.shark.api.ISharkCallBack2;
import com.tencent.tmf.shark.api.ISharkCallBack3;
import com.tencent.tmf.shark.api.ISharkCallBackPro;
import com.tencent.tmf.shark.api.ISharkCallbackEx;
import com.tencent.tmf.shark.api.ISharkCryptor;
import com.tencent.tmf.shark.api.ISharkPushListener;
import com.tencent.tmf.shark.api.ISharkPushListenerEx;
import com.tencent.tmf.shark.api.IVidCallback;
import com.tencent.tmf.shark.api.IVidTicketCallback;
import com.tencent.tmf.shark.api.SharkConfig;
import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmf.shark.api.SharkFactory;
import com.tencent.tmf.shark.api.SharkHandler;
import com.tencent.tmf.shark.api.SharkHttpEntity;
import com.tencent.tmf.shark.api.Triple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SharkImpl {
/**
 * The constructor appends the instance name, so each instance logs under its own tag.
 */
private String TAG = "SharkImpl";
public SharkFactory.Builder builder;
private SharkProtocolQueue mainChannel;
private IpcChannel ipcChannel;
private ISharkCryptor sharkCryptor;
private SharkDispatcher dispatcher;
private boolean httpEnabled = true;
private boolean tcpEnabled = true;
private Looper looper = null;
private Handler callbackHandler = null;
private Handler outerCallbackHandler = null;

/**
 * The global service factory and the outlet's storage cryptor are set before the channels and
 * dispatcher are built. All three collaborators get this instance as a back-reference.
 */
public SharkImpl(SharkFactory.Builder builder) {
    TAG += "-" + builder.instanceName;
    SharkLog.i(TAG, "[shark_kp][shark_init]SharkImpl(), \nversion: 1.4.2.0\nlogEnable: " + builder.logEnable + "\nlogImpl: " + builder.logImpl + "\nsharkPkg: " + builder.sharkPkg + "\ninstanceName: " + builder.instanceName + "\nserverType: " + builder.serverType + "\nmergeSendTaskEnable: " + builder.mergeSendTaskEnable + "\nisMainShark: " + builder.isMainShark + "\nwithTcpChannel: " + builder.withTcpChannel + "\nipc2Main: " + builder.ipc2Main + "\nrunOnQueue: " + builder.runOnQueue + "\nmaxRespBytes: " + builder.maxRespBytes + "\nmaxReqBytes: " + builder.maxReqBytes + "\nheartbeatIntervalSeconds: " + builder.heartbeatIntervalSeconds + "\nkeepAfterSendSenconds: " + builder.keepAfterSendSeconds + "\ndelayOnConnectedSeconds: " + builder.delayOnConnectedSeconds + "\ndelayReconnectSeconds: " + builder.delayReconnectSeconds + "\nfirstPkgMinIntervalMillis: " + builder.firstPkgMinIntervalMillis + "\nguidSuffix: " + builder.guidSuffix + "\nvidInBlockMode: " + builder.vidInBlockMode + "\nstorageCryptor: " + builder.storageCryptor + "\nalarmType: " + builder.alarmType + "\nheartBeatEnable: " + builder.heartBeatEnable + "\nautoReconnectEnable: " + builder.autoReconnectEnable + "\ndetectNetworkEnable: " + builder.detectNetworkEnable + "\nparallelConnectEnable: " + builder.parallelConnectEnable + "\nconnectionAttemptDelayMillis: " + builder.connectionAttemptDelayMillis);
    // Each new instance overwrites the static factory, but SharkGlobals keeps whichever thread
    // pool it first fetched.
    SharkGlobals.setServiceFactory(builder.serviceFactory);
    this.builder = builder;
    this.builder.sharkOutlet.setStorageCryptor(this.builder.storageCryptor);
    this.sharkCryptor = this.builder.serviceFactory.getSharkCryptor();
    this.mainChannel = new SharkProtocolQueue(this.builder.context, this.builder.sharkOutlet, this);
    this.ipcChannel = new IpcChannel(this.builder.sharkOutlet, this);
    this.dispatcher = new SharkDispatcher(this.builder.sharkOutlet, this);
    SharkLog.i(TAG, "[shark_kp][shark_init]SharkImpl() end");
}

/**
 * Joins package and instance name with a dash. For example, sharkPkg "p" and instanceName "main"
 * give "p-main".
 */
public String getInstanceKey() {
    return this.builder.sharkPkg + "-" + this.builder.instanceName;
}

public SharkDispatcher getDispatcher() {
    return this.dispatcher;
}

public boolean hasTcpChannel() {
    return this.builder.withTcpChannel;
}

/**
 * A null list from config becomes a new empty list, while a non-null list is returned as received.
 */
public List<String> getTcpDomainPorts() {
    List<String> tcpDomainPorts = this.builder.sharkOutlet.onGetSharkConfig().getTcpDomainPorts(this.builder.serverType, SharkEnv.getEnv());
    return tcpDomainPorts == null ? new ArrayList() : tcpDomainPorts;
}

public List<String> getTcpIPPorts() {
    List<String> tcpIPPorts = this.builder.sharkOutlet.onGetSharkConfig().getTcpIPPorts(this.builder.serverType, SharkEnv.getEnv());
    return tcpIPPorts == null ? new ArrayList() : tcpIPPorts;
}

public List<String> getHttpUrls() {
    List<String> httpUrls = this.builder.sharkOutlet.onGetSharkConfig().getHttpUrls(this.builder.serverType, SharkEnv.getEnv());
    return httpUrls == null ? new ArrayList() : httpUrls;
}

/**
 * Falls back to the HTTP URLs when the data-channel list is null or empty. For example, a config
 * with no data URLs and two HTTP URLs yields those two HTTP URLs.
 */
public List<String> getDataChannelUrls() {
    List<String> dataChannelUrls = this.builder.sharkOutlet.onGetSharkConfig().getDataChannelUrls(this.builder.serverType, SharkEnv.getEnv());
    return (dataChannelUrls == null || dataChannelUrls.size() == 0) ? getHttpUrls() : dataChannelUrls;
}

public List<String> getHttpUrlsForIPv4Report() {
    List<String> httpUrlsForIPv4Report = this.builder.sharkOutlet.onGetSharkConfig().getHttpUrlsForIPv4Report(this.builder.serverType, SharkEnv.getEnv());
    return httpUrlsForIPv4Report == null ? new ArrayList() : httpUrlsForIPv4Report;
}

/**
 * With no dedicated IPv6 list, the IPv4 domain ports are reused only if the config supports IPv6.
 * Otherwise the result is an empty list.
 */
public List<String> getTcpDomainPortsIPv6() {
    SharkConfig sharkConfig = this.builder.sharkOutlet.onGetSharkConfig();
    List<String> tcpDomainPortsIPv6 = sharkConfig.getTcpDomainPortsIPv6(this.builder.serverType, SharkEnv.getEnv());
    if (tcpDomainPortsIPv6 == null || tcpDomainPortsIPv6.size() == 0) {
        return sharkConfig.isSupportIPv6() ? getTcpDomainPorts() : new ArrayList();
    }
    return tcpDomainPortsIPv6;
}

/**
 * Unlike the domain-port variant, this one has no IPv4 fallback, so a missing list gives an empty
 * list.
 */
public List<String> getTcpIPPortsIPv6() {
    List<String> tcpIPPortsIPv6 = this.builder.sharkOutlet.onGetSharkConfig().getTcpIPPortsIPv6(this.builder.serverType, SharkEnv.getEnv());
    return tcpIPPortsIPv6 == null ? new ArrayList() : tcpIPPortsIPv6;
}

/**
 * Same fallback rule as getTcpDomainPortsIPv6: the IPv4 HTTP URLs are used only when IPv6 is
 * supported.
 */
public List<String> getHttpUrlsIPv6() {
    SharkConfig sharkConfig = this.builder.sharkOutlet.onGetSharkConfig();
    List<String> httpUrlsIPv6 = sharkConfig.getHttpUrlsIPv6(this.builder.serverType, SharkEnv.getEnv());
    if (httpUrlsIPv6 == null || httpUrlsIPv6.size() == 0) {
        return sharkConfig.isSupportIPv6() ? getHttpUrls() : new ArrayList();
    }
    return httpUrlsIPv6;
}

/**
 * The fallback chain is IPv6 data URLs, then IPv6 HTTP URLs, then IPv4 HTTP URLs if IPv6 is
 * supported, and finally an empty list.
 */
public List<String> getDataChannelUrlsIPv6() {
    List<String> dataChannelUrlsIPv6 = this.builder.sharkOutlet.onGetSharkConfig().getDataChannelUrlsIPv6(this.builder.serverType, SharkEnv.getEnv());
    return (dataChannelUrlsIPv6 == null || dataChannelUrlsIPv6.size() == 0) ? getHttpUrlsIPv6() : dataChannelUrlsIPv6;
}

public ISharkCryptor getSharkCryptor() {
    return this.sharkCryptor;
}

public int getSymmetricAlgorithm() {
    return this.builder.sharkOutlet.onGetSharkConfig().getSymmetricAlgorithm();
}

public void start(boolean startTcp) {
    SharkLog.i(TAG, "[shark_kp][shark_init]start(), instanceName: " + this.builder.instanceName);
    // The main channel is started before TCP. Even with startTcp true, startTcpChannel() does nothing
    // unless withTcpChannel is set.
    this.mainChannel.start();
    if (startTcp) {
        startTcpChannel();
    }
    SharkLog.i(TAG, "[shark_kp]start() end, instanceName: " + this.builder.instanceName);
}

/**
 * Same as sendSharkExtra with no SharkExtra.
 */
public WeakReference<SharkHandler> sendShark(int cmdId, JceStruct req, JceStruct resp, int flag, ISharkCallBack callback, long callBackTimeout) {
    return sendSharkExtra(cmdId, req, resp, flag, callback, callBackTimeout, null);
}

public WeakReference<SharkHandler> sendSharkExtra(int cmdId, JceStruct req, JceStruct resp, int flag, ISharkCallBack callback, long callBackTimeout, SharkExtra extra) {
    int myPid = Process.myPid();
    // Local callers send as this process with ipcSeqNo 0 and callerIdent 1. sendReqTimeout and
    // dataType are 0.
    return sendSharkOnChannel(myPid, 0, 0, 0, 1, cmdId, req, null, resp, flag, callback, null, callBackTimeout, 0, 0, extra);
}

/**
 * Raw-bytes variant: the request travels as reqData, and both JceStructs and the extra are null.
 */
public WeakReference<SharkHandler> sendShark(int cmdId, byte[] reqData, int flag, ISharkCallBack3 callback, long callBackTimeout) {
    int myPid = Process.myPid();
    return sendSharkOnChannel(myPid, 0, 0, 0, 1, cmdId, null, reqData, null, flag, callback, null, callBackTimeout, 0, 0, null);
}

public WeakReference<SharkHandler> sendSharkEx(int cmdId, JceStruct req, JceStruct resp, int flag, final ISharkCallbackEx callbackEx, long callBackTimeout, SharkExtra extra) {
    // This adapter never hands a null SharkExtra to the caller's callback. A null callbackEx
    // drops the result.
    return sendSharkExtra(cmdId, req, resp, flag, new CallBackWithExtra() {

        @Override
        public void onFinish(int seqNo, int scCmdId, int retCode, int dataRetCode, JceStruct scResp, SharkExtra respExtra) {
            SharkLog.v(SharkImpl.this.TAG, "[shark_extra] adapter.onFinish(), seqNo: " + seqNo + " cmdId: " + scCmdId + " retCode: " + retCode + " dataRetCode: " + dataRetCode + " resp: " + scResp + " respExtra: " + respExtra);
            if (callbackEx != null) {
                if (respExtra == null) {
                    respExtra = new SharkExtra();
                }
                callbackEx.onFinish(seqNo, scCmdId, retCode, dataRetCode, scResp, respExtra);
            }
        }
    }, callBackTimeout, extra);
}

public WeakReference<SharkHandler> sendShark(int cmdId, SharkHttpEntity httpEntity, int flag, final ISharkCallBack2 callback, long callBackTimeout) {
    // httpEntity and its params must be non-null, because this log line dereferences both.
    // callback must also be non-null, because it is called without a check.
    SharkLog.i(TAG, "[shark_httpproxy] sendShark(), cmdId: " + cmdId + " apiName: " + httpEntity.params.apiName);
    // The response is decoded into an HttpRespHolder, and dataType 1 is passed with no
    // send-request timeout.
    return sendSharkWithTimeouts(cmdId, httpEntity, new HttpRespHolder(), flag, new ISharkCallBack() {

        @Override
        public void onFinish(int seqNo, int scCmdId, int retCode, int dataRetCode, JceStruct scResp) {
            String msg = "[shark_httpproxy] onFinish(), seqNo: " + seqNo + " scCmdId: " + scCmdId + " retCode: " + retCode + " dataRetCode: " + dataRetCode + " resp: " + scResp;
            // Success needs both return codes at 0 and a response of the holder type. Any other
            // outcome reaches the caller with a null entity but keeps the original codes.
            if (retCode == 0 && dataRetCode == 0 && scResp != null && scResp instanceof HttpRespHolder) {
                SharkLog.i(SharkImpl.this.TAG, msg);
                HttpRespHolder respHolder = (HttpRespHolder) scResp;
                SharkHttpEntity respEntity = new SharkHttpEntity();
                respEntity.data = respHolder.data;
                respEntity.params = new SharkHttpParams();
                // Without entity, the header and httpCode keep the defaults of freshly created
                // objects.
                if (respHolder.entity != null) {
                    respEntity.params.header = respHolder.entity.header;
                    respEntity.httpCode = respHolder.entity.httpCode;
                }
                callback.onFinish(seqNo, scCmdId, retCode, dataRetCode, respEntity);
            } else {
                SharkLog.w(SharkImpl.this.TAG, msg);
                callback.onFinish(seqNo, scCmdId, retCode, dataRetCode, null);
            }
        }
    }, callBackTimeout, 0, 1, null);
}

/**
 * Variant that also exposes sendReqTimeout and dataType for a request sent from this process.
 */
public WeakReference<SharkHandler> sendSharkWithTimeouts(int cmdId, JceStruct req, JceStruct resp, int flag, ISharkCallBack callback, long callBackTimeout, long sendReqTimeout, int dataType, SharkExtra extra) {
    int myPid = Process.myPid();
    return sendSharkOnChannel(myPid, 0, 0, 0, 1, cmdId, req, null, resp, flag, callback, null, callBackTimeout, sendReqTimeout, dataType, extra);
}

/**
 * Sends on the local queue, or forwards the request to the main process. Only the local path
 * returns a handler reference. The IPC path always returns null, so callers must expect null.
 */
public WeakReference<SharkHandler> sendSharkOnChannel(int pid, int ipcSeqNo, int csSeqNo, long requestId, long callerIdent, int cmdId, JceStruct req, byte[] reqData, JceStruct resp, int flag, ISharkCallBack callback, ISharkCallBackPro callBackPro, long callBackTimeout, long sendReqTimeout, int dataType, SharkExtra extra) {
    String apiName;
    // apiName is used only in the log line. A failure while reading it, such as missing params,
    // just leaves it null.
    if (req == null || !(req instanceof SharkHttpEntity)) {
        apiName = null;
    } else {
        try {
            apiName = ((SharkHttpEntity) req).params.apiName;
        } catch (Exception e) {
            apiName = null;
        }
    }
    String callInfo = " cmdId: " + cmdId + " apiName: " + apiName + " callerIdent: " + callerIdent + " myPid: " + Process.myPid() + ", call from pid: " + pid + " ipcSeqNo: " + ipcSeqNo + " flag: " + flag + " callBackTimeout: " + callBackTimeout;
    // flag bit 4096 keeps the request on this process's channel even when ipc2Main is set
    if (!this.builder.ipc2Main || (flag & 4096) != 0) {
        SharkLog.i(TAG, "[shark_order]sendShark(), run on this channel." + callInfo);
        return this.mainChannel.sendShark2(pid, ipcSeqNo, csSeqNo, requestId, callerIdent, cmdId, req, reqData, resp, flag, callback, callBackPro, callBackTimeout, sendReqTimeout, dataType, extra);
    }
    SharkLog.i(TAG, "[shark_order][shark_ipc]sendShark(), ipc to main process." + callInfo);
    // The pid, ipcSeqNo, callBackPro and reqData-free fields beyond those listed are not passed.
    // The IPC channel receives only the caller identity, sequence and request arguments shown.
    this.ipcChannel.sendShark(callerIdent, csSeqNo, requestId, cmdId, req, reqData, resp, flag, callback, callBackTimeout, sendReqTimeout, dataType, extra);
    return null;
}

public void registerSharkPush2(long callerId, int cmdId, JceStruct push, ISharkPushListener listener, boolean proMode) {
    // proMode is forwarded only on the local path. On the IPC path, exceptions are logged
    // and swallowed.
    if (!this.builder.ipc2Main) {
        SharkLog.i(TAG, "[shark_push]sending process registerSharkPush() from cmdId: " + cmdId);
        this.mainChannel.registerSharkPush(callerId, cmdId, push, listener, proMode);
    } else {
        try {
            SharkLog.i(TAG, "[shark_push]other process registerSharkPush() from cmdId: " + cmdId);
            this.ipcChannel.registerSharkPush(callerId, cmdId, push, listener);
        } catch (Exception e) {
            SharkLog.c(TAG, "[shark_w]registerSharkPush, exception: " + e, e);
        }
    }
}

/**
 * Adapts the listener so that it never sees a null SharkExtra. The Triple it returns is passed
 * back unchanged. The listener is called without a null check.
 */
public void registerSharkPushEx(long callerId, int cmdId, JceStruct push, final ISharkPushListenerEx listener, boolean proMode) {
    registerSharkPush2(callerId, cmdId, push, new ProPushListener() {

        @Override
        public Triple<Long, Integer, JceStruct> onRecvPush(int seqNo, long pushId, int scCmdId, JceStruct scPush, SharkExtra extra) {
            if (extra == null) {
                extra = new SharkExtra();
            }
            return listener.onRecvPush(seqNo, pushId, scCmdId, scPush, extra);
        }
    }, proMode);
}

/**
 * Follows the same ipc2Main routing as registerSharkPush2 and returns whatever listener the chosen
 * channel reports as removed.
 */
public ISharkPushListener unregisterSharkPush(int cmdId, int flag) {
    if (!this.builder.ipc2Main) {
        SharkLog.i(TAG, "[shark_push]sending process unregisterSharkPush() from cmdId: " + cmdId + " flag: " + flag);
        return this.mainChannel.unregisterSharkPush(cmdId, flag);
    }
    SharkLog.i(TAG, "[shark_push]other process unregisterSharkPush() from cmdId: " + cmdId + " flag: " + flag);
    return this.ipcChannel.unregisterSharkPush(cmdId, flag);
}

/**
 * Always registers on the local queue, even when ipc2Main is set. It does nothing unless the
 * builder enabled the TCP channel.
 */
public void registerSharkPushSimple(long callerId, int cmdId, JceStruct push, int flag, ISharkPushListener listener) {
    if (!hasTcpChannel()) {
        return;
    }
    this.mainChannel.registerSharkPush(callerId, cmdId, push, listener, false);
}

public void setFastBootMode(boolean isOpen, long timeout) {
    this.mainChannel.setFastBootMode(isOpen, timeout);
}

public boolean isFastBootMode() {
    return this.mainChannel.isFastBootMode();
}

/**
 * Reads the GUID synchronously from the outlet, whereas getGuidAsyn goes through the protocol
 * queue.
 */
public String getGuid() {
    return this.builder.sharkOutlet.onGetGuidFromPhone();
}

public void getGuidAsyn(IGuidCallback callback) {
    this.mainChannel.getGuidAsyn(callback);
}

public void getVidAsyn(IVidCallback callback) {
    this.mainChannel.getVidAsyn(callback);
}

public String getVidTicket() {
    return this.builder.sharkOutlet.onGetVidTicketFromPhone();
}

public void getVidTicketAsyn(IVidTicketCallback callback) {
    this.mainChannel.getVidTicketAsyn(callback);
}

/**
 * Called by start() when startTcp is true. Calling it directly has the same no-op rule when
 * withTcpChannel is off.
 */
public void startTcpChannel() {
    SharkLog.i(TAG, "[shark_kp][shark_init] startTcpChannel()");
    if (hasTcpChannel()) {
        this.mainChannel.startTcpChannel();
    }
}

public void stopTcpChannel() {
    if (hasTcpChannel()) {
        this.mainChannel.stopTcpChannel();
    }
}

/**
 * Only the instance built as the main Shark passes GUID changes on to its queue.
 */
public void onGuidInfoChange() {
    if (this.builder.isMainShark) {
        this.mainChannel.onGuidInfoChange();
    }
}

public void handleIPCCall(Bundle bundle) {
    this.ipcChannel.handleIPCCall(bundle);
}

public void handleIPCCallback(Bundle bundle) {
    this.ipcChannel.handleIPCCallback(bundle);
}

/**
 * The first caller creates and starts one HandlerThread under the instance lock. Later calls
 * return the same looper.
 */
public Looper getLooper() {
    synchronized (this) {
        if (this.looper == null) {
            HandlerThread newFreeHandlerThread = TaskPool.newFreeHandlerThread("Shark-Looper-" + this.builder.instanceName, -1);
            newFreeHandlerThread.start();
            this.looper = newFreeHandlerThread.getLooper();
        }
    }
    return this.looper;
}

/**
 * Runnables posted here run one at a time, in order, on a single lazily created thread. That
 * thread is separate from the looper thread and from the outer callback queue.
 */
public void post2CallbackQueue(Runnable runnable, String taskName) {
    synchronized (this) {
        if (this.callbackHandler == null) {
            HandlerThread newFreeHandlerThread = TaskPool.newFreeHandlerThread("Shark-Callback-Queue-" + this.builder.instanceName, -1);
            newFreeHandlerThread.start();
            this.callbackHandler = new Handler(newFreeHandlerThread.getLooper());
        }
    }
    // Posting happens outside the lock, which is safe because the handler is never reassigned
    // after creation.
    this.callbackHandler.post(runnable);
    SharkLog.i(TAG, "[shark_cb] post2CallbackQueue: " + taskName);
}

/**
 * Same lazy single-thread pattern as post2CallbackQueue, but on its own thread, so inner and outer
 * callbacks never share a queue.
 */
public void post2OuterCallbackQueue(Runnable runnable, String taskName) {
    synchronized (this) {
        if (this.outerCallbackHandler == null) {
            HandlerThread newFreeHandlerThread = TaskPool.newFreeHandlerThread("Shark-Callback-Queue-Outer-" + this.builder.instanceName, -1);
            newFreeHandlerThread.start();
            this.outerCallbackHandler = new Handler(newFreeHandlerThread.getLooper());
        }
    }
    this.outerCallbackHandler.post(runnable);
    SharkLog.i(TAG, "[shark_cb] post2CallbackQueue4Outer: " + taskName);
}

public boolean isHttpEnabled() {
    return this.httpEnabled;
}

/**
 * Only stores and logs the switch. Nothing here starts or stops a channel, so the switch takes
 * effect only where other code reads isHttpEnabled.
 */
public void setHttpEnable(boolean enable) {
    this.httpEnabled = enable;
    SharkLog.i(TAG, "[shark_http] setHttpEnable: " + enable);
}

public boolean isTcpEnabled() {
    return this.tcpEnabled;
}

/**
 * Like setHttpEnable, this only records the value for readers of isTcpEnabled.
 */
public void setTcpEnable(boolean enable) {
    this.tcpEnabled = enable;
    SharkLog.i(TAG, "[shark_tcp] setTcpEnable: " + enable);
}
}
