package com.anythink.nativead.adapter.api;

/**
 * Stand-in for the AnyThink SDK's load listener of a native adapter (Baidu, GDT): the wrapped ads
 * of one load, or a load error.
 */
public interface NativeAdLoadListener {

    void onNativeAdsLoaded(NativeAd[] nativeAds);

    void onAdLoadError(String errorCode, String errorMsg);
}
