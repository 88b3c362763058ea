package com.anythink.network.baidu;

import android.content.Context;

import com.anythink.nativead.adapter.api.NativeAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.StyleParams;

/**
 * Stand-in for the AnyThink Baidu network adapter's express feed ad: it wraps one Baidu feed ad
 * with the style it is rendered in; a dislike goes to {@link NativeAd#notifyAdDislikeClick}.
 */
public class BaiduATNativeExpressAd extends NativeAd {

    final NativeResponse nativeResponse;

    final StyleParams styleParams;

    public BaiduATNativeExpressAd(Context context, NativeResponse nativeResponse, StyleParams styleParams) {
        this.nativeResponse = nativeResponse;
        this.styleParams = styleParams;
    }
}
