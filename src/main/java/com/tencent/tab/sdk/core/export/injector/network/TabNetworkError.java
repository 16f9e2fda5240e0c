/*
 * An immutable result built only through its Builder; success depends on the result code alone.
 */
package com.tencent.tab.sdk.core.export.injector.network;

/**
 * The outcome of a TAB request: a result code (1 for success) with its message, and on failure the
 * transport's error code and message.
 */
public final class TabNetworkError {
    public static final int RESULT_CODE_SUCCESS = 1;

    /**
     * Equal to RESULT_CODE_SUCCESS only on success; isSuccess ignores the error code and messages.
     */
    private final int mResultCode;
    private final String mResultMessage;
    private final int mErrorCode;
    private final String mErrorMessage;

    private TabNetworkError(Builder builder) {
        mResultCode = builder.resultCode;
        mResultMessage = builder.resultMessage;
        mErrorCode = builder.errorCode;
        mErrorMessage = builder.errorMessage;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getResultMessage() {
        return mResultMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public boolean isSuccess() {
        return mResultCode == RESULT_CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "TabNetworkError{resultCode=" + mResultCode + ", resultMessage=" + mResultMessage
                + ", errorCode=" + mErrorCode + ", errorMessage=" + mErrorMessage + "}";
    }

    /**
     * Unset fields keep their defaults: resultCode 0, which is not success, errorCode 0, and both
     * messages "". For example, new Builder().errorCode(-1).build() has resultCode 0, so
     * isSuccess() is false.
     */
    public static final class Builder {
        private int resultCode;
        private String resultMessage = "";
        private int errorCode;
        private String errorMessage = "";

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder resultMessage(String resultMessage) {
            // A null passed here stays null, replacing the "" default.
            this.resultMessage = resultMessage;
            return this;
        }

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current fields, so one builder can
         * build several results.
         */
        public TabNetworkError build() {
            return new TabNetworkError(this);
        }
    }
}
