/*
 * Provides one factory instance for the whole process. The holder class creates it lazily on the
 * first call to singleton(). The factory supplies DependInjectorProvider's injector as the default
 * for create.
 */
package com.tencent.tab.sdk.core.impl;

/**
 * 开发者手动使用的时候，可保存返回的对象到全局或者其它地方，使用get方法去获取对应对象进行还原
 */
public final class TabSDKFactory extends TabSDKAbstractFactory {

    private static class SingletonHolder {

        private static final TabSDKFactory INSTANCE = new TabSDKFactory();
    }

    public static TabSDKFactory singleton() {
        return SingletonHolder.INSTANCE;
    }

    private TabSDKFactory() {
    }

    @Override
    protected TabDependInjector getDefaultDependInjector() {
        return DependInjectorProvider.getInstance().getDependInjector();
    }
}
