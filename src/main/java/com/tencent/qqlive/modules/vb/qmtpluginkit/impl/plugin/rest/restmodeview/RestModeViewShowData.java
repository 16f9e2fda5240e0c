/*
 * Immutable snapshot of what the rest view displays, built through the nested Builder: each setter
 * stores one value and returns the builder for chaining, and build copies all five values into a
 * new object whose fields are final.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview;

/**
 * What the rest view shows: the remaining seconds, the rest mode, and where the player is.
 */
public class RestModeViewShowData {
    private final int mRestDuration;
    private final int mRestMode;
    private final boolean mSmallScreen;
    private final boolean mVerticalStream;
    private final boolean mCountingDown;

    /**
     * Private, so instances come only from Builder.build, which copies the builder's current
     * values; changing the builder later does not affect an instance already built.
     */
    private RestModeViewShowData(Builder builder) {
        mRestDuration = builder.mRestDuration;
        mRestMode = builder.mRestMode;
        mSmallScreen = builder.mSmallScreen;
        mVerticalStream = builder.mVerticalStream;
        mCountingDown = builder.mCountingDown;
    }

    public int getRestDuration() {
        return mRestDuration;
    }

    public int getRestMode() {
        return mRestMode;
    }

    public boolean isSmallScreen() {
        return mSmallScreen;
    }

    public boolean isVerticalStream() {
        return mVerticalStream;
    }

    public boolean isCountingDown() {
        return mCountingDown;
    }

    /**
     * Fields that are never set keep Java defaults, 0 for the ints and false for the flags, so an
     * unset mode reads as 0, which the rest view's interface documents as the countdown mode.
     */
    public static class Builder {
        private int mRestDuration;
        private int mRestMode;
        private boolean mSmallScreen;
        private boolean mVerticalStream;
        private boolean mCountingDown;

        public Builder setRestDuration(int restDuration) {
            mRestDuration = restDuration;
            return this;
        }

        public Builder setRestMode(int restMode) {
            mRestMode = restMode;
            return this;
        }

        public Builder setSmallScreen(boolean smallScreen) {
            mSmallScreen = smallScreen;
            return this;
        }

        public Builder setVerticalStream(boolean verticalStream) {
            mVerticalStream = verticalStream;
            return this;
        }

        public Builder setCountingDown(boolean countingDown) {
            mCountingDown = countingDown;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate object.
         */
        public RestModeViewShowData build() {
            return new RestModeViewShowData(this);
        }
    }
}
