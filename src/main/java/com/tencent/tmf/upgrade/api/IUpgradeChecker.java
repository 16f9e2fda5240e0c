/*
 * Contract for upgrade checks: one listener receives pushed upgrade results, while manual and
 * local checks report through a per-call callback. The three int constants sit alongside the
 * callback's int resultCode.
 */
package com.tencent.tmf.upgrade.api;

/**
 * 此接口用来进行升级检测并获取升级检测结果；
 */
public interface IUpgradeChecker {
    /**
     * 检测到新版本
     */
    int HAS_NEW_VERSION = 1;
    /**
     * 没有新版本
     */
    int NO_NEW_VERSION = 2;
    /**
     * 网络请求失败
     */
    int NETWORK_ERROR = 3;

    /**
     * 用于注册升级检测监听器
     */
    void registerUpgradeCheck(UpgradeCheckListener callback);

    /**
     * 用于非后端推送方式,主动进行版本检测.
     */
    void manualCheckUpgrade(UpgradeCheckCallback callback);

    /**
     * 取消manualCheckUpgrade
     */
    void cancelManualUpgradeChecker();

    /**
     * 用于本地启动之后的版本检测.
     */
    void localUpgradeCheck(UpgradeCheckCallback callback);

    /**
     * 升级检测结果的回调函数
     */
    interface UpgradeCheckCallback {
        /**
         * resultCode comes as an int and result carries the upgrade details.
         */
        void onResult(int resultCode, UpgradeInfo result);
    }

    /**
     * 升级检测监听器，可通过此方法设置后台推送升级结果监听器
     */
    interface UpgradeCheckListener {
        /**
         * Receives upgrade information without a prior request.
         */
        void onUpgrade(UpgradeInfo upgradeInfo);
    }
}
