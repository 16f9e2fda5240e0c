/*
 * Implements IShark without a network. Every send goes through answer, which records the command
 * and the request under the instance lock, looks up a reply function in answers and calls the
 * given callback at once on the caller's thread. Registered push listeners are kept in
 * pushListeners, so a test can deliver a push by calling a listener itself; the Ex push
 * registration is not stored. The GUID and VID are fixed strings.
 */
package com.tencent.tmf;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.IGuidCallback;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmf.shark.api.ISharkCallbackEx;
import com.tencent.tmf.shark.api.ISharkPushListener;
import com.tencent.tmf.shark.api.ISharkPushListenerEx;
import com.tencent.tmf.shark.api.IVidCallback;
import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmf.shark.api.SharkHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** A transport for tests: records requests, answers them with what the test sets per command, delivers pushes. */
public class FakeShark implements IShark {
    /**
     * Commands in the order they were sent. Each command is appended together with its request in
     * one synchronized block, so index i in sent and in requests refers to the same send.
     */
    public final List<Integer> sent = new ArrayList<>();
    public final List<JceStruct> requests = new ArrayList<>();
    /**
     * For each command, a function from the request to a two-element array: the code as an
     * Integer, then a JceStruct response or null.
     */
    public final Map<Integer, Function<JceStruct, Object[]>> answers = new HashMap<>();
    public final Map<Integer, ISharkPushListener> pushListeners = new HashMap<>();
    /**
     * Passed as the error code to every callback; it stays 0 unless a test sets it.
     */
    public int failCode;

    private WeakReference<SharkHandler> answer(int cmd, JceStruct req, ISharkCallBack cb, ISharkCallbackEx cbEx) {
        synchronized (this) {
            sent.add(cmd);
            requests.add(req);
        }
        Function<JceStruct, Object[]> a = answers.get(cmd);
        // With no answer registered, the reply is cmd + 10000 with no response; command 15, for
        // example, answers 10015. An answer whose array holds other types fails with a
        // ClassCastException at the casts below.
        Object[] r = a == null ? new Object[]{cmd + 10000, null} : a.apply(req);
        if (cb != null) {
            // The first argument is always 1 and the fourth always 0; only the code, failCode and
            // the response vary.
            cb.onFinish(1, (Integer) r[0], failCode, 0, (JceStruct) r[1]);
        }
        if (cbEx != null) {
            // The Ex callback also receives a SharkExtra carrying the trace id "t1".
            cbEx.onFinish(1, (Integer) r[0], failCode, 0, (JceStruct) r[1], new SharkExtra().putTraceId("t1"));
        }
        // Nothing else holds the new handler, so the returned weak reference can be cleared at the
        // next garbage collection.
        return new WeakReference<>(new SharkHandler(1));
    }

    /**
     * Counts under the same lock that answer uses for its writes, so a send on another thread
     * cannot change the list in the middle of the loop.
     */
    public synchronized int count(int cmd) {
        int n = 0;
        for (int c : sent) {
            n += c == cmd ? 1 : 0;
        }
        return n;
    }

    @Override
    public WeakReference<SharkHandler> sendShark(int cmdId, JceStruct req, JceStruct resp, int flag, ISharkCallBack cb) {
        return answer(cmdId, req, cb, null);
    }

    @Override
    public WeakReference<SharkHandler> sendShark(int cmdId, JceStruct req, JceStruct resp, int flag, ISharkCallBack cb,
                                                 long timeoutMillis) {
        // The timeout goes unused because every answer is delivered before this method returns.
        return answer(cmdId, req, cb, null);
    }

    @Override
    public WeakReference<SharkHandler> sendSharkEx(int cmdId, JceStruct req, JceStruct resp, int flag,
                                                   ISharkCallbackEx cb, long timeoutMillis, SharkExtra extra) {
        // The SharkExtra passed in by the caller is ignored; the callback gets a new one from
        // answer.
        return answer(cmdId, req, null, cb);
    }

    @Override
    public synchronized void registerSharkPush(int cmdId, JceStruct push, int flag, ISharkPushListener listener) {
        pushListeners.put(cmdId, listener);
    }

    @Override
    public void registerSharkPushEx(int cmdId, JceStruct push, ISharkPushListenerEx listener) {
    }

    @Override
    public ISharkPushListener unregisterSharkPush(int cmdId, int flag) {
        // Returns the removed listener, or null when nothing was registered for that command.
        return pushListeners.remove(cmdId);
    }

    @Override
    public String getGuid() {
        return "guid-1";
    }

    @Override
    public void getGuidAsyn(IGuidCallback callback) {
        callback.onCallback(0, "guid-1");
    }

    @Override
    public void getVidAsyn(IVidCallback callback) {
        callback.onCallback(0, "vid-1");
    }
}
