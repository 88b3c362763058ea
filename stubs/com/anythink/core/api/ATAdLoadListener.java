package com.anythink.core.api;

/**
 * Stand-in for the AnyThink SDK's load listener that a network adapter reports its load results to
 * (banner, interstitial and rewarded video adapters): ad data ready, ad cached, or a load error.
 */
public interface ATAdLoadListener {

    void onAdDataLoaded();

    void onAdCacheLoaded();

    void onAdLoadError(String errorCode, String errorMsg);
}
