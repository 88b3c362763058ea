/*
 * Callbacks across a full-screen video ad's life: load, show, click, skip, completion and close,
 * plus errors that carry a code and message.
 */
package com.valvivio.gsdk.ad;

public interface IFullScreenVideoAdListener {
    void onAdClick(FullScreenVideoAd ad);

    void onAdClose(FullScreenVideoAd ad);

    void onAdComplete(FullScreenVideoAd ad);

    void onAdLoaded(FullScreenVideoAd ad);

    void onAdShow(FullScreenVideoAd ad);

    void onAdSkip(FullScreenVideoAd ad);

    void onError(FullScreenVideoAd ad, int errorCode, String message);
}
