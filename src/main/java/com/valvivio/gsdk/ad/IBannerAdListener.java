/*
 * Callbacks for a banner ad: loaded, failed with a code and message, or closed.
 */
package com.valvivio.gsdk.ad;

public interface IBannerAdListener {
    void onAdLoaded(BannerAd ad);

    void onError(BannerAd ad, int errorCode, String message);

    void onAdClose(BannerAd ad);
}
