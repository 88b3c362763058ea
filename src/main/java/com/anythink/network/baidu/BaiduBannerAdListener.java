/*
 * Relays Baidu banner view callbacks to the owning banner adapter's listeners. Click, close and
 * show events go to its banner event listener, while ready and failure go to its load listener.
 * Each forward is skipped when the target listener field is null at callback time, so such events
 * are dropped. On failure the ad view is first detached from the container and only then is the
 * error reported.
 */
package com.anythink.network.baidu;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;

import org.json.JSONObject;

/**
 * Baidu banner callback
 */

final class BaiduBannerAdListener implements AdViewListener {

    final BaiduATBannerAdapter adapter;

    BaiduBannerAdListener(BaiduATBannerAdapter baiduATBannerAdapter) {
        this.adapter = baiduATBannerAdapter;
    }

    @Override
    public final void onAdClick(JSONObject jsonObject) {
        if (adapter.bannerEventListener != null) {
            adapter.bannerEventListener.onBannerAdClicked();
        }

    }

    @Override
    public final void onAdClose(JSONObject jsonObject) {
        if (adapter.bannerEventListener != null) {
            adapter.bannerEventListener.onBannerAdClose();
        }
    }

    @Override
    public final void onAdFailed(String reason) {
        // The container is read from the adapter when the failure arrives, so a container cleared
        // earlier is left alone.
        if (adapter.bannerContainer != null) {
            adapter.bannerContainer.removeView(adapter.adView);
        }

        if (adapter.mLoadListener != null) {
            // The SDK supplies only a reason string here, so the error code is sent as an empty
            // string.
            adapter.mLoadListener.onAdLoadError("", reason);
        }
    }

    @Override
    public final void onAdReady(AdView adView) {
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdCacheLoaded();
        }
    }

    @Override
    public final void onAdShow(JSONObject jsonObject) {
        if (adapter.bannerEventListener != null) {
            adapter.bannerEventListener.onBannerAdShow();
        }
    }

    /**
     * Switch events are ignored and nothing is forwarded.
     */
    @Override
    public final void onAdSwitch() {

    }
}
