/* Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is installed here. */
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
