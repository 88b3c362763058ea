/*
 * Callbacks for a splash ad: loaded, shown, clicked, closed, or failed with a code and message.
 */
package com.valvivio.gsdk.ad;

public interface ISplashAdListener {
    void onAdClick(SplashAd ad);

    void onAdClose(SplashAd ad);

    void onAdLoaded(SplashAd ad);

    void onAdShow(SplashAd ad);

    void onError(SplashAd ad, int errorCode, String message);
}
