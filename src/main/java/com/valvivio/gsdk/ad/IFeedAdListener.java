/*
 * Callbacks for a feed ad: loaded, failed with a code and message, or shown.
 */
package com.valvivio.gsdk.ad;

public interface IFeedAdListener {
    void onAdLoaded(FeedAd ad);

    void onError(FeedAd ad, int errorCode, String message);

    void onAdShow(FeedAd ad);
}
