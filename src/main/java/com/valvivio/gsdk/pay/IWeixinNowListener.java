/*
 * Callback that receives the payment plugin's response parameters; only success is reported.
 */
package com.valvivio.gsdk.pay;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface IWeixinNowListener {
    void onSuccess(ResponseParams params);
}
