package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

/**
 * Stand-in for the Sigmob SDK's rewarded video listener (not served in any registry here); the SDK
 * shares one listener between placements, so every event names its placement id.
 */
public interface WindRewardedVideoAdListener {

    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdLoadError(WindAdError error, String placementId);

    void onVideoAdPreLoadSuccess(String placementId);

    void onVideoAdPreLoadFail(String placementId);

    void onVideoAdPlayStart(String placementId);

    void onVideoAdPlayEnd(String placementId);

    void onVideoAdPlayError(WindAdError error, String placementId);

    void onVideoAdClicked(String placementId);

    void onVideoAdClosed(WindRewardInfo rewardInfo, String placementId);
}
