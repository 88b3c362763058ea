/**
 * Stand-in for the WeChat OpenSDK's BaseReq (billing stand-in, see WXAPIFactory): the common part
 * of a request sent to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public abstract boolean checkArgs();
}
