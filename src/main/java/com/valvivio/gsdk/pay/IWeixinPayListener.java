/*
 * Callback that receives the WeChat SDK response object; only success is reported.
 */
package com.valvivio.gsdk.pay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWeixinPayListener {
    void onSuccess(BaseResp resp);
}
