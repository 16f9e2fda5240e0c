package fenrovo;

import android.os.Bundle;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmf.shark.api.ISharkOutlet;
import com.tencent.tmf.shark.api.ISharkPushListener;
import com.tencent.tmf.shark.api.SharkExtra;

/**
 * The channel of an instance in a secondary process to the main process's instance (builder.ipc2Main). This app
 * runs all its work in one process, where no other process answers: a request sent on it fails with
 * {@link #ERR_NO_MAIN_PROCESS}, and no push arrives on it.
 */
public class IpcChannel {
    public static final int ERR_NO_MAIN_PROCESS = -10000900;
    private final SharkImpl impl;

    public IpcChannel(ISharkOutlet outlet, SharkImpl impl) {
        this.impl = impl;
    }

    public void sendShark(long callerIdent, int csSeqNo, long requestId, final int cmdId, JceStruct req, byte[] reqData,
                          JceStruct resp, int flags, final ISharkCallBack callback, long callbackTimeout,
                          long sendTimeout, int dataType, SharkExtra extra) {
        SharkLog.w("IpcChannel", "[shark_ipc] no main process for cmdId: " + cmdId);
        if (callback != null) {
            impl.post2OuterCallbackQueue(new NamedTask("ipc-fail") {
                @Override
                public void doRun() {
                    callback.onFinish(0, cmdId, ERR_NO_MAIN_PROCESS, -1, null);
                }
            }, "ipc-fail");
        }
    }

    public void registerSharkPush(long callerId, int cmdId, JceStruct push, ISharkPushListener listener) {
        SharkLog.w("IpcChannel", "[shark_ipc] no main process to push cmdId: " + cmdId);
    }

    public ISharkPushListener unregisterSharkPush(int cmdId, int flag) {
        return null;
    }

    public void handleIPCCall(Bundle call) {
        SharkLog.w("IpcChannel", "[shark_ipc] ignored call, this is the only process: " + call);
    }

    public void handleIPCCallback(Bundle callback) {
        SharkLog.w("IpcChannel", "[shark_ipc] ignored callback, this is the only process: " + callback);
    }
}
