/*
 * Callbacks for a reward video ad. Besides load, show, click, completion, close and errors,
 * onAdVerify reports with a flag whether the reward was confirmed.
 */
package com.valvivio.gsdk.ad;

public interface IRewardVideoAdListener {
    void onAdClick(RewardVideoAd ad);

    void onAdClose(RewardVideoAd ad);

    void onAdComplete(RewardVideoAd ad);

    void onAdLoaded(RewardVideoAd ad);

    void onAdShow(RewardVideoAd ad);

    void onAdVerify(RewardVideoAd ad, boolean success);

    void onError(RewardVideoAd ad, int errorCode, String message);
}
