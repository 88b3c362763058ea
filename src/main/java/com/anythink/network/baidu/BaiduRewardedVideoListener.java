/*
 * Maps Baidu rewarded-video callbacks onto the adapter's listeners. Loading is reported through
 * two signals: onAdLoaded maps to data loaded and onVideoDownloadSuccess maps to cache loaded. A
 * failure reports a load error with an empty code. Playback events go to the impression listener
 * as start, click, end, reward and close. Skip and download-failure callbacks are ignored, and any
 * forward is dropped when its listener is null.
 */
package com.anythink.network.baidu;

import com.baidu.mobads.sdk.api.RewardVideoAd;

final class BaiduRewardedVideoListener implements RewardVideoAd.RewardVideoAdListener {

    final BaiduATRewardedVideoAdapter adapter;

    BaiduRewardedVideoListener(BaiduATRewardedVideoAdapter baiduATRewardedVideoAdapter) {
        this.adapter = baiduATRewardedVideoAdapter;
    }

    @Override
    public final void onAdClick() {
        if (adapter.mImpressionListener != null) {
            adapter.mImpressionListener.onRewardedVideoAdPlayClicked();
        }
    }

    @Override
    public final void onAdClose(float v) {
        // The float argument is not used, so close is reported the same way whatever its value.
        if (adapter.mImpressionListener != null) {
            adapter.mImpressionListener.onRewardedVideoAdClosed();
        }
    }

    @Override
    public final void onAdFailed(String reason) {
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError("", reason);
        }
    }

    @Override
    public final void onAdLoaded() {
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdDataLoaded();
        }
    }

    @Override
    public final void onAdShow() {
        if (adapter.mImpressionListener != null) {
            adapter.mImpressionListener.onRewardedVideoAdPlayStart();
        }
    }

    @Override
    public final void onAdSkip(float v) {

    }

    @Override
    public final void onRewardVerify(boolean rewarded) {
        // A reward is passed on only when the SDK verifies it; when verification returns false, no
        // callback is made.
        if (adapter.mImpressionListener != null && rewarded) {
            adapter.mImpressionListener.onReward();
        }
    }

    @Override
    public final void onVideoDownloadFailed() {

    }

    @Override
    public final void onVideoDownloadSuccess() {
        // Cache-loaded comes only from the finished video download, not from onAdLoaded, so a
        // failed download never reports it from this listener.
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdCacheLoaded();
        }
    }

    @Override
    public final void playCompletion() {
        if (adapter.mImpressionListener != null) {
            adapter.mImpressionListener.onRewardedVideoAdPlayEnd();
        }
    }
}
