/*
 * Builds the one shared dependency injector once, the first time getInstance is called. It
 * combines a logcat logger, a storage factory, a report implementation, a thread injector, and a
 * network implementation built on that same thread injector.
 */
package com.tencent.tab.sdk.core.impl;

/**
 * 依赖注入
 */
final class DependInjectorProvider {

    private final TabDependInjector dependInjector;

    static DependInjectorProvider getInstance() {
        return InstanceHolder.instance;
    }

    TabDependInjector getDependInjector() {
        return dependInjector;
    }

    private DependInjectorProvider() {

        LogcatTabLog log = new LogcatTabLog();

        MmkvStorageFactory storageFactory = new MmkvStorageFactory();

        BeaconTabReport report = new BeaconTabReport();

        ThreadInjectorImpl threadInjector = new ThreadInjectorImpl();

        OkHttpTabNetwork networkInjector = new OkHttpTabNetwork(threadInjector);

        dependInjector = new TabDependInjector.Builder()
                .logImpl(log)
                .storageFactoryImpl(storageFactory)
                .reportImpl(report)
                .threadImpl(threadInjector)
                .networkImpl(networkInjector)
                .build();
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, and class
     * initialization runs once, so exactly one provider is built.
     */
    private static class InstanceHolder {
        private static final DependInjectorProvider instance = new DependInjectorProvider();
    }
}
