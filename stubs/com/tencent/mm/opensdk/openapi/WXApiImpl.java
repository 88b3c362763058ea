/**
 * Stand-in for the WeChat OpenSDK's IWXAPI implementation (billing stand-in, see WXAPIFactory).
 * sendReq starts {@code <package>.wxapi.WXPayEntryActivity} with the answer in the extras;
 * handleIntent reads it back into a PayResp and gives it to the handler's onResp.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicBoolean;

class WXApiImpl implements IWXAPI {
    static final AtomicBoolean NEXT_PAID = new AtomicBoolean(false);

    private static final String KEY = "wxapi_stand_in_";

    private final Context context;
    private String appId;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Only a PayReq is accepted here; the real OpenSDK also sends other request types.
        if (context == null || appId == null || appId.isEmpty() || !(req instanceof PayReq) || !req.checkArgs()) {
            return false;
        }
        PayReq pay = (PayReq) req;
        boolean paid = NEXT_PAID.getAndSet(false);
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY + "errCode", paid ? 0 : -2);
        intent.putExtra(KEY + "errStr", paid ? null : "用户取消");
        intent.putExtra(KEY + "transaction", pay.transaction);
        intent.putExtra(KEY + "openId", pay.openId);
        intent.putExtra(KEY + "prepayId", pay.prepayId);
        intent.putExtra(KEY + "extData", pay.extData);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(KEY + "errCode")) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(KEY + "errCode", -1);
        resp.errStr = intent.getStringExtra(KEY + "errStr");
        resp.transaction = intent.getStringExtra(KEY + "transaction");
        resp.openId = intent.getStringExtra(KEY + "openId");
        resp.prepayId = intent.getStringExtra(KEY + "prepayId");
        resp.extData = intent.getStringExtra(KEY + "extData");
        handler.onResp(resp);
        return true;
    }
}
