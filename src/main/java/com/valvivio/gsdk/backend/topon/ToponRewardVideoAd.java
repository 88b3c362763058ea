/*
 * Wraps a rewarded-video object for the SDK's RewardVideoAd base, forwarding its callbacks to the
 * shared listener and sending apply and finish reports through BasicAPI. loadAd builds the wrapped
 * object and either reports loaded at once or starts a load, and the loaded or failed callback
 * then sends the apply report, whose reply stores server_eid for later finish reports. Click,
 * error and start time are per-instance state set by the play callbacks and read on close. Each
 * close also raises a global close count, saves it under the user id and may trigger registration
 * or behaviour reports. showAd and the callbacks rely on loadAd having built mRewardVideoAd first.
 */
package com.valvivio.gsdk.backend.topon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valvivio.gsdk.ChannelReporter;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.AdModule;
import com.valvivio.gsdk.ad.RewardVideoAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import d.c.d.b.b_2;
import d.c.d.b.p;
import d.c.f.b.a_2;
import d.c.f.b.c_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own callback target: loadAd passes this to the wrapped object, so every
 * callback below refers to the load that attached it.
 */
public class ToponRewardVideoAd extends RewardVideoAd implements c_2 {

    /**
     * Topon的激励视频广告类
     */
    private a_2 mRewardVideoAd;

/*************************************广告汇报相关信息*********************************************/

    /**
     * 视频开始播放时间戳
     */
    private long mVideoStartTime = 0;

    /**
     * 是否触发点击
     */
    private boolean mVideoClick = false;

    /**
     * 是否视频失败
     */
    private boolean mVideoError = false;

    // 申请流程上报时获取时间戳
    private long applyTime = 0;
    //服务端行为事件 ID ，前端执行渠道上报的时候需要绑定在前端的上报参数上。
    private String server_eid = "";

    @Override
    public void loadAd() {

        // A new a_2 is built on every load, so any earlier instance stops being used. The listener
        // must be attached before b() so that callbacks from this load are not missed. The click
        // and error of an earlier load do not carry over.
        mVideoClick = false;
        mVideoError = false;
        mRewardVideoAd = new a_2(AdManager.getInstance().getActivity(),
                adId);
        mRewardVideoAd.a(this);
        if (!mRewardVideoAd.a()) {
            //广告未就绪，发起加载
            mRewardVideoAd.b();
            // applyTime is in whole seconds and is set only on this branch, so when the ad is
            // already ready it keeps the value from an earlier load, or 0 on the first.
            applyTime = System.currentTimeMillis() / 1000;
        } else {
            // On this path the listener hears of the load at once, and no apply report is sent
            // from loadAd.
            if (this.listener != null) {
                this.listener.onAdLoaded(this);
            } else {
                Log.e("LWSDK", "TopOn激励视频listener为空");
            }
        }

    }

    /**
     * Verification is always reported as true; nothing in the passed info is checked.
     */
    @Override
    public void onReward(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn激励视频验证, Loc: " + this.loc);
        if (this.listener != null) {
            this.listener.onAdVerify(this, true);
        } else {
            Log.e("LWSDK", "TopOn激励视频listener为空");
        }
    }

