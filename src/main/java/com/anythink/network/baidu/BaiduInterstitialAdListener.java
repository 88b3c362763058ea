/*
 * Maps Baidu interstitial callbacks onto the adapter's listeners. Present, click and dismiss go to
 * the interstitial event listener as show, click and close, while ready and failure go to the load
 * listener as cache-loaded and load error. Each forward is dropped when its listener field is null
 * as the callback arrives.
 */
package com.anythink.network.baidu;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;

final class BaiduInterstitialAdListener implements InterstitialAdListener {

    final BaiduATInterstitialAdapter adapter;

    BaiduInterstitialAdListener(BaiduATInterstitialAdapter baiduATInterstitialAdapter) {
        this.adapter = baiduATInterstitialAdapter;
    }

    @Override
    public final void onAdClick(InterstitialAd interstitialAd) {
        if (adapter.interstitialEventListener != null) {
            adapter.interstitialEventListener.onInterstitialAdClicked();
        }
    }

    @Override
    public final void onAdDismissed() {
        if (adapter.interstitialEventListener != null) {
            adapter.interstitialEventListener.onInterstitialAdClose();
        }
    }

    @Override
    public final void onAdFailed(String reason) {
        // The failure callback carries only a reason, so the error code is empty.
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError("", reason);
        }
    }

    @Override
    public final void onAdPresent() {
        if (adapter.interstitialEventListener != null) {
            adapter.interstitialEventListener.onInterstitialAdShow();
        }
    }

    @Override
    public final void onAdReady() {
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdCacheLoaded();
        }
    }
}
