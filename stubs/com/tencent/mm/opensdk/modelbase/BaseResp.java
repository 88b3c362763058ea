/**
 * Stand-in for the WeChat OpenSDK's BaseResp (billing stand-in, see WXAPIFactory): the common part
 * of an answer from WeChat. errCode 0 is success, -1 a general error, -2 the user cancelled.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    public abstract boolean checkArgs();
}
