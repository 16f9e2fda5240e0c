/*
 * Offers upgrades by three paths: pushes registered with registerUpgradeCheck, manual pulls, and a
 * local check of the stored info. Pushed and pulled records both go through offer, which compares
 * build numbers and then asks the requester to check the task. A record that passes is saved in
 * UpgradeConfigStore, where localUpgradeCheck and UpgradeReporter later read it. Only one manual
 * check is live at a time: manualCallback holds the latest callback, and answers to older or
 * cancelled checks are dropped.
 */
package com.tencent.tmf.upgrade.impl;

import com.tencent.tmf.upgrade.api.IUpgradeChecker;
import com.tencent.tmf.upgrade.api.IUpgradeReporter;
import com.tencent.tmf.upgrade.api.IUpgradeRequester;
import com.tencent.tmf.upgrade.api.UpgradeCenter;
import com.tencent.tmf.upgrade.api.UpgradeInfo;

/**
 * Finds out whether an upgrade is offered: pushed or pulled upgrade info counts only when its build number exceeds
 * the app's own, and, when it belongs to a task, only while the server says the task still runs.
 */
public class UpgradeChecker implements IUpgradeChecker {
    private static final UpgradeChecker INSTANCE = new UpgradeChecker();
    /**
     * The callback of the live manual check, or null after its answer or a cancel. It is volatile
     * so a write made on one thread is seen by the answer callback on any thread.
     */
    private volatile UpgradeCheckCallback manualCallback;

    public static UpgradeChecker getInstance() {
        return INSTANCE;
    }

    private static boolean isNewer(IUpgradeRequester.RawUpgradeInfo raw) {
        // Only a strictly greater build number counts: with build 100, 101 is newer and 100 is
        // not. A null record is never newer.
        return raw != null && raw.newBuildNo > UpgradeSettings.getBuildNo();
    }

    /** Answers HAS_NEW_VERSION with the info, NO_NEW_VERSION, or NETWORK_ERROR when the task check failed. */
    private void offer(final IUpgradeRequester.RawUpgradeInfo raw, final UpgradeCheckCallback callback) {
        if (!isNewer(raw)) {
            callback.onResult(NO_NEW_VERSION, null);
            return;
        }
        final UpgradeInfo info = UpgradeInfo.from(raw);
        IUpgradeRequester requester = UpgradeCenter.getUpgradeRequester();
        // The task check also runs for taskId 0. Its answer is then accepted unless the result is
        // 2, which becomes NETWORK_ERROR for any task.
        requester.checkUpgradeInfoValid(raw.taskId, new IUpgradeRequester.IUpgradeDCheckCallback() {
            @Override
            public void onResult(int result) {
                if (result == 2) {
                    callback.onResult(NETWORK_ERROR, null);
                } else if (result == 1 || raw.taskId == 0) {
                    // The info is stored before the answer, so the callback and any later stage
                    // report find it in the config store.
                    UpgradeConfigStore.getInstance().setCurrent(info);
                    callback.onResult(HAS_NEW_VERSION, info);
                } else {
                    callback.onResult(NO_NEW_VERSION, null);
                }
            }
        });
    }

    @Override
    public void registerUpgradeCheck(final UpgradeCheckListener listener) {
        IUpgradeRequester requester = UpgradeCenter.getUpgradeRequester();
        if (requester == null || listener == null) {
            return;
        }
        requester.registerUpgradePush(new IUpgradeRequester.IUpgradePushListener() {
            @Override
            public void onUpgrade(IUpgradeRequester.RawUpgradeInfo raw) {
                offer(raw, new UpgradeCheckCallback() {
                    @Override
                    public void onResult(int resultCode, UpgradeInfo result) {
                        // Records that are not newer, fail the task check or hit an error are
                        // dropped silently, so the listener hears only of real offers.
                        if (resultCode == HAS_NEW_VERSION) {
                            // The stage is reported after offer has stored the info, so the report
                            // carries this upgrade's ids.
                            UpgradeReporter.getInstance().reportUpgradeStage(IUpgradeReporter.STAGE_RECV_UPGRADE);
                            listener.onUpgrade(result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void manualCheckUpgrade(final UpgradeCheckCallback callback) {
        IUpgradeRequester requester = UpgradeCenter.getUpgradeRequester();
        // A missing requester answers NETWORK_ERROR; a missing callback returns, since there is no
        // one to tell.
        if (requester == null || callback == null) {
            if (callback != null) {
                callback.onResult(NETWORK_ERROR, null);
            }
            return;
        }
        // Replacing the callback means the answer to any earlier check still pending will be
        // ignored.
        manualCallback = callback;
        requester.pullUpgrade(new IUpgradeRequester.IUpgradeResultCallback() {
            @Override
            public void onResult(int resultCode, IUpgradeRequester.RawUpgradeInfo raw) {
                // Drops answers to a cancelled check or to one replaced by a later call.
                if (manualCallback != callback) {
                    return;
                }
                // Cleared before answering, so a second answer to the same pull is ignored.
                manualCallback = null;
                // Only an error code with no record counts as a network error; a record that comes
                // with an error code is still offered.
                if (raw == null && (resultCode == HAS_NETWORK_ERROR || resultCode == UPGRADE_CHECK_FAIL)) {
                    callback.onResult(NETWORK_ERROR, null);
                } else {
                    offer(raw, callback);
                }
            }
        });
    }

    @Override
    public void cancelManualUpgradeChecker() {
        // A pull already sent still completes, but its answer is dropped by the identity check.
        manualCallback = null;
    }

    /** Answers from the upgrade already offered, without asking the server. */
    @Override
    public void localUpgradeCheck(UpgradeCheckCallback callback) {
        UpgradeInfo info = UpgradeConfigStore.getInstance().getCurrent();
        // Valid only while newer than the app's build and, when expireTime is not 0, before that
        // time; an expireTime of 0 never expires.
        boolean valid = info != null && info.newBuildNo > UpgradeSettings.getBuildNo()
                && (info.expireTime == 0 || info.expireTime > System.currentTimeMillis());
        callback.onResult(valid ? HAS_NEW_VERSION : NO_NEW_VERSION, valid ? info : null);
    }
}
