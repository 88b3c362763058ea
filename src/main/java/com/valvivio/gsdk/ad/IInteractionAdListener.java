/*
 * Callbacks for an interaction ad: loaded, shown, clicked, closed, or failed with a code and
 * message.
 */
package com.valvivio.gsdk.ad;

public interface IInteractionAdListener {
    void onAdClick(InteractionAd ad);

    void onAdClose(InteractionAd ad);

    void onAdLoaded(InteractionAd ad);

    void onAdShow(InteractionAd ad);

    void onError(InteractionAd ad, int errorCode, String message);
}
