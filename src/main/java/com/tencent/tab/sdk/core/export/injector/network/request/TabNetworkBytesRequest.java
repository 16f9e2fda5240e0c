/*
 * A byte-bodied request fixed to its own Builder type; the private constructor means instances
 * come only from Builder.build.
 */
package com.tencent.tab.sdk.core.export.injector.network.request;

/**
 * A request whose body is raw bytes (an encoded protobuf message).
 */
public final class TabNetworkBytesRequest
        extends TabNetworkBaseRequest<byte[], TabNetworkBytesRequest.Builder, TabNetworkBytesRequest> {

    private TabNetworkBytesRequest(Builder builder) {
        super(builder);
    }

    public static final class Builder
            extends TabNetworkBaseRequest.Builder<byte[], Builder, TabNetworkBytesRequest> {
        /**
         * Hands the base builder this same Builder, so chained calls keep the concrete type.
         */
        @Override
        protected Builder getSelf() {
            return this;
        }

        @Override
        public TabNetworkBytesRequest build() {
            return new TabNetworkBytesRequest(this);
        }
    }
}
