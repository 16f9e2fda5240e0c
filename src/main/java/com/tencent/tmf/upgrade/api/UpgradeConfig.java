/*
 * Immutable settings for the upgrade module, made only through Builder. builder(context) rejects a
 * null context and stores the application context as soon as the builder is created, even if build
 * is never called. build refuses to finish without a requester and a reporter, while buildNo is
 * not checked and stays 0 unless set. The resulting object is what UpgradeCenter.init reads.
 */
package com.tencent.tmf.upgrade.api;

import android.content.Context;

import com.tencent.tmf.upgrade.utils.ContextHelper;

public class UpgradeConfig {
    private int buildNo;
    private IUpgradeRequester requester;
    private IUpgradeReporter reporter;

    private UpgradeConfig(Builder builder) {
        buildNo = builder.buildNo;
        requester = builder.requester;
        reporter = builder.reporter;
    }

    /**
     * Fails fast with a RuntimeException when context is null, so the context helper never
     * receives null from here.
     */
    public static Builder builder(Context context) {
        if (context == null)
            throw new RuntimeException("Context can not be null!");
        return new Builder(context);
    }

    public int getBuildNo() {
        return buildNo;
    }

    public IUpgradeRequester getUpgradeRequester() {
        return requester;
    }

    public IUpgradeReporter getUpgradeReporter() {
        return reporter;
    }

    public static class Builder {
        private int buildNo;
        private IUpgradeRequester requester;
        private IUpgradeReporter reporter;

        /**
         * Side effect: the shared application context is set here, before any setter or build
         * runs.
         */
        private Builder(Context context) {
            ContextHelper.setAppContext(context);
        }

        public Builder setBuildNo(int buildNo) {
            this.buildNo = buildNo;
            return this;
        }

        public Builder setUpgradeRequester(IUpgradeRequester requester) {
            this.requester = requester;
            return this;
        }

        public Builder setUpgradeReporter(IUpgradeReporter reporter) {
            this.reporter = reporter;
            return this;
        }

        /**
         * Requester is checked first, so when both are missing the requester message is thrown.
         */
        public UpgradeConfig build() {
            if (requester == null)
                throw new RuntimeException("Please ensure to set UpgradeRequester before you use it!");
            if (reporter == null)
                throw new RuntimeException("Please ensure to set UpgradeReporter before you use it!");
            return new UpgradeConfig(this);
        }
    }
}
