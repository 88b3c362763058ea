/*
 * Wraps an ATBannerView as a BannerAd and reports each showing's outcome to the backend through
 * BasicAPI. loadAd builds and sizes a view with this object as its listener. showAd attaches the
 * view to the shared express container and starts a clock counted in seconds. hideAd makes the
 * view invisible and, once show ids are recorded and no load has failed, sends an apply report
 * followed by a finish report. The SDK callbacks feed state back in: show and refresh callbacks
 * record the served ad's ids, clicks set mClick, and load failures set mError and send their own
 * pair of reports.
 */
package com.valvivio.gsdk.backend.topon;

import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.banner.api.b_2;
import com.valvivio.gsdk.ChannelReporter;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.BannerAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import d.c.d.b.p;

import org.json.JSONException;
import org.json.JSONObject;

public class ToponBannerAd extends BannerAd implements b_2 {
    /**
     * Epoch seconds at the latest showAd; hideAd subtracts it from the current second to get the
     * watch time.
     */
    private long mStartTime = 0;
    /**
     * Set by the click callback and cleared only by showAd, so it marks a click during the current
     * showing.
     */
    boolean mClick = false;
    private boolean mError = false;
    private ATBannerView mBannerView;
    /**
     * Cleared by hideAd, so a showAd runnable still waiting on the UI thread does nothing.
     */
    private boolean mShowingBanner = false;
    /**
     * real_ad_id and topon_network_firm_id are filled by the show and auto-refresh callbacks.
     * hideAd reports only when both have left their start values, and neither loadAd nor releaseAd
     * resets them.
     */
    private String real_ad_id = "";
    private int topon_network_firm_id = -1;
    /**
     * Epoch seconds sent with every apply report. loadAd sets it, and onBannerLoaded moves it to
     * the second the load completed.
     */
    private long applyTime = 0;
    /**
     * Taken from each apply report's reply and passed to the finish report that follows. A reply
     * without data keeps the previous value.
     */
    String server_eid = "";

    public ToponBannerAd(){
    }

