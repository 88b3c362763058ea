package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu Mobads SDK's rewarded video ad (not served in any registry here); only its
 * nested listener is used.
 */
public class RewardVideoAd {

    /**
     * Load stages (data, then the video file) and playback events of one rewarded video.
     */
    public interface RewardVideoAdListener {

        void onAdLoaded();

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void onAdSkip(float playProgress);

        void onRewardVerify(boolean rewarded);

        void playCompletion();

        void onAdClose(float playProgress);
    }
}
