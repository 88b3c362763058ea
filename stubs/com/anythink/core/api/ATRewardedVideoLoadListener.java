package com.anythink.core.api;

/**
 * Stand-in for the AnyThink SDK's older rewarded video load listener (the one the Sigmob adapter
 * reports to): the video loaded, or a load error.
 */
public interface ATRewardedVideoLoadListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdLoadError(String errorCode, String errorMsg);
}