    @Override
    public void hideAd() {
        // Without a view there is nothing to hide or report, so no UI work is posted.
        if(mBannerView==null) return;
        mShowingBanner = false;
        AdManager.getInstance().getActivity().runOnUiThread(
                () -> {
                    // Checked again on the UI thread, because releaseAd may have nulled the view
                    // after the outer check.
                    if(mBannerView!=null) {
                        mBannerView.setVisibility(View.INVISIBLE);
                        if(!mError && !real_ad_id.isEmpty() && topon_network_firm_id!=-1) {
                            // Whole seconds since showAd. A banner shown at 1000 and hidden at
                            // 1012 gives 12, which is passed as both duration arguments below.
                            long diffTime = System.currentTimeMillis() / 1000 - mStartTime;
                            final int click = mClick ? 1 : 0;
                            JSONObject ext = new JSONObject();
                            ChannelReporter.onWatchAppAd();
                            try {
                                ext.put("real_ad_id", real_ad_id);
                                ext.put("topon_network_firm_id", topon_network_firm_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject params = new JSONObject();
                            // The apply report carries result 1 and an empty params object. The
                            // finish report is sent only from its success callback, so a failed
                            // apply report sends nothing more.
                            BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "banner", 1, this.applyTime, params,
                                    new IAPICallListener() {
                                        @Override
                                        public void onFail(int code, String msg) {
                                        }

                                        @Override
                                        public void onSuccess(APIResponse resp) {
                                            if(resp.data!=null){
                                                server_eid = resp.data.optString("server_eid","");
                                            }
                                            Log.i("LWSDK", "server_eid:" + server_eid);
                                            // The click is the one read when the ad was hidden,
                                            // not when the reply arrives.
                                            BasicAPI.reportFinishAdVideo(ToponBannerAd.this.loc, "top_on", ToponBannerAd.this.adId, "banner", click, diffTime, diffTime, server_eid, ext, new IAPICallListener() {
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
        );
    }

    @Override
    public void loadAd(float w, float h){
        this.applyTime = System.currentTimeMillis() / 1000;
        // Clearing mError here is what lets hideAd report again after an earlier failed load.
        mError = false;
        // Each load builds a new view for adId; showAd later attaches it to the express container.
        mBannerView = new ATBannerView(AdManager.getInstance().getActivity());
        mBannerView.setPlacementId(this.adId);
        // In landscape the view is pinned to the bottom centre by gravity, and showAd leaves its
        // position alone. Otherwise it gets plain params, and showAd moves it to the requested x
        // and y.
        int orientation = AdManager.getInstance().getActivity().getResources().getConfiguration().orientation;
        // 如果是横屏
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Sizes are rounded, so a width of 320.6 becomes 321 pixels.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(w), Math.round(h));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mBannerView.setLayoutParams(layoutParams);
        } else {
            mBannerView.setLayoutParams(new FrameLayout.LayoutParams(Math.round(w), Math.round(h)));
        }
        mBannerView.setBannerAdListener(this);
        mBannerView.b();
        this.width = w;
        this.height = h;
    }

    @Override
    public void onBannerLoaded() {
        Log.i("LWSDK", "TopOn Banner 加载完成");
        // The apply time moves to the load-complete second, so the apply report in hideAd carries
        // that second rather than the one from loadAd.
        this.applyTime = System.currentTimeMillis() / 1000;
        if (this.listener != null) {
            this.listener.onAdLoaded(this);
        } else {
            Log.e("LWSDK", "TopOn Banner listener为空");
        }
    }

    @Override
    public void onBannerFailed(p adError) {
        // Failures with code 2005 are neither reported nor passed on
        if(adError.a().contains("2005")){
            return;
        }
        Log.e("LWSDK", "TopOn Banner 加载失败"
                + ", code:" + adError.a() + " desc: " + adError.b());
        Log.e("LWSDK", "TopOn Banner 加载失败"
                + ", platformCode:" + adError.c() + " platformDesc: " + adError.d());
        adError.e();
        // A failed load suppresses the watch report in hideAd until the next loadAd.
        mError = true;
        if (this.listener != null) {
            int code = -1;
            // A code that is not a plain integer, such as "abc", leaves -1 for the listener.
            try{code = Integer.parseInt(adError.a());}
            catch (NumberFormatException e){
                e.printStackTrace();
            }
            this.listener.onError(this, code, adError.b());
        } else {
            Log.e("LWSDK", "TopOn Banner listener为空");
        }

        // The error fields go into the apply report with result 0. The same object is reused as
        // ext for the finish report.
        JSONObject ext = new JSONObject();
        try {
            ext.put("error_code", adError.a());
            ext.put("error_msg", adError.b());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "banner", 0, this.applyTime, ext, new IAPICallListener() {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSuccess(APIResponse resp) {
                if(resp.data!=null){
                    server_eid = resp.data.optString("server_eid","");
                }
                Log.i("LWSDK", "server_eid:"+server_eid);
                // The failure's finish report passes 1000 where hideAd passes the click flag, and
                // zero for both durations.
                BasicAPI.reportFinishAdVideo(ToponBannerAd.this.loc, "top_on", ToponBannerAd.this.adId, "banner", 1000, 0, 0, server_eid, ext, new IAPICallListener() {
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
    public void onBannerClicked(d.c.d.b.b_2 aTAdInfo) {
        mClick = true;
    }

    @Override
    public void onBannerShow(d.c.d.b.b_2 aTAdInfo){
        this.real_ad_id = aTAdInfo.b();
        this.topon_network_firm_id = aTAdInfo.a();
    }

    @Override
    public void onBannerClose(d.c.d.b.b_2 aTAdInfo){
        // Hiding first sends the watch report, if one is due, before the listener learns of the
        // close.
        this.hideAd();
        Log.i("LWSDK", "TopOn Banner 关闭, Loc: " + this.loc);
        if (this.listener != null) {
            this.listener.onAdClose(this);
        } else {
            Log.e("LWSDK", "TopOn Banner listener为空");
        }
    }

    @Override
    public void releaseAd() {
        if(mBannerView==null) return;
        // The view is removed and nulled on the UI thread. After that, showAd returns early until
        // loadAd builds a new view.
        AdManager.getInstance().getActivity().runOnUiThread(
                () -> {
                    if(mBannerView != null){
                        AdManager.getInstance().getExpressContainer().removeView(mBannerView);
                        mBannerView.a();
                        mBannerView = null;
                    }
                }
        );
    }

    @Override
    public void showAd(float x, float y){
        if(mBannerView == null) return;
        // A view is attached only once; later shows just reposition and reveal it.
        if(mBannerView.getParent() == null) AdManager.getInstance().getExpressContainer().addView(mBannerView);
        // Showing resets the click flag and starts the watch clock before the UI work runs.
        mShowingBanner = true;
        mClick = false;
        mStartTime = System.currentTimeMillis()/1000;
        AdManager.getInstance().getActivity().runOnUiThread(
                () -> {
                    // A hideAd that ran after showAd but before this runnable cancels the reveal.
                    if(!mShowingBanner) return;
                    int orientation = AdManager.getInstance().getActivity().getResources().getConfiguration().orientation;
                    // 如果不是横屏
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        mBannerView.setX(x);
                        mBannerView.setY(y);
                    }
                    mBannerView.setVisibility(View.VISIBLE);
                }
        );
    }

    @Override
    public void onBannerAutoRefreshed(d.c.d.b.b_2 aTAdInfo) {
        // An auto-refresh replaces the ids, so a later watch report names the ad served last.
        this.real_ad_id = aTAdInfo.b();
        this.topon_network_firm_id = aTAdInfo.a();
    }

    @Override
    public void onBannerAutoRefreshFail(p adError) {
    }
}
