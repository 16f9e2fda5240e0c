/*
 * Base for immutable network response objects, built the same way as requests. A subclass Builder
 * implements getSelf for typed chaining and build to call this constructor, which copies the
 * request ID and payload once.
 */
package com.tencent.tab.sdk.core.export.injector.network.response;

import androidx.annotation.NonNull;

/**
 * 网络回包类基类
 */
public abstract class TabNetworkBaseResponse<Data,
        ResponseBuilder extends TabNetworkBaseResponse.Builder<Data, ResponseBuilder, Response>,
        Response extends TabNetworkBaseResponse<Data, ResponseBuilder, Response>> {

    /**
     * 请求 ID
     */
    private final long mRequestId;

    /**
     * 回包数据
     */
    private final Data mData;

    protected TabNetworkBaseResponse(@NonNull Builder<Data, ResponseBuilder, Response> builder) {
        mRequestId = builder.mRequestId;
        mData = builder.mData;
    }

    public Data getData() {
        return mData;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public static abstract class Builder<
            Data,
            ResponseBuilder extends Builder<Data, ResponseBuilder, Response>,
            Response extends TabNetworkBaseResponse<Data, ResponseBuilder, Response>> {

        /**
         * -1 remains when requestId was never called, matching
         * TabNetworkBaseRequest.DEFAULT_REQUEST_ID.
         */
        protected long mRequestId = -1L;
        protected Data mData = null;

        protected Builder() {

        }

        /**
         * Both setters store their value and return getSelf, so they chain with the subclass
         * builder type.
         */
        public ResponseBuilder data(Data data) {
            mData = data;
            return getSelf();
        }

        public ResponseBuilder requestId(long requestId) {
            mRequestId = requestId;
            return getSelf();
        }

        protected abstract ResponseBuilder getSelf();

        public abstract Response build();

    }

}
