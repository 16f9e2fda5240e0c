/*
 * Holds the options of an APK download in a fluent style: each setter stores its value and returns
 * this, so calls can be chained, and the getters read the values back. Logging, the install page,
 * the progress notification and the background toast start on, forced upgrade starts off, and the
 * listener list starts empty.
 */
package com.ixnevex.fc.component.core.update.config;

import com.ixnevex.fc.component.core.update.listener.OnDownloadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * How an APK download runs and who hears of it.
 */
public class UpdateConfiguration {
    private boolean enableLog = true;
    private boolean jumpInstallPage = true;
    private boolean showNotification = true;
    private boolean showBgdToast = true;
    private boolean forcedUpgrade = false;
    /**
     * The list is final and created here, so it is never null; listeners are only ever added to
     * it.
     */
    private final List<OnDownloadListener> onDownloadListener = new ArrayList<>();

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    /** Opens the installer when the download completes. */
    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public boolean isJumpInstallPage() {
        return jumpInstallPage;
    }

    /** Shows the progress in a notification. */
    public UpdateConfiguration setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    /** Tells with a toast that the download goes on in the background. */
    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        this.showBgdToast = showBgdToast;
        return this;
    }

    public boolean isShowBgdToast() {
        return showBgdToast;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    /**
     * Despite the name, this appends rather than replaces: calling it twice with the same listener
     * registers it twice, and nothing here removes one.
     */
    public UpdateConfiguration setOnDownloadListener(OnDownloadListener listener) {
        this.onDownloadListener.add(listener);
        return this;
    }

    /**
     * The live list is returned, not a copy, so a caller that adds or removes entries changes this
     * configuration.
     */
    public List<OnDownloadListener> getOnDownloadListener() {
        return onDownloadListener;
    }
}
