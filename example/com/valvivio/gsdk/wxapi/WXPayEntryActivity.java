package com.valvivio.gsdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.pay.Pay;

/**
 * The game's WeChat result activity: WeChat starts <package>.wxapi.WXPayEntryActivity with the
 * payment result, which goes on to the SDK's WeChat listener.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes the WeChat result to onResp on this object.
        WXAPIFactory.createWXAPI(this, LWSDK.getWxPayAppID()).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response, failed or not, goes to onSuccess, so the listener must read the
        // response's own code. Without a listener the response is dropped.
        if (Pay.getInstance().getListener() != null) {
            Pay.getInstance().getListener().onSuccess(resp);
        }
        // Finishes in every case, so this activity never stays on top of the game.
        finish();
    }
}
