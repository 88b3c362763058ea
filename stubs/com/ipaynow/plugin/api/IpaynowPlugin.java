/**
 * Stand-in for the IPayNow plugin's IpaynowPlugin (the SDK is not served in any registry here).
 * Billing is not rebuilt: pay answers that the user cancelled (respCode "02") through the result
 * receiver, posted to the main Looper so it arrives after pay returns. Only a test's own call to
 * {@link #answerPaidOnce()} makes the next pay answer "00".
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import java.util.concurrent.atomic.AtomicBoolean;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static final AtomicBoolean nextPaid = new AtomicBoolean(false);

    private Activity activity;
    private ReceivePayResult receiver;

    private IpaynowPlugin() {
    }

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /**
     * Test-only: the next pay call answers "00" (paid). Later calls answer "02" again.
     */
    public static void answerPaidOnce() {
        nextPaid.set(true);
    }

    public IpaynowPlugin init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * Opens no payment screen, unlike the real plugin; only the params check and answerPaidOnce
     * decide the answer.
     */
    public void pay(String params) {
        final ReceivePayResult target = receiver;
        if (activity == null || target == null) {
            return;
        }
        final ResponseParams resp = new ResponseParams();
        if (params == null || params.isEmpty()) {
            resp.respCode = "01";
            resp.respMsg = "支付参数为空";
        } else if (nextPaid.getAndSet(false)) {
            resp.respCode = "00";
            resp.respMsg = "支付成功";
        } else {
            resp.respCode = "02";
            resp.respMsg = "用户取消";
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onIpaynowTransResult(resp));
    }
}
