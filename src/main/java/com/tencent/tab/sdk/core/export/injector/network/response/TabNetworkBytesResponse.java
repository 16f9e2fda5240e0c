/*
 * A byte-bodied response fixed to its own Builder type; the private constructor means instances
 * come only from Builder.build.
 */
package com.tencent.tab.sdk.core.export.injector.network.response;

/**
 * A response whose body is raw bytes (an encoded protobuf message).
 */
public final class TabNetworkBytesResponse
        extends TabNetworkBaseResponse<byte[], TabNetworkBytesResponse.Builder, TabNetworkBytesResponse> {

    private TabNetworkBytesResponse(Builder builder) {
        super(builder);
    }

    public static final class Builder
            extends TabNetworkBaseResponse.Builder<byte[], Builder, TabNetworkBytesResponse> {
        /**
         * Hands the base builder this same Builder, so chained calls keep the concrete type.
         */
        @Override
        protected Builder getSelf() {
            return this;
        }

        @Override
        public TabNetworkBytesResponse build() {
            return new TabNetworkBytesResponse(this);
        }
    }
}
