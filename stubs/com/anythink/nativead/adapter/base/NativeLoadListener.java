package com.anythink.nativead.adapter.base;

/**
 * Stand-in for the AnyThink SDK's older native load listener (Sigmob, Toutiao adapters): the wrapped
 * ads of one load, or a load error.
 */
public interface NativeLoadListener {

    void onNativeAdLoaded(NativeAd[] nativeAds);

    void onNativeAdLoadError(String errorCode, String errorMsg);
}
