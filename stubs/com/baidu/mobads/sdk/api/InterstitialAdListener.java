package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu Mobads SDK's interstitial listener (not served in any registry here).
 */
public interface InterstitialAdListener {

    void onAdReady();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick(InterstitialAd interstitialAd);

    void onAdDismissed();
}
