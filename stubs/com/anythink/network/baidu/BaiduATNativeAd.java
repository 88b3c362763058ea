package com.anythink.network.baidu;

import android.content.Context;

import com.anythink.nativead.adapter.api.NativeAd;
import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * Stand-in for the AnyThink Baidu network adapter's self-rendered feed ad: it wraps one Baidu feed
 * ad.
 */
public class BaiduATNativeAd extends NativeAd {

    final NativeResponse nativeResponse;

    public BaiduATNativeAd(Context context, NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }
}
