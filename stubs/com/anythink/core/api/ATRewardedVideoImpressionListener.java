package com.anythink.core.api;

/**
 * Stand-in for the AnyThink SDK's older rewarded video impression listener (the one the Sigmob
 * adapter reports playback events to).
 */
public interface ATRewardedVideoImpressionListener {

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg);

    void onRewardedVideoAdClicked();

    void onRewardedVideoAdClosed();

    void onReward();
}