    @Override
    public void onRewardedVideoAdClosed(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn激励视频关闭, Loc: " + this.loc);
        if (this.listener != null) {
            this.listener.onAdClose(this);
        } else {
            Log.e("LWSDK", "TopOn激励视频listener为空");
        }
        // The count is global through LWSDK and grows by one on every close. For example, with a
        // register threshold of 3, the third close (2 becomes 3) calls onRegister once, and later
        // closes do not, because the test is equality and not at-least. A threshold of 0 or less
        // turns the report off.
        int times = LWSDK.getAdDisplayRewardViedoTimes();
        times++;
        LWSDK.setAdDisplayRewardViedoTimes(times);
        if (LWSDK.getReportRegisterShowAdTimesNeed() > 0
                && times == LWSDK.getReportRegisterShowAdTimesNeed()) {
            // 进入进入注册
            Log.i("LWSDK", "次数大于 0 进入注册");
            ChannelReporter.onRegister();
        }

        if (LWSDK.getReportBehaviorShowAdTimesNeed() > 0
                && times == LWSDK.getReportBehaviorShowAdTimesNeed()) {
            // 进入进入关键行为上报
            Log.i("LWSDK", "次数大于 0 进入关键行为上报");
            ChannelReporter.onBehavior();
        }
        // The new count is saved to the data_cache preferences under the user id as the key, with
        // apply writing it asynchronously.
        Activity activity = LWSDK.getGameActivity();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("data_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LWSDK.getUid(), times);
        editor.apply();


        // After a load or play failure, closes skip the finish report until the next loadAd.
        if (!mVideoError) {
            // Both operands are long seconds, so the difference is a whole number before it
            // becomes a float: a start at 1000 and a close at 1030 give 30.0.
            float readTime = System.currentTimeMillis() / 1000 - mVideoStartTime;
            JSONObject ext = new JSONObject();
            Log.i("LWSDK", "atAdInfo.getNetworkFirmId:" + atAdInfo.a());
            try {
                ext.put("real_ad_id", atAdInfo.b());
                ext.put("topon_network_firm_id", atAdInfo.a());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 观看广告次数统计
            ChannelReporter.onGameWatchRewardVideo();

            // readTime fills both duration arguments, and the click flag becomes 1 or 0.
            // server_eid comes from the latest apply-report reply and is an empty string if none
            // has arrived yet.
            BasicAPI.reportFinishAdVideo(this.loc, "top_on", this.adId, "reward_video", mVideoClick ? 1 : 0, readTime, readTime, server_eid, ext, new IAPICallListener() {
                @Override
                public void onFail(int code, String msg) {
                }

                @Override
                public void onSuccess(APIResponse response) {
                    Log.i("LWSDK", "广告结果上报成功");
                }
            });
        }
    }

    @Override
    /**
     * 激励视频加载失败
     */
    public void onRewardedVideoAdFailed(p atAdError) {
        // A code containing 2005 ends the handler at once: no log, no listener call, no error flag
        // and no report.
        if (atAdError.a().contains("2005")) {
            return;
        }
        Log.e("LWSDK", "TopOn激励视频加载失败, code:" + atAdError.a() + " desc: " + atAdError.b());
        // A load failure also sets mVideoError, which blocks the finish report on a close before
        // the next loadAd.
        atAdError.e();
        mVideoError = true;
        if (this.listener != null) {
            int code = -1;
            try {
                // Codes that are not numeric leave the value at -1, and the listener still
                // receives the message.
                code = Integer.parseInt(atAdError.a());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            this.listener.onError(this, code, atAdError.b());
        } else {
            Log.e("LWSDK", "TopOn激励视频listener为空");
        }
        // rewardAdErrorList lets each error code be reported once. The first failure with a code
        // stores true and goes on to report, while later failures with the same code return here,
        // after the listener has already been told. When the list is null, every failure reports.
        if (AdModule.getInstance().rewardAdErrorList != null &&
                AdModule.getInstance().rewardAdErrorList.get(atAdError.a()) != null &&
                AdModule.getInstance().rewardAdErrorList.get(atAdError.a())) {
            return;
        }
        if (AdModule.getInstance().rewardAdErrorList != null) {
            AdModule.getInstance().rewardAdErrorList.put(atAdError.a(), true);
        }
        JSONObject ext = new JSONObject();
        try {
            ext.put("error_code", atAdError.a());
            ext.put("error_msg", atAdError.b());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The failure apply report uses status 0. Only if it succeeds is a finish report chained
        // with status 1000 and zero durations, using the server_eid from this reply. Both requests
        // share the same ext object.
        BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "reward_video", 0, applyTime, ext, new IAPICallListener() {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSuccess(APIResponse response) {
                JSONObject res = response.data;
                if (res != null)
                    server_eid = res.optString("server_eid", "");
                Log.i("LWSDK", "激励视频server_eid:" + server_eid);
                BasicAPI.reportFinishAdVideo(loc, "top_on", adId, "reward_video", 1000, 0, 0, server_eid, ext, new IAPICallListener() {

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

    /**
     * The apply report uses status 1, and the listener is notified without waiting for the reply.
     * A show and close that finish before the reply arrives therefore send the finish report with
     * the previous server_eid.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("LWSDK", "TopOn激励视频加载完成");
        JSONObject ext = new JSONObject();
        Log.i("LWSDK", "AdId:" + this.adId);
        BasicAPI.reportApplyResult(this.loc, "top_on", this.adId, "reward_video", 1, applyTime, ext, new IAPICallListener() {
            @Override
            public void onFail(int code, String msg) {
                Log.i("LWSDK", "广告申请结果上报失败，code：" + code + "，msg：" + msg);
            }

            @Override
            public void onSuccess(APIResponse response) {
                JSONObject res = response.data;
                if (res != null)
                    server_eid = res.optString("server_eid", "");
                Log.i("LWSDK", "激励视频server_eid:" + server_eid);
            }
        });
        if (this.listener != null) {
            this.listener.onAdLoaded(this);
        } else {
            Log.e("LWSDK", "TopOn激励视频listener为空");
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn激励视频点击, Loc: " + this.loc);
        if (this.listener != null) {
            this.listener.onAdClick(this);
        } else {
            Log.e("LWSDK", "TopOn激励视频listener为空");
        }
        // The flag is set after the listener call and holds until the next loadAd.
        mVideoClick = true;

    }

    /**
     * Only completion is forwarded here. The reward arrives separately through onReward, and the
     * order of the two calls is not set by this class.
     */
    @Override
    public void onRewardedVideoAdPlayEnd(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn激励视频播放完成, Loc: " + this.loc);
        if (this.listener != null) {
            this.listener.onAdComplete(this);
        } else {
            Log.e("LWSDK", "TopOn激励视频listener为空");
        }
    }

    /**
     * Unlike a load failure, a play failure skips the per-code check and the apply report. It
     * sends the 1000-status finish report straight away with whatever server_eid is stored.
     */
    @Override
    public void onRewardedVideoAdPlayFailed(p atAdError, b_2 atAdInfo) {
        Log.e("LWSDK", "TopOn激励视频播放失败, Loc: " + this.loc + " error: " + atAdError.b());
        atAdError.e();
        mVideoError = true;
        if (this.listener != null) {
            int code = -1;
            try {
                code = Integer.parseInt(atAdError.a());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            this.listener.onError(this, code, atAdError.b());
        } else {
            Log.e("LWSDK", "TopOn激励视频listener为空");
        }

        JSONObject ext = new JSONObject();
        try {
            ext.put("error_code", atAdError.a());
            ext.put("error_msg", atAdError.b());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BasicAPI.reportFinishAdVideo(this.loc, "top_on", this.adId, "reward_video", 1000, 0, 0, server_eid, ext, new IAPICallListener() {

            @Override
            public void onSuccess(APIResponse response) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    @Override
    public void onRewardedVideoAdPlayStart(b_2 atAdInfo) {
        Log.i("LWSDK", "TopOn激励视频展示, Loc: " + this.loc);
        // Whole seconds, matching the subtraction in the close handler.
        mVideoStartTime = System.currentTimeMillis() / 1000;
        if (this.listener != null) {
            this.listener.onAdShow(this);
        } else {
            Log.e("LWSDK", "TopOn激励视频listener为空");
        }
    }

    /**
     * When the ad is not ready, nothing happens and the listener is not told.
     */
    @Override
    public void showAd() {
        boolean ready = mRewardVideoAd.a();
        if (ready) {
            mRewardVideoAd.a(AdManager.getInstance().getActivity());
        }
    }

    @Override
    public void releaseAd() {
        // After this, showAd needs a new loadAd first, because it dereferences mRewardVideoAd.
        mRewardVideoAd = null;
    }
}
