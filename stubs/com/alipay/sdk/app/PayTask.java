/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served in any registry here). Billing is
 * not rebuilt: payV2 answers at once that the user cancelled (resultStatus 6001, empty result).
 * Only a test's own call to {@link #answerPaidOnce()} makes the next payV2 answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {
    private static final AtomicBoolean nextPaid = new AtomicBoolean(false);

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test-only: the next payV2 call (from any PayTask) answers paid, resultStatus 9000 and a
     * result built from the order info it is given. Later calls answer unpaid again.
     */
    public static void answerPaidOnce() {
        nextPaid.set(true);
    }

    /**
     * Ignores showLoading and answers at once; the real payV2 blocks while Alipay's screen is
     * open.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        if (nextPaid.getAndSet(false)) {
            String result;
            try {
                result = new JSONObject().put("code", "10000").put("msg", "Success")
                        .put("order_info", orderInfo == null ? "" : orderInfo).toString();
            } catch (Exception e) {
                result = "order_info=" + orderInfo;
            }
            answer.put("resultStatus", "9000");
            answer.put("result", result);
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "用户取消");
        }
        return answer;
    }
}
