/*
 * Presents a native feed ad as a FeedAd. loadAd creates the native loader with this object as its
 * listener and passes the requested size in a local extras map. The load callbacks forward success
 * or failure to the FeedAd listener, and failures are also reported to the backend. On first use,
 * showAd builds an ATNativeAdView from the loaded ad, registers click, impression and close-button
 * handlers, renders the view with ToponFeedAdRender and attaches it to the shared express
 * container; later shows reuse that view. hideAd makes the view invisible and, when impression ids
 * are recorded and no load failed, sends an apply report and then a finish report with the watch
 * time and the click flag.
 */
package com.valvivio.gsdk.backend.topon;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.a_2;
import com.anythink.nativead.api.d_2;
import com.anythink.nativead.api.f_2;
import com.anythink.nativead.api.g;
import com.anythink.nativead.api.i;
import com.valvivio.gsdk.ChannelReporter;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.FeedAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import d.c.d.b.p;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToponFeedAd extends FeedAd implements g {
    /**
     * Epoch seconds at the latest showAd, from which hideAd derives the watch time.
     */
    private long mStartTime = 0;
    /**
     * Set by the click handler registered in showAd and cleared by each showAd.
     */
    boolean mClick = false;
    /**
     * Created by loadAd; showAd returns early while it is null.
     */
    private a_2 mNativeFeed;
    private boolean mError = false;
    /**
     * The view built on the first successful show. While it is non-null, later shows take the
     * reuse path.
     */
    private ATNativeAdView adView;
    /**
     * Filled by the impression handler. hideAd reports only once both ids differ from their start
     * values, and loadAd does not reset them.
     */
    String real_ad_id = "";
    int topon_network_firm_id = -1;
    /**
     * Cleared by hideAd and releaseAd, so a pending showAd runnable stops.
     */
    private boolean mShowingFeed = false;

    public ToponFeedAd(){
    }

    @Override
    public void hideAd() {
        mShowingFeed = false;
        // With no view, as before the first show or after releaseAd, nothing is hidden or
        // reported.
        if(adView != null) {
            adView.setVisibility(View.INVISIBLE);
            if(!mError && !real_ad_id.isEmpty() && topon_network_firm_id!=-1) {
                // Watch time in whole seconds. An ad shown at 500 and hidden at 530 gives 30,
                // which is used for both duration arguments.
                long diffTime = System.currentTimeMillis() / 1000 - mStartTime;
                JSONObject ext = new JSONObject();
                ChannelReporter.onWatchAppAd();
                try {
                    ext.put("real_ad_id", real_ad_id);
                    ext.put("topon_network_firm_id", topon_network_firm_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject params = new JSONObject();
                // The finish report is chained on the apply report's success and uses the
                // server_eid from its reply.
                BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "feed", 1, this.applyTime, params, new IAPICallListener() {
                    @Override
                    public void onFail(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(APIResponse resp) {
                        if(resp.data!=null){
                            server_eid = resp.data.optString("server_eid","");
                        }
                        Log.i("LWSDK", "server_eid:" + server_eid);
                        // mClick is read here, when the reply arrives, not when hideAd ran.
                        BasicAPI.reportFinishAdVideo(ToponFeedAd.this.loc, "top_on", ToponFeedAd.this.adId, "feed", mClick?1:0, diffTime, diffTime, server_eid, ext, new IAPICallListener() {
                            @Override
                            public void onFail(int code, String msg) {
                            }

                            @Override
                            public void onSuccess(APIResponse resp) {
                                Log.i("LWSDK", "广告结果上报成功");
                            }
                        });
                    }
                });
            }
        }
    }
    /**
     * Epoch seconds of the latest loadAd, sent with both success and failure apply reports.
     */
    private long applyTime = 0;
    /**
     * Overwritten by every apply-report reply that has data, both in hideAd and in the failure
     * path.
     */
    private String server_eid = "";

    @Override
    public void loadAd(float w, float h){
        this.applyTime = System.currentTimeMillis() / 1000;
        // Resetting mError lets hideAd report again after an earlier failed load.
        mError = false;
        // A new loader for adId replaces any previous one, with this object receiving its load
        // callbacks.
        this.mNativeFeed = new a_2(AdManager.getInstance().getActivity(),
                this.adId, this);
        Map<String, Object> localExtra = new HashMap<>();
        // The casts truncate, so 250.9 becomes 250. The extras are handed to the loader before c()
        // is called.
        localExtra.put("key_height", (int)h);
        localExtra.put("key_width", (int)w);
        localExtra.put("tt_image_height", 0);
        localExtra.put("gdtad_height", -2);
        this.mNativeFeed.a(localExtra);
        this.mNativeFeed.c();
        this.width = w;
        this.height = h;
    }

    @Override
    public void onNativeAdLoaded() {
        Log.i("LWSDK", "TopOn信息流加载完成");
        // Unlike the banner, this path does not move the apply time, so reports carry the second
        // from loadAd.
        if (this.listener != null) {
            this.listener.onAdLoaded(this);
        } else {
            Log.e("LWSDK", "TopOn信息流listener为空");
        }
    }

    @Override
    public void onNativeAdLoadFail(p adError) {
        // Failures with code 2005 are neither reported nor passed on
        if(adError.a().contains("2005")){
            return;
        }
        Log.e("LWSDK", "TopOn信息流加载失败"
                + ", code:" + adError.a() + " desc: " + adError.b());
        adError.e();
        // Until the next loadAd, hideAd sends no watch reports for this object.
        mError = true;
        if (this.listener != null) {
            int code = -1;
            // A code that is not a plain integer leaves -1 for the listener.
            try{code = Integer.parseInt(adError.a());}
            catch (NumberFormatException e){
                e.printStackTrace();
            }
            this.listener.onError(this, code, adError.b());
        } else {
            Log.e("LWSDK", "TopOn信息流listener为空");
        }

        JSONObject ext = new JSONObject();
        try {
            ext.put("error_code", adError.a());
            ext.put("error_msg", adError.b());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Result 0 marks the failure. The error fields go in the apply report and again as ext of
        // the finish report, which passes 1000 and zero durations.
        BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "feed", 0, this.applyTime, ext, new IAPICallListener() {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSuccess(APIResponse resp) {
                if(resp.data!=null){
                    server_eid = resp.data.optString("server_eid","");
                }
                Log.i("LWSDK", "server_eid:"+server_eid);
                BasicAPI.reportFinishAdVideo(ToponFeedAd.this.loc, "top_on", ToponFeedAd.this.adId, "feed", 1000, 0, 0, server_eid, ext, new IAPICallListener() {
                    @Override
                    public void onFail(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(APIResponse resp) {

                    }
                });
            }
        });
    }

    @Override
    public void releaseAd() {
        // Only the view is dropped, and mNativeFeed stays, so a later showAd takes the first-show
        // path and raises onAdShow again.
        if(adView == null) return;
        mShowingFeed = false;
        if(adView != null && adView.getParent() != null){
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    @Override
    public void showAd(float x, float y){
        // Showing needs a prior loadAd. It resets the click flag and starts the watch clock before
        // posting the UI work.
        if(mNativeFeed == null) return;
        mShowingFeed = true;
        mStartTime = System.currentTimeMillis()/1000;
        mClick = false;
        AdManager.getInstance().getActivity().runOnUiThread(
                () -> {
                    // A hideAd or releaseAd that ran before this runnable cancels the show.
                    if(!mShowingFeed) return;
                    // Reuse path: the view is attached again if its close button took it off, moved
                    // and made visible again, and onAdShow is not raised a second time.
                    if(adView != null){
                        // The re-added view uses the stored size truncated to whole pixels.
                        if (adView.getParent() == null) AdManager.getInstance().getExpressContainer().addView(adView, new FrameLayout.LayoutParams((int) this.width, (int) this.height));
                        adView.setVisibility(View.VISIBLE);
                        adView.setX(x);
                        adView.setY(y);
                    }else {
                        // If the loader has no ad ready, nothing is attached and onAdShow is not
                        // raised, although the clock has already started.
                        i nativeAd = this.mNativeFeed.a();
                        if (nativeAd != null) {
                            final ATNativeAdView anyThinkNativeAdView = new ATNativeAdView(AdManager.getInstance().getActivity());
                            nativeAd.a(new f_2() {
                                @Override
                                public void onAdClicked(ATNativeAdView view, d.c.d.b.b_2 aTAdInfo) {
                                    // The flag feeds the finish report that hideAd sends.
                                    mClick = true;
                                }

                                @Override
                                public void onAdImpressed(ATNativeAdView anyThinkNativeAdView, d.c.d.b.b_2 aTAdInfo) {
                                    // The impression fills the two ids that let hideAd send its
                                    // watch report.
                                    real_ad_id = aTAdInfo.b();
                                    topon_network_firm_id = aTAdInfo.a();
                                }

                                @Override
                                public void onAdVideoStart(ATNativeAdView anyThinkNativeAdView) {
                                }

                                @Override
                                public void onAdVideoEnd(ATNativeAdView anyThinkNativeAdView) {
                                }

                                @Override
                                public void onAdVideoProgress(ATNativeAdView anyThinkNativeAdView, int percent) {
                                }
                            });
                            nativeAd.a(new d_2() {
                                @Override
                                public void onAdCloseButtonClick(ATNativeAdView anyThinkNativeAdView, d.c.d.b.b_2 aTAdInfo) {
                                    // The close button detaches the view and keeps adView, so a
                                    // later show attaches it again.
                                    if (anyThinkNativeAdView.getParent() != null) {
                                        ((ViewGroup) anyThinkNativeAdView.getParent()).removeView(anyThinkNativeAdView);
                                    }
                                }
                            });
                            FrameLayout container = AdManager.getInstance().getExpressContainer();
                            anyThinkNativeAdView.removeAllViews();
                            // Attached to the express container at the stored size before the ad
                            // is rendered into it.
                            if (anyThinkNativeAdView.getParent() == null) {
                                container.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams((int) this.width, (int) this.height));
                            }
                            // A new renderer is made for each built view. The list from
                            // getClickView is the same object the renderer fills, and it is passed
                            // in the call after rendering.
                            ToponFeedAdRender toponFeedAdRender = new ToponFeedAdRender(AdManager.getInstance().getActivity());
                            nativeAd.a(anyThinkNativeAdView, toponFeedAdRender);
                            nativeAd.a(anyThinkNativeAdView, toponFeedAdRender.getClickView(), null);
                            anyThinkNativeAdView.setX(x);
                            anyThinkNativeAdView.setY(y);
                            // Storing the view sends later shows down the reuse path, so onAdShow
                            // fires once per built view.
                            adView = anyThinkNativeAdView;
                            if (this.listener != null) {
                                this.listener.onAdShow(this);
                            }
                        }
                    }
                }
        );
    }
}
