/*
 * Callback for Alipay payment results: either success with the API response or failure.
 */
package com.valvivio.gsdk.pay;

import com.valvivio.gsdk.api.APIResponse;

public interface IAliPayListener {
    void onSuccess(APIResponse response);
    void onFail(int reason, String message);
}
