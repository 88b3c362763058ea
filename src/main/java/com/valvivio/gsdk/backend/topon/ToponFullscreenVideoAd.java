/*
 * Adapts a TopOn interstitial object to the SDK's FullScreenVideoAd contract. loadAd builds a
 * fresh a_2 for adId and registers this instance as its c_2 callback, and showAd passes it the
 * AdManager activity. The c_2 callbacks forward each event to the shared listener and send reports
 * through BasicAPI. Load outcomes go to reportApplyResult, whose reply sets server_eid, and every
 * later finish report carries whatever server_eid holds at that moment. mVideoClick and
 * mVideoError build up state over one load and decide what the close report sends.
 */
package com.valvivio.gsdk.backend.topon;

import android.util.Log;

import com.valvivio.gsdk.ChannelReporter;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.AdModule;
import com.valvivio.gsdk.ad.FullScreenVideoAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import d.c.d.b.b_2;
import d.c.d.b.p;
import d.c.e.b.a_2;
import d.c.e.b.c_2;

import org.json.JSONException;
import org.json.JSONObject;

public class ToponFullscreenVideoAd extends FullScreenVideoAd implements c_2 {

    /**
     * Owned by this wrapper. It is replaced on every loadAd and cleared by releaseAd.
     */
    private a_2 mInterstitialAd;
    /**
     * Epoch seconds of the last onInterstitialAdVideoStart. loadAd does not reset it, and the
     * close report subtracts it from the close time.
     */
    private long mVideoStartTime = 0;
    /**
     * Set by a click callback and sent as 1 or 0 in the close report.
     */
    private boolean mVideoClick = false;
    /**
     * Set by a load or playback failure. While it is true, a close sends no normal finish report.
     */
    private boolean mVideoError = false;

    /**
     * Epoch seconds of the last b() call in loadAd, passed to both apply reports. It keeps its
     * earlier value when loadAd takes the branch where a() is true.
     */
    private long applyTime = 0;

    /**
     * Filled from the server_eid field of a reportApplyResult reply, or "" when the field is
     * absent. loadAd does not clear it, so a new load reports the previous id until a reply
     * arrives.
     */
    private String server_eid = "";

    @Override
    public void loadAd() {
        // Every loadAd call replaces the ad object and registers this as its callback again; the
        // click and error of an earlier load do not carry over.
        mVideoClick = false;
        mVideoError = false;
        mInterstitialAd = new a_2(AdManager.getInstance().getActivity(), adId);
        mInterstitialAd.a(this);


        // When a() returns false, b() is called and applyTime is stamped. Otherwise the listener
        // gets onAdLoaded at once, and no apply report is sent for this load.
        if(mInterstitialAd.a()==false){
            mInterstitialAd.b();
            applyTime=System.currentTimeMillis()/1000;
        }else{
            if(listener!=null){
                listener.onAdLoaded(this);
            }else{
                Log.e("LWSDK", "TopOn全屏视频listener为空");
            }
        }
        Log.i("LWSDK", "全屏广告加载开始: "+adId+" "+loc+" "+mInterstitialAd.a());
    }

    @Override
    public void showAd() {
        // When a() returns false, this does nothing and tells the listener nothing.
        if (mInterstitialAd.a()) {
            mInterstitialAd.a(AdManager.getInstance().getActivity());
        }
    }

    @Override
    public void releaseAd() {
        // Only drops the reference held here, with no call made on the ad object.
        mInterstitialAd = null;
    }

    @Override
    public void onInterstitialAdClicked(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn全屏视频点击, Loc: " + this.loc);
        if(listener!=null){
            listener.onAdClick(this);
        }else{
            Log.e("LWSDK", "TopOn全屏视频listener为空");
        }
        // Set after the listener call, so the flag is true even if the listener throws later. It
        // holds until the next loadAd.
        mVideoClick = true;
    }

