/*
 * Base for immutable network request objects built through a self-typed builder. A concrete
 * subclass supplies its own Builder. That Builder's getSelf returns the builder itself, so chained
 * setters such as url and method keep the subclass type, and its build passes the builder to this
 * constructor. The constructor copies the method, URL, payload and the three timeouts once. Method
 * and URL go through LogMessageFormatter.valueOrDefault, with POST and DEFAULT_URL as the
 * fallbacks.
 */
package com.tencent.tab.sdk.core.export.injector.network.request;

import androidx.annotation.NonNull;

import com.tencent.tab.sdk.core.export.injector.network.TabNetworkMethod;
import com.tencent.tab.sdk.core.impl.LogMessageFormatter;

/**
 * 网络请求类基类
 */
public abstract class TabNetworkBaseRequest<Data,
        RequestBuilder extends TabNetworkBaseRequest.Builder<Data, RequestBuilder, Request>,
        Request extends TabNetworkBaseRequest<Data, RequestBuilder, Request>> {

    /**
     * Public sentinel of -1 for a request ID. TabNetworkBaseResponse.Builder also starts its
     * requestId at -1.
     */
    public static final long DEFAULT_REQUEST_ID = -1;

    private static final String DEFAULT_URL = "";

    private static final TabNetworkMethod DEFAULT_METHOD = TabNetworkMethod.POST;

    /**
     * 请求方法
     */
    private final TabNetworkMethod mMethod;

    /**
     * 请求 Url
     */
    private final String mUrl;

    /**
     * 请求数据
     */
    private final Data mData;

    /**
     * 连接超时时间
     */
    private final int mConnTimeOut;

    /**
     * 读取超时时间
     */
    private final int mReadTimeOut;

    /**
     * 写入超时时间
     */
    private final int mWriteTimeOut;

    /**
     * Reads the builder's protected fields directly into final fields, so setter calls on the
     * builder after build do not change this request.
     */
    protected TabNetworkBaseRequest(@NonNull Builder<Data, RequestBuilder, Request> builder) {
        mMethod = LogMessageFormatter.valueOrDefault(builder.mMethod, DEFAULT_METHOD);
        mUrl = LogMessageFormatter.valueOrDefault(builder.mUrl, DEFAULT_URL);
        mData = builder.mData;
        // Timeouts are copied as they are. A builder whose timeout setters were never called
        // yields 0 for each.
        mConnTimeOut = builder.mConnTimeOut;
        mReadTimeOut = builder.mReadTimeOut;
        mWriteTimeOut = builder.mWriteTimeOut;
    }

    public int getConnTimeOut() {
        return mConnTimeOut;
    }

    public Data getData() {
        return mData;
    }

    public TabNetworkMethod getMethod() {
        return mMethod;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWriteTimeOut() {
        return mWriteTimeOut;
    }

    public static abstract class Builder<
            Data,
            RequestBuilder extends Builder<Data, RequestBuilder, Request>,
            Request extends TabNetworkBaseRequest<Data, RequestBuilder, Request>> {

        /**
         * Builder fields start at POST and DEFAULT_URL, so a request built without calling method
         * or url still gets those values.
         */
        protected TabNetworkMethod mMethod = DEFAULT_METHOD;
        protected String mUrl = DEFAULT_URL;
        protected Data mData = null;
        protected int mConnTimeOut;
        protected int mReadTimeOut;
        protected int mWriteTimeOut;

        protected Builder() {

        }

        /**
         * Each setter stores its value and returns getSelf, so calls chain with the subclass's
         * builder type, e.g. builder.url(u).connTimeOut(t).build().
         */
        public RequestBuilder connTimeOut(int connTimeOut) {
            mConnTimeOut = connTimeOut;
            return getSelf();
        }

        public RequestBuilder data(Data data) {
            mData = data;
            return getSelf();
        }

        public RequestBuilder method(TabNetworkMethod method) {
            mMethod = method;
            return getSelf();
        }

        public RequestBuilder readTimeOut(int readTimeOut) {
            mReadTimeOut = readTimeOut;
            return getSelf();
        }

        public RequestBuilder url(String url) {
            mUrl = url;
            return getSelf();
        }

        public RequestBuilder writeTimeOut(int writeTimeOut) {
            mWriteTimeOut = writeTimeOut;
            return getSelf();
        }

        /**
         * Must return this builder typed as RequestBuilder. The chained setters hand back whatever
         * it returns.
         */
        protected abstract RequestBuilder getSelf();

        public abstract Request build();

    }

}
