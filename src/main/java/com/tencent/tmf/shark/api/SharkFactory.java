/*
 * Collects one transport instance's settings in a Builder, fills in a default cryptor, thread pool
 * and outlet where none was set, then constructs and starts a SharkImpl and wraps it in a private
 * IShark that forwards each call. build sets the process-wide context in Shark before any default
 * service, outlet or SharkImpl is created. Callers get only the IShark wrapper, never the
 * SharkImpl itself.
 */
package com.tencent.tmf.shark.api;

import android.content.Context;

import com.qq.taf.jce.JceStruct;

import java.lang.ref.WeakReference;

import fenrovo.SharkCryptor;
import fenrovo.SharkImpl;
import fenrovo.SharkOutletImpl;
import fenrovo.SharkThreadPool;

/** Builds and starts a transport instance ({@link SharkImpl}) and hands it out as an {@link IShark}. */
public class SharkFactory {

    /** The settings of one instance; the defaults make the app's main instance. */
    public static class Builder {
        /**
         * The application context of whatever context was passed in, not that context itself.
         */
        public final Context context;
        public String instanceName = "main";
        /**
         * Defaults to the package name; joined with instanceName it keys the default outlet, e.g.
         * "com.example.app-main" for a builder left at its defaults.
         */
        public String sharkPkg;
        public int serverType = 0;
        public boolean isMainShark = true;
        public boolean withTcpChannel = true;
        public boolean ipc2Main = false;
        public boolean runOnQueue = false;
        public boolean mergeSendTaskEnable = false;
        public boolean logEnable = true;
        public Object logImpl = null;
        /**
         * 1 << 20 is 1,048,576 bytes (1 MiB); the response limit below, 4 << 20, is 4 MiB.
         */
        public int maxReqBytes = 1 << 20;
        public int maxRespBytes = 4 << 20;
        /**
         * 270 seconds is four and a half minutes; heartBeatEnable below defaults to false.
         */
        public int heartbeatIntervalSeconds = 270;
        public int keepAfterSendSeconds = 60;
        public int delayOnConnectedSeconds = 0;
        public int delayReconnectSeconds = 30;
        public long firstPkgMinIntervalMillis = 0;
        public String guidSuffix = "";
        public boolean vidInBlockMode = false;
        public ISharkCryptor storageCryptor = null;
        public int alarmType = 0;
        public boolean heartBeatEnable = false;
        public boolean autoReconnectEnable = true;
        public boolean detectNetworkEnable = false;
        public boolean parallelConnectEnable = false;
        public long connectionAttemptDelayMillis = 250;
        public IDataMigration dataMigration = null;
        /**
         * When left null, build fills in this field and sharkOutlet.
         */
        public IServiceFactory serviceFactory;
        public ISharkOutlet sharkOutlet;

        /**
         * The context must be non-null, since both the application context and the package name
         * are read from it here.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext();
            this.sharkPkg = context.getPackageName();
        }

        /** Starts the instance (with its long connection when withTcpChannel is set). */
        public IShark build() {
            // Runs first, so Shark.getAppContext is set before any default service, outlet or
            // SharkImpl exists; a second build replaces it with this builder's application
            // context.
            Shark.setAppContext(context);
            if (serviceFactory == null) {
                // The cryptor and pool are each made once here and returned on every call, so
                // everything using this factory shares the same two objects.
                serviceFactory = new IServiceFactory() {
                    private final ISharkCryptor cryptor = new SharkCryptor();
                    private final ISharkThreadPool pool = new SharkThreadPool();

                    @Override
                    public ISharkCryptor getSharkCryptor() {
                        return cryptor;
                    }

                    @Override
                    public ISharkThreadPool getSharkThreadPool() {
                        return pool;
                    }
                };
            }
            // A caller-supplied outlet is used as is, and then sharkPkg and instanceName are not
            // passed on through this path.
            if (sharkOutlet == null) {
                sharkOutlet = new SharkOutletImpl(context, sharkPkg + "-" + instanceName);
            }
            SharkImpl impl = new SharkImpl(this);
            // build returns only after start returns, and the wrapper is made only once the
            // instance is started.
            impl.start(withTcpChannel);
            return new Instance(impl);
        }
    }

    /**
     * Holds nothing but the impl; every method forwards to SharkImpl.
     */
    private static final class Instance implements IShark {
        private final SharkImpl impl;

        Instance(SharkImpl impl) {
            this.impl = impl;
        }

        @Override
        public WeakReference<SharkHandler> sendShark(int cmdId, JceStruct req, JceStruct resp, int flag,
                                                     ISharkCallBack callBack) {
            // The form without a timeout passes -1L for it.
            return impl.sendShark(cmdId, req, resp, flag, callBack, -1L);
        }

        @Override
        public WeakReference<SharkHandler> sendShark(int cmdId, JceStruct req, JceStruct resp, int flag,
                                                     ISharkCallBack callBack, long timeoutMillis) {
            return impl.sendShark(cmdId, req, resp, flag, callBack, timeoutMillis);
        }

        @Override
        public WeakReference<SharkHandler> sendSharkEx(int cmdId, JceStruct req, JceStruct resp, int flag,
                                                       ISharkCallbackEx callBack, long timeoutMillis,
                                                       SharkExtra extra) {
            return impl.sendSharkEx(cmdId, req, resp, flag, callBack, timeoutMillis, extra);
        }

        @Override
        public void registerSharkPush(int cmdId, JceStruct push, int flag, ISharkPushListener listener) {
            // The flag argument is not forwarded here; registration goes through
            // registerSharkPush2 with 0L first and false last, and registerSharkPushEx below does
            // the same.
            impl.registerSharkPush2(0L, cmdId, push, listener, false);
        }

        @Override
        public void registerSharkPushEx(int cmdId, JceStruct push, ISharkPushListenerEx listener) {
            impl.registerSharkPushEx(0L, cmdId, push, listener, false);
        }

        @Override
        public ISharkPushListener unregisterSharkPush(int cmdId, int flag) {
            // Unlike registration, unregistering forwards the flag, and it returns whatever
            // listener SharkImpl gives back.
            return impl.unregisterSharkPush(cmdId, flag);
        }

        @Override
        public String getGuid() {
            return impl.getGuid();
        }

        @Override
        public void getGuidAsyn(IGuidCallback callback) {
            impl.getGuidAsyn(callback);
        }

        @Override
        public void getVidAsyn(IVidCallback callback) {
            impl.getVidAsyn(callback);
        }
    }
}
