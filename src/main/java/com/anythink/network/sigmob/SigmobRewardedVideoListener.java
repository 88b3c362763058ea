/*
 * Forwards Sigmob rewarded video events to the adapter's listeners only when the event's placement
 * id equals adapter.placementId, checked with TextUtils.equals, so two nulls also match. Load
 * outcomes go to mLoadListener; click, play and close events go to mImpressionListener. Each
 * forward is skipped when its listener is null, and preload callbacks do nothing.
 */
package com.anythink.network.sigmob;

import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

final class SigmobRewardedVideoListener implements WindRewardedVideoAdListener {

    final SigmobATRewardedVideoAdapter adapter;

    SigmobRewardedVideoListener(SigmobATRewardedVideoAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onVideoAdClicked(String placementId) {
        if (TextUtils.equals(placementId, adapter.placementId) && adapter.mImpressionListener != null) {
            adapter.mImpressionListener.onRewardedVideoAdClicked();
        }
    }

    @Override
    public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
        if (TextUtils.equals(placementId, adapter.placementId) && adapter.mImpressionListener != null) {
            // Reward is granted only when the reward info reports completion, and it is sent
            // before the close callback, so the listener sees the reward first; a close without
            // completion reports only the close.
            if (windRewardInfo.isComplete()) {
                adapter.mImpressionListener.onReward();
            }
            adapter.mImpressionListener.onRewardedVideoAdClosed();
        }
    }

    @Override
    public void onVideoAdLoadError(WindAdError error, String placementId) {
        if (TextUtils.equals(placementId, adapter.placementId) && adapter.mLoadListener != null) {
            // The numeric code becomes a string by concatenation, so code 500 is passed as "500";
            // the error's toString is the message.
            adapter.mLoadListener.onRewardedVideoAdLoadError(error.getErrorCode() + "", error.toString());
        }
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        if (TextUtils.equals(placementId, adapter.placementId) && adapter.mLoadListener != null) {
            adapter.mLoadListener.onRewardedVideoAdLoaded();
        }
    }

    @Override
    public void onVideoAdPlayEnd(String placementId) {
        if (TextUtils.equals(placementId, adapter.placementId) && adapter.mImpressionListener != null) {
            adapter.mImpressionListener.onRewardedVideoAdPlayEnd();
        }
    }

    @Override
    public void onVideoAdPlayError(WindAdError error, String placementId) {
        if (TextUtils.equals(placementId, adapter.placementId) && adapter.mImpressionListener != null) {
            // Play failures use the same code-to-string conversion as load errors.
            adapter.mImpressionListener.onRewardedVideoAdPlayFailed(error.getErrorCode() + "", error.toString());
        }
    }

    @Override
    public void onVideoAdPlayStart(String placementId) {
        if (TextUtils.equals(placementId, adapter.placementId) && adapter.mImpressionListener != null) {
            adapter.mImpressionListener.onRewardedVideoAdPlayStart();
        }
    }

    /**
     * Preload results raise no callback; only onVideoAdLoadSuccess and onVideoAdLoadError report
     * load outcomes.
     */
    @Override
    public void onVideoAdPreLoadFail(String placementId) {
    }

    @Override
    public void onVideoAdPreLoadSuccess(String placementId) {
    }
}
