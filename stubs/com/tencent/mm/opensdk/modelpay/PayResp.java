/**
 * Stand-in for the WeChat OpenSDK's PayResp (billing stand-in, see WXAPIFactory): the answer to a
 * PayReq, handed to the WXPayEntryActivity's handler by IWXAPI.handleIntent.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
