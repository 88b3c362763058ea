package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu Mobads SDK's interstitial ad (not served in any registry here); it is only
 * passed to {@link InterstitialAdListener#onAdClick}.
 */
public class InterstitialAd {

}
