package com.tencent.klevin.ads.ad;

/**
 * Stand-in for the Klevin SDK's reward video request (not served in any registry here), made by its
 * {@link Builder}.
 */
public class RewardAdRequest {
    final long posId;
    final int adCount;
    final int rewardTrigger;
    final int rewardTime;
    final boolean autoMute;

    private RewardAdRequest(Builder builder) {
        posId = builder.posId;
        adCount = builder.adCount;
        rewardTrigger = builder.rewardTrigger;
        rewardTime = builder.rewardTime;
        autoMute = builder.autoMute;
    }

    public static class Builder {
        private long posId;
        private int adCount;
        private int rewardTrigger;
        private int rewardTime;
        private boolean autoMute;

        public Builder setPosId(long id) {
            posId = id;
            return this;
        }

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        /** Seconds of playback after which the reward is granted. */
        public Builder setRewardTrigger(int seconds) {
            rewardTrigger = seconds;
            return this;
        }

        /** Seconds the video runs for the reward. */
        public Builder setRewardTime(int seconds) {
            rewardTime = seconds;
            return this;
        }

        public Builder autoMute(boolean mute) {
            autoMute = mute;
            return this;
        }

        public RewardAdRequest build() {
            return new RewardAdRequest(this);
        }
    }
}
