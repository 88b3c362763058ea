/*
 * Adapts the OneWay splash SDK to a splash mediation adapter base and acts as its own
 * OWSplashAdListener. loadCustomNetworkAd only records the placement id, or reports code "2001" to
 * mLoadListener when none is given. The OWSplashAd is created only when show runs, on the UI
 * thread inside the given container. Show, click and finish callbacks go to mImpressionListener,
 * and SDK errors go to mLoadListener.
 */
package com.valvivio.gsdk.backend.topon;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import d.c.g.c.a.a_2;

import java.util.Map;

import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OneWaySplashAdapter extends a_2 implements OWSplashAdListener {

    private OWSplashAd splashAd;
    private String placementId;
    @Override
    public void destory() {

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
        return false;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        if ( serverExtra.containsKey("placementId") ) {
            // Only the id is kept; no SDK request is made at load time, since show builds the ad
            // from placementId.
            placementId = serverExtra.get("placementId").toString();
        } else {
            if ( mLoadListener != null ) {
                mLoadListener.a("2001","OneWay placementId 为空");
            }
        }
    }

    @Override
    public void onAdClick() {
        if ( mImpressionListener != null ) {
            mImpressionListener.onSplashAdClicked();
        }
    }

    @Override
    public void onAdError(OnewaySdkError onewaySdkError, String message) {
        if ( mLoadListener != null ) {
            // The code is the enum's ordinal as text, and the message is "Error: " followed by the
            // enum's name and then the SDK message.
            mLoadListener.a(""+onewaySdkError.ordinal(), "Error: "+onewaySdkError.toString()+message);
        }
    }

    @Override
    public void onAdFinish() {
        if ( mImpressionListener != null ) {
            mImpressionListener.b();
        }
    }

    @Override
    public void onAdShow() {
        if ( mImpressionListener != null ) {
            mImpressionListener.a();
        }
    }

    /**
     * The splash is built and shown on the UI thread, as it adds views to container.
     */
    @Override
    public void show(Activity activity, ViewGroup container) {
        activity.runOnUiThread(() -> {
            // A new OWSplashAd is made on each show from the placementId set by the earlier load.
            splashAd = new OWSplashAd(placementId);
            splashAd.show(activity, container, this);
        });
    }
}
