/*
 * Holds the five host-supplied implementations the SDK core depends on: logging, storage factory,
 * reporting, threading and networking. A caller sets each one through the chained Builder and then
 * calls build. The resulting object never changes, and its getters are package-private, so only
 * classes in com.tencent.tab.sdk.core.impl can read the injected implementations.
 */
package com.tencent.tab.sdk.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;
import com.tencent.tab.sdk.core.export.injector.network.ITabNetwork;
import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorageFactory;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

/**
 * 依赖注入器
 */
@SuppressWarnings("WeakerAccess")
public final class TabDependInjector {

    @NonNull
    private final ITabLog mLogImpl;

    @NonNull
    private final ITabStorageFactory mStorageFactoryImpl;

    @NonNull
    private final ITabReport mReportImpl;

    @NonNull
    private final ITabThread mThreadImpl;

    @NonNull
    private final ITabNetwork mNetworkImpl;

    /**
     * Fields start null, and each setter overwrites the previous value, so calling a setter twice
     * keeps the last value.
     */
    public static final class Builder {

        @Nullable
        private ITabLog logImpl;

        @Nullable
        private ITabStorageFactory storageFactoryImpl;

        public Builder logImpl(@NonNull ITabLog logImpl) {
            this.logImpl = logImpl;
            return this;
        }

        public Builder storageFactoryImpl(@NonNull ITabStorageFactory storageFactoryImpl) {
            this.storageFactoryImpl = storageFactoryImpl;
            return this;
        }

        @Nullable
        private ITabReport reportImpl;

        public Builder reportImpl(@NonNull ITabReport reportImpl) {
            this.reportImpl = reportImpl;
            return this;
        }

        @Nullable
        private ITabThread threadImpl;

        public Builder threadImpl(@NonNull ITabThread threadImpl) {
            this.threadImpl = threadImpl;
            return this;
        }

        @Nullable
        private ITabNetwork networkImpl;

        public Builder networkImpl(@NonNull ITabNetwork networkImpl) {
            this.networkImpl = networkImpl;
            return this;
        }

        /**
         * build can be called repeatedly. Each call snapshots the builder's current fields into a
         * new injector.
         */
        public TabDependInjector build() {
            return new TabDependInjector(this);
        }

    }

    @NonNull
    ITabLog getLogImpl() {
        return mLogImpl;
    }

    @NonNull
    ITabNetwork getNetworkImpl() {
        return mNetworkImpl;
    }

    @NonNull
    ITabReport getReportImpl() {
        return mReportImpl;
    }

    @NonNull
    ITabStorageFactory getStorageFactoryImpl() {
        return mStorageFactoryImpl;
    }

    @NonNull
    ITabThread getThreadImpl() {
        return mThreadImpl;
    }

    private TabDependInjector(@NonNull Builder builder) {
        mLogImpl = builder.logImpl;
        mStorageFactoryImpl = builder.storageFactoryImpl;
        mReportImpl = builder.reportImpl;
        mThreadImpl = builder.threadImpl;
        mNetworkImpl = builder.networkImpl;
    }

}
