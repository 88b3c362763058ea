/**
 * Stand-in for the IPayNow plugin's ReceivePayResult (the SDK is not served in any registry here):
 * receives the answer to IpaynowPlugin.pay.
 */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams responseParams);
}
