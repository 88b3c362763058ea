package com.anythink.core.api;

/**
 * Stand-in for the AnyThink SDK's rewarded video event listener that a rewarded video adapter
 * (one reporting its loads to {@link ATAdLoadListener}) reports playback events to.
 */
public interface ATRewardedVideoEventListener {

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

    void onReward();
}
