// Stand-in for the WeChat open SDK request base: what a request carries to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;
}
