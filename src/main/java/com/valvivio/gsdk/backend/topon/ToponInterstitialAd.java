/*
 * Wraps a TopOn interstitial object behind the InteractionAd contract and sends "interstitial" as
 * the ad type in every report. loadAd ignores its width and height, builds a fresh a_2 for adId
 * and registers this as its c_2 callback. The callbacks forward events to the listener and report
 * through BasicAPI, with server_eid taken from apply replies and sent with later finish reports.
 * The show time and onAdShow come from onInterstitialAdShow, the three video callbacks are empty,
 * and every load failure is reported without the module-wide de-duplication map.
 */
package com.valvivio.gsdk.backend.topon;

import android.util.Log;

import com.valvivio.gsdk.ChannelReporter;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.InteractionAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import d.c.d.b.b_2;
import d.c.d.b.p;
import d.c.e.b.a_2;
import d.c.e.b.c_2;

import org.json.JSONException;
import org.json.JSONObject;

public class ToponInterstitialAd extends InteractionAd implements c_2 {

    /**
     * Replaced on each loadAd and set to null by releaseAd.
     */
    private a_2 mInterstitialAd;
    /**
     * Epoch seconds of the last onInterstitialAdShow. loadAd does not reset it.
     */
    private long mVideoStartTime = 0;
    private boolean mVideoClick = false;
    private boolean mVideoError = false;

    /**
     * Epoch seconds of the last b() call in loadAd, used by both apply reports.
     */
    private long applyTime = 0;

    /**
     * Set from the server_eid field of an apply reply, or "" when that field is absent. It carries
     * over between loads.
     */
    private String server_eid = "";


    @Override
    public void loadAd(float width, float height) {
        // the click and error of an earlier load do not carry over
        mVideoClick = false;
        mVideoError = false;
        mInterstitialAd = new a_2(AdManager.getInstance().getActivity(), adId);
        mInterstitialAd.a(this);


        // When a() returns false, b() is called and applyTime is stamped. Otherwise the listener
        // is told the ad is loaded at once, and no apply report is made.
        if(mInterstitialAd.a()==false){
            mInterstitialAd.b();
            applyTime=System.currentTimeMillis()/1000;
        }else{
            if(listener!=null){
                listener.onAdLoaded(this);
            }else{
                Log.e("LWSDK", "TopOn插屏广告listener为空");
            }
        }
        Log.i("LWSDK", "插屏广告加载开始: "+adId+" "+loc+" "+mInterstitialAd.a());

    }

    @Override
    public void showAd() {
        // When a() returns false, this is a no-op with no listener call.
        if (mInterstitialAd.a()) {
            mInterstitialAd.a(AdManager.getInstance().getActivity());
        }
    }

    @Override
    public void releaseAd() {
        mInterstitialAd = null;
    }

    @Override
    public void onInterstitialAdClicked(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn插屏广告点击, Loc: " + this.loc);
        if(listener!=null){
            listener.onAdClick(this);
        }else{
            Log.e("LWSDK", "TopOn插屏广告listener为空");
        }
        // The flag holds until the next loadAd.
        mVideoClick = true;
    }

    @Override
    public void onInterstitialAdClose(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn插屏广告关闭, Loc: " + this.loc);
        if(listener!=null){
            listener.onAdClose(this);
        }else{
            Log.e("LWSDK", "TopOn插屏广告listener为空");
        }

        // A load failure sets mVideoError, so this instance sends no normal finish report until
        // the next loadAd.
        if (!mVideoError) {
            // Whole seconds since the last show callback. For example, a show at 500 s and a close
            // at 512 s sends 12 in both time arguments.
            final long duration = System.currentTimeMillis() / 1000 - mVideoStartTime;

            JSONObject ext = new JSONObject();

            try {
                ext.put("real_ad_id", atAdInfo.b());
                ext.put("topon_network_firm_id", atAdInfo.a());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs once for each close that passes the error check.
            ChannelReporter.onWatchAppAd();
            BasicAPI.reportFinishAdVideo(loc,
                    "top_on",
                    adId,
                    "interstitial",
                    mVideoClick ? 1 : 0,
                    duration,
                    duration,
                    server_eid,
                    ext, new IAPICallListener() {
                        @Override
                        public void onSuccess(APIResponse r) {
                            Log.i("LWSDK","广告结果上报成功");
                        }

                        @Override
                        public void onFail(int code, String msg) {
                        }
                    });

        }
    }

    @Override
    public void onInterstitialAdLoadFail(p adError) {

        // errors whose code contains 2005 are ignored
        if(adError.a().contains("2005"))return;

        Log.e("LWSDK", "TopOn插屏广告加载失败, code:"+adError.a()+" desc: "+adError.b());
        adError.e();

        // Only this path sets the flag in this class, because onInterstitialAdVideoError is empty.
        mVideoError = true;
        if(listener!=null){
            // Stays -1 when the code string does not parse as an int.
            int code = -1;
            try {
                code = Integer.parseInt(adError.a());
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
            listener.onError(this, code, adError.b());
        }else{
            Log.e("LWSDK", "TopOn插屏广告listener为空");
        }

        JSONObject ext = new JSONObject();
        try {
            ext.put("error_code", adError.a());
            ext.put("error_msg", adError.b());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every failure that passes the 2005 check reaches this report. Only a successful reply
        // updates server_eid and triggers the status-1000 finish report with zero durations.
        BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "interstitial", 0, applyTime, ext, new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse r) {
                if(r.data!=null) {
                    server_eid = r.data.optString("server_eid", "");
                }
                Log.i("LWSDK","server_eid:"+server_eid);
                BasicAPI.reportFinishAdVideo(loc, "top_on", ToponInterstitialAd.this.adId, "interstitial", 1000, 0, 0, server_eid, ext, new IAPICallListener() {
                    @Override
                    public void onSuccess(APIResponse response) {

                    }

                    @Override
                    public void onFail(int i, String s) {

                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    @Override
    public void onInterstitialAdLoaded() {

        JSONObject object = new JSONObject();
        // Result 1 with an empty ext. The listener below is called without waiting for the reply.
        BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "interstitial", 1, applyTime, object, new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse r) {

                if(r.data!=null) {
                    server_eid = r.data.optString("server_eid", "");
                }
                Log.i("LWSDK","全屏广告server_eid:"+server_eid);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });

        Log.i("LWSDK", "TopOn插屏广告加载完成");
        if(listener!=null){
            listener.onAdLoaded(this);
        }else{
            Log.e("LWSDK", "TopOn插屏广告listener为空");
        }
    }

    @Override
    public void onInterstitialAdShow(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn插屏广告展示, Loc: " + this.loc);
        // Marks the start of the duration measured at close.
        mVideoStartTime = System.currentTimeMillis() / 1000;
        if(listener!=null){
            listener.onAdShow(this);
        }else{
            Log.e("LWSDK", "TopOn插屏广告listener为空");
        }
    }

    @Override
    public void onInterstitialAdVideoEnd(b_2 atAdInfo) {
    }

    @Override
    public void onInterstitialAdVideoError(p adError) {
    }

    @Override
    public void onInterstitialAdVideoStart(b_2 atAdInfo) {

    }

}
