/*
 * Wraps a splash ad for the SDK's SplashAd base. loadAd sets full-size dimensions and either
 * signals loaded or starts a load. showAd creates a FrameLayout, adds it to the shared express
 * container and renders into it, and hideAd takes it out again on dismiss or error. Unlike the
 * rewarded video, the success apply report is sent on dismiss and not on load, and its reply
 * supplies server_eid for a chained finish report. A load error sends a failure apply report and
 * then a finish report with status 1000.
 */
package com.valvivio.gsdk.backend.topon;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.valvivio.gsdk.ChannelReporter;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.SplashAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import d.c.d.b.p;
import d.c.g.b.a_2;
import d.c.g.b.b_2;
import d.c.g.b.g;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own callback target, passed as the third constructor argument in loadAd.
 */
public class ToponSplashAd extends SplashAd implements b_2 {

    /**
     * 开屏广告类
     */
    private a_2 mSplashAd;
    /**
     * 广告展示的布局
     */
    public FrameLayout splashContainer;



    /*************************************广告汇报相关信息*********************************************/
    /**
     * 开始展示时间戳
     */
    private long mStartTime = 0;
    /**
     * 是否触发点击
     */
    private boolean mClick = false;

    /**
     * 是否报错
     */
    private boolean mError = false;

    // 申请流程上报时获取时间戳
    private long applyTime = 0;
    //服务端行为事件 ID ，前端执行渠道上报的时候需要绑定在前端的上报参数上。
    private String server_eid = "";


    @Override
    public void hideAd() {
        // splashContainer is not reset to null after removal, so every hideAd after a showAd
        // reaches onWatchAppAd, including a dismiss that follows an error.
        if(this.splashContainer != null){
            AdManager.getInstance().getExpressContainer().removeView(this.splashContainer);
            // 观看买量广告次数上报统计
            ChannelReporter.onWatchAppAd();

        }
    }

    @Override
    public void loadAd() {
        //请求广告时间戳
        applyTime = System.currentTimeMillis() / 1000;
        // The click and error flags of an earlier load are cleared so they do not affect this
        // load's dismiss report.
        mClick = false;
        mError = false;

        Activity activity = AdManager.getInstance().getActivity();

        a_2.a(activity, this.adId, null);

        // A new instance per load replaces any earlier one, and this object receives its
        // callbacks.
        mSplashAd = new a_2(activity, this.adId, this);

        Map<String, Object> localExtra = new HashMap<>();
        // Width and height are both MATCH_PARENT, in line with the full-size container created in
        // showAd.
        localExtra.put("key_width", FrameLayout.LayoutParams.MATCH_PARENT);
        localExtra.put("key_height", FrameLayout.LayoutParams.MATCH_PARENT);
        mSplashAd.a(localExtra);

        // A ready ad notifies the listener at once. Otherwise b() starts loading and onAdLoaded
        // notifies it later.
        if (mSplashAd.a()) {
            if (this.listener != null) {
                this.listener.onAdLoaded(this);
            }
        } else {
            mSplashAd.b();
        }
    }

    @Override
    public void onAdClick(d.c.d.b.b_2 atAdInfo) {
        mClick = true;
        if (this.listener != null) {
            this.listener.onAdClick(this);
        }
    }

    @Override
    public void onAdDismiss(d.c.d.b.b_2 atAdInfo, g extraInfo) {
        // The container is removed before the listener's close callback runs.
        hideAd();
        Log.i("LWSDK", "TopOn开屏关闭, Loc: " + this.loc);
        if (this.listener != null) {
            this.listener.onAdClose(this);
        } else {
            Log.e("LWSDK", "TopOn开屏listener为空");
        }

        if (!mError) {
            // Both values are long seconds, so a show at 500 and a dismiss at 505 give 5.0.
            float readTime = System.currentTimeMillis() / 1000 - mStartTime;
            JSONObject ext = new JSONObject();
            try {
                ext.put("real_ad_id", atAdInfo.b());
                ext.put("topon_network_firm_id", atAdInfo.a());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Status 1 is reported here at dismiss, with applyTime taken from loadAd. The finish
            // report is chained only when this request succeeds, so a failed apply report means no
            // finish report.
            BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "splash", 1, applyTime, ext, new IAPICallListener() {
                @Override
                public void onFail(int code, String msg) {

                }

                @Override
                public void onSuccess(APIResponse response) {
                    JSONObject res = response.data;
                    if (res != null)
                        server_eid = res.optString("server_eid", "");
                    Log.i("LWSDK", "server_eid:" + server_eid);
                    BasicAPI.reportFinishAdVideo(loc, "top_on", adId, "splash", mClick ? 1 : 0, readTime, readTime, server_eid, ext, new IAPICallListener() {

                        @Override
                        public void onSuccess(APIResponse response) {
                            Log.i("LWSDK", "广告结果上报成功");
                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }
                    });
                }
            });

        }

    }

    @Override
    public void onAdLoaded(boolean b) {
        if (this.listener != null) {
            this.listener.onAdLoaded(this);
        }
    }

    @Override
    public void onAdLoadTimeout() {
    }

    @Override
    public void onAdShow(d.c.d.b.b_2 atAdInfo) {
        // Start time is in whole seconds and read by onAdDismiss.
        mStartTime = System.currentTimeMillis() / 1000;
        if (this.listener != null) {
            this.listener.onAdShow(this);
        }

    }

    @Override
    public void onNoAdError(p atAdError) {
        // If showAd never ran, splashContainer is null and hideAd does nothing.
        hideAd();
        Log.e("LWSDK", "TopOn开屏加载失败, code:" + atAdError.a() + " desc: " + atAdError.b());
        Log.e("LWSDK", "TopOn开屏加载失败, platformCode:" + atAdError.c() + " platformDesc: " + atAdError.d());
        atAdError.e();
        // Until the next loadAd, a dismiss on this object sends no reports.
        mError = true;
        if (this.listener != null) {
            int code = -1;
            try {
                code = Integer.parseInt(atAdError.a());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            this.listener.onError(this, code, atAdError.b());
        } else {
            Log.e("LWSDK", "TopOn开屏listener为空");
        }
        JSONObject ext = new JSONObject();
        try {
            ext.put("error_code", atAdError.a());
            ext.put("error_msg", atAdError.b());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the rewarded video, this path has no per-code check, so every error sends both
        // reports.
        BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "splash", 0, applyTime, ext, new IAPICallListener() {

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(APIResponse response) {
                JSONObject res = response.data;
                if (res != null)
                    server_eid = res.optString("server_eid", "");
                Log.i("LWSDK", "server_eid:" + server_eid);
                BasicAPI.reportFinishAdVideo(loc, "top_on", adId, "splash", 1000, 0, 0, server_eid, ext, new IAPICallListener() {

                    @Override
                    public void onSuccess(APIResponse response) {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });

            }
        });
    }

    @Override
    public void showAd() {
        Activity activity = AdManager.getInstance().getActivity();

        // Each showAd makes a new container and replaces the field, so hideAd can remove only the
        // latest one.
        splashContainer = new FrameLayout(activity.getApplicationContext());
        AdManager.getInstance().getExpressContainer().addView(splashContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));


        splashContainer.setId(View.generateViewId());
        // Depends on mSplashAd from loadAd; calling showAd without a prior loadAd dereferences
        // null.
        mSplashAd.a(activity,splashContainer);

    }

    @Override
    public void releaseAd() {
    }
}
