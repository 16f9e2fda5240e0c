/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): no WeChat app is installed here. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