    @Override
    public void onInterstitialAdClose(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn全屏视频关闭, Loc: " + this.loc);
        if(listener!=null){
            listener.onAdClose(this);
        }else{
            Log.e("LWSDK", "TopOn全屏视频listener为空");
        }

        // A failure since the last loadAd skips the report, but the listener above has still been
        // told of the close.
        if (!mVideoError) {
            // Whole seconds since the last video start. For example, a start at 1000 s and a close
            // at 1030 s gives 30, which is sent as both time arguments below.
            final long duration = System.currentTimeMillis() / 1000 - mVideoStartTime;

            JSONObject ext = new JSONObject();

            // Both values come from the close callback's atAdInfo. If a put throws, ext is sent
            // with whatever was added before it.
            try {
                ext.put("real_ad_id", atAdInfo.b());
                ext.put("topon_network_firm_id", atAdInfo.a());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Called once for each reported close, before the finish report goes out.
            ChannelReporter.onWatchAppAd();
            // A failed report is ignored, and success is only logged.
            BasicAPI.reportFinishAdVideo(loc,
                    "top_on",
                    adId,
                    "video",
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

        Log.e("LWSDK", "TopOn全屏视频加载失败, code:"+adError.a()+" desc: "+adError.b());
        adError.e();
        // Until the next loadAd, a close on this instance sends no finish report.
        mVideoError = true;
        if(listener!=null){
            // A code string that is not an integer, such as "abc", prints the stack trace and
            // leaves code at -1 for onError.
            int code = -1;
            try {
                code = Integer.parseInt(adError.a());
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
            listener.onError(this, code, adError.b());
        }else{
            Log.e("LWSDK", "TopOn全屏视频listener为空");
        }

        //对相同的错误reason频繁上报进行去重
        if(AdModule.getInstance().fullScreenAdErrorList != null && AdModule.getInstance().fullScreenAdErrorList.get(adError.a())!=null && AdModule.getInstance().fullScreenAdErrorList.get(adError.a())){
            return;
        }else{
            if(AdModule.getInstance().fullScreenAdErrorList != null) {
                AdModule.getInstance().fullScreenAdErrorList.put(adError.a(), true);
            }
        }

        JSONObject ext = new JSONObject();
        try {
            ext.put("error_code", adError.a());
            ext.put("error_msg", adError.b());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends result 0 with the stamp from loadAd. Only if this call succeeds is server_eid
        // taken from the reply and a finish report sent with status 1000, zero durations and the
        // same ext. A failed apply call sends nothing further.
        BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "video", 0, applyTime, ext, new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse r) {
                if(r.data!=null) {
                    server_eid = r.data.optString("server_eid", "");
                }
                Log.i("LWSDK","server_eid:"+server_eid);
                BasicAPI.reportFinishAdVideo(loc, "top_on", ToponFullscreenVideoAd.this.adId, "video", 1000, 0, 0, server_eid, ext, new IAPICallListener() {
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
        // Result 1 with an empty ext. server_eid is set only when the reply arrives, so the
        // listener below can hear of the load before that.
        BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "video", 1, applyTime, object, new IAPICallListener() {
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

        Log.i("LWSDK", "TopOn全屏视频加载完成");
        if(listener!=null){
            listener.onAdLoaded(this);
        }else{
            Log.e("LWSDK", "TopOn全屏视频listener为空");
        }
    }

    @Override
    public void onInterstitialAdShow(b_2 atAdInfo) {

    }

    @Override
    public void onInterstitialAdVideoEnd(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn全屏视频播放完成, Loc: " + this.loc);
        if(listener!=null){
            listener.onAdComplete(this);
        }else{
            Log.e("LWSDK", "TopOn全屏视频listener为空");
        }
    }

    @Override
    public void onInterstitialAdVideoError(p adError) {
        Log.e("LWSDK", "TopOn全屏视频播放失败, Loc: " + this.loc+" error: "+adError.b());
        adError.e();
        // Blocks the normal report at close, because this path sends its own finish report below.
        mVideoError = true;
        if(listener!=null){
            int code = -1;
            try {
                code = Integer.parseInt(adError.a());
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
            listener.onError(this, code, adError.b());
        }else{
            Log.e("LWSDK", "TopOn全屏视频listener为空");
        }


        JSONObject object = new JSONObject();
        try {
            object.put("error_code", adError.a());
            object.put("error_msg", adError.b());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Status 1000 with zero durations and the server_eid held now. Unlike a load failure, this
        // path has no de-duplication by code and no apply report.
        BasicAPI.reportFinishAdVideo(this.loc,
                "top_on",
                adId,
                "video",
                1000,
                0,
                0,
                this.server_eid,
                object,
                new IAPICallListener() {
                    @Override
                    public void onSuccess(APIResponse r) {
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
    }

    @Override
    public void onInterstitialAdVideoStart(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn全屏视频展示, Loc: " + this.loc);
        // Seconds resolution, read later by the close report.
        mVideoStartTime = System.currentTimeMillis() / 1000;
        if(listener!=null){
            listener.onAdShow(this);
        }else{
            Log.e("LWSDK", "TopOn全屏视频listener为空");
        }
    }

}
