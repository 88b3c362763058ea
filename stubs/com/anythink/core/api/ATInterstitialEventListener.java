package com.anythink.core.api;

/**
 * Stand-in for the AnyThink SDK's interstitial event listener that an interstitial adapter reports
 * display events to.
 */
public interface ATInterstitialEventListener {

    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();
}
