/*
 * Adapts the Klevin reward video SDK to a mediation adapter base. loadCustomNetworkAd reads the
 * placement and reward settings from serverExtra, builds a RewardAdRequest and loads it, and the
 * load listener stores the RewardAd and sets loadComplete. show then attaches a fresh
 * RewardAdListener and plays the ad, passing show, reward, completion, click, error and close
 * callbacks to mImpressionListener. The reward and close callbacks share isReward, so a close
 * without a reward is reported differently.
 */
package com.valvivio.gsdk.backend.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;

import d.c.f.c.a.a_2;

import java.util.Map;

public class KleinRewardVideoAdapter extends a_2 {

    /**
     * Set true by the load callback and returned by isAdReady; show also needs a stored mRewardAd.
     */
    private boolean loadComplete;
    private String placementId;
    private RewardAd mRewardAd;
    /**
     * Cleared at the start of each show and set by onReward; onAdClosed reads it to choose what to
     * report.
     */
    private boolean isReward;
    private int ad_count;
    private int ad_reward_trigger;
    private int ad_reward_duration;
    private boolean ad_reward_automute;
    /**
     * Defaults used when serverExtra lacks the matching key: one ad, reward trigger 5, reward
     * duration 10, and no auto-mute.
     */
    public KleinRewardVideoAdapter() {
        loadComplete = false;
        isReward = false;
        ad_count = 1;
        ad_reward_trigger = 5;
        ad_reward_duration = 10;
        ad_reward_automute = false;
    }
    @Override
    public void destory() {

    }

    @Override
    public String getNetworkName() {
        return "Klein";
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return null;
    }

    @Override
    public boolean isAdReady() {
        return loadComplete;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Without a placementId the load fails at once through mLoadListener with code "2001", and
        // no request is made.
        if ( serverExtra.containsKey("placementId") ) {
            placementId = serverExtra.get("placementId").toString();
            // The placement id must parse as a long for the numeric position id; non-numeric text
            // makes Long.parseLong throw NumberFormatException before any request.
            long posId=Long.parseLong(placementId);
            if ( serverExtra.containsKey("ad_count") ) {
                // Each setting is read through toString, so the number 3 or the string "3" both
                // parse to 3; a missing key keeps the default.
                ad_count = Integer.parseInt(serverExtra.get("ad_count").toString());
            }
            if ( serverExtra.containsKey("ad_reward_trigger") ) {
                ad_reward_trigger = Integer.parseInt(serverExtra.get("ad_reward_trigger").toString());
            }
            if ( serverExtra.containsKey("ad_reward_duration") ) {
                ad_reward_duration = Integer.parseInt(serverExtra.get("ad_reward_duration").toString());
                Log.i("LWSDK", "ad_reward_duration:"+ad_reward_duration);
            }
            if ( serverExtra.containsKey("ad_reward_automute") ) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; other text,
                // such as "1", gives false.
                ad_reward_automute = Boolean.parseBoolean(serverExtra.get("ad_reward_automute").toString());
            }


            // With no server settings the request carries trigger 5, reward time 10 and ad count
            // 1.
            RewardAdRequest.Builder reqBuilder = new RewardAdRequest.Builder();
            reqBuilder.autoMute(ad_reward_automute)
                    .setRewardTime(ad_reward_duration)
                    .setRewardTrigger(ad_reward_trigger)//设置播放奖励视频时的奖励触发时间
                    .setPosId(posId)
                    .setAdCount(ad_count);

            RewardAd.RewardAdLoadListener adLoadListener = new RewardAd.RewardAdLoadListener() {
                @Override
                public void onAdLoaded(RewardAd rewardAd) {
                    // The ad is stored before the load listener is called, so a show started from
                    // that call finds both loadComplete and mRewardAd set.
                    loadComplete = true;
                    mRewardAd = rewardAd;
                    if ( mLoadListener != null ) {
                        mLoadListener.a();
                    }
                }

                @Override
                public void onVideoPrepared(RewardAd rewardAd) {

                }

                @Override
                public void onAdLoadError(int code, String msg) {
                    if ( mLoadListener != null ) {
                        mLoadListener.a(""+code, msg);
                    }
                }
            };
            RewardAd.load(reqBuilder.build(), adLoadListener);

        } else {
            if ( mLoadListener != null ) {
                mLoadListener.a("2001","OneWay placementId 为空");
            }
        }
    }

    @Override
    public void show(Activity activity) {
        // Does nothing, and reports nothing, unless a load has succeeded and an ad is stored.
        if ( isAdReady() && mRewardAd != null ) {

            // The show listener is attached here, not at load time, so it belongs to this showing
            // only, and so does the reward.
            isReward = false;
            mRewardAd.setListener(new RewardAd.RewardAdListener() {
                // 广告拉去成功，进行展示
                @Override
                public void onAdShow() {
                    if ( mImpressionListener != null ) {
                        mImpressionListener.b();
                    }
                }

                @Override
                public void onReward() {
                    isReward = true;
                    if ( mImpressionListener != null ) {
                        mImpressionListener.onReward();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if ( mImpressionListener != null ) {
                        mImpressionListener.a();
                    }
                }

                // 广告被关闭的回调
                @Override
                public void onAdClosed() {
                    // A close after onReward calls d(); a close without it reports code "600001"
                    // with a message instead.
                    if ( isReward) {
                        if ( mImpressionListener != null ) {
                            mImpressionListener.d();
                        }
                    } else {
                        if ( mImpressionListener != null ) {
                            mImpressionListener.a("600001","激励视频提前结束");
                        }
                    }
                }

                @Override
                public void onAdSkip() {}

                @Override
                public void onAdError(int code, String msg) {
                    if ( mImpressionListener != null ) {
                        mImpressionListener.a(""+code, msg);
                    }
                }

                @Override
                public void onAdClick() {
                    if ( mImpressionListener != null ) {
                        mImpressionListener.c();
                    }
                }
            });

            mRewardAd.show();
        }
    }
}
