/*
 * Adapts the OneWay reward video SDK to the same mediation adapter base, with the adapter itself
 * as the OWRewardedAdListener. loadCustomNetworkAd creates an OWRewardedAd for the placement on
 * the activity held in mActivityRef and starts its load; onAdReady sets loadComplete and calls
 * mLoadListener. show plays the ad only when the SDK reports it ready, and the show, click, finish
 * and close callbacks go to mImpressionListener. loadComplete decides whether an SDK error is sent
 * to the load or the impression listener.
 */
package com.valvivio.gsdk.backend.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import d.c.f.c.a.a_2;

import java.util.Map;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OneWayRewardVideoAdapter extends a_2 implements OWRewardedAdListener {
    private String placementId;
    private OWRewardedAd rewardedVideoAd;

    /**
     * False from the start of each load until onAdReady; onSdkError uses it to route errors.
     */
    private boolean loadComplete;

    public OneWayRewardVideoAdapter() {
        loadComplete = false;
    }

    @Override
    public void destory() {
        if ( rewardedVideoAd != null ) {
            rewardedVideoAd.destory();
        }
    }

    @Override
    public String getNetworkName() {
        return "OneWay";
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return OnewaySdk.getVersion();
    }

    @Override
    public boolean isAdReady() {
        // Readiness comes from the SDK ad itself, not from loadComplete, so it is false until a
        // load has created rewardedVideoAd.
        if ( rewardedVideoAd != null ) {
            return rewardedVideoAd.isReady();
        }
        return false;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        if ( serverExtra.containsKey("placementId") ) {
            placementId = serverExtra.get("placementId").toString();
            // Reset before the new load, so an SDK error raised during it goes to the load
            // listener even when an earlier ad had loaded.
            loadComplete = false;

            // The ad is built on the activity from mActivityRef rather than on the context
            // argument, and each load replaces any earlier OWRewardedAd.
            rewardedVideoAd = new OWRewardedAd(mActivityRef.get(), placementId, this);
            rewardedVideoAd.loadAd();
            Log.i("oneWay load", "load");
        } else {
            if ( mLoadListener != null ) {
                mLoadListener.a("2001","OneWay placementId 为空");
            }
        }
    }

    @Override
    public void onAdClick(String s) {
        if ( mImpressionListener != null ) {
            mImpressionListener.c();
        }
    }

    @Override
    public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
        // A COMPLETED close calls onReward and then d(); any other close type calls only d(), so
        // no reward is given.
        switch (onewayAdCloseType) {
            case COMPLETED:

                if ( mImpressionListener != null ) {
                    mImpressionListener.onReward();
                    mImpressionListener.d();
                }
                break;
            default:
                if ( mImpressionListener != null ) {
                    mImpressionListener.d();
                }
                break;
        }
    }

    @Override
    public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {
        // Only a COMPLETED finish is passed on, through a(); other finish types are dropped.
        switch (onewayAdCloseType) {
            case COMPLETED:
                if ( mImpressionListener != null ) {
                    mImpressionListener.a();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdReady() {
        loadComplete = true;
        if ( mLoadListener != null ) {
            mLoadListener.a();
        }
    }

    @Override
    public void onAdShow(String s) {
        if ( mImpressionListener != null ) {
            mImpressionListener.b();
        }
    }

    @Override
    public void onSdkError(OnewaySdkError onewaySdkError, String message) {
        // The error enum's ordinal becomes the code, so its third constant is sent as "2".
        if ( loadComplete ) {
            if ( mImpressionListener != null ) {
                mImpressionListener.a(""+onewaySdkError.ordinal(), message);
            }
        } else {
            if ( mLoadListener != null ) {
                mLoadListener.a(""+onewaySdkError.ordinal(), message);
            }
        }
    }

    @Override
    public void show(Activity activity) {
        // Does nothing, and reports no failure, if no ad was created or the SDK says it is not
        // ready.
        if ( rewardedVideoAd != null && rewardedVideoAd.isReady() ) {
            rewardedVideoAd.show(activity);
            Log.i("oneWay show", "show");
        }
    }
}
