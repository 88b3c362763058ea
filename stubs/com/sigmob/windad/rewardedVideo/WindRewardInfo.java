package com.sigmob.windad.rewardedVideo;

/**
 * Stand-in for the Sigmob SDK's close info of a rewarded video (not served in any registry here):
 * whether the video was watched to the end.
 */
public class WindRewardInfo {

    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
