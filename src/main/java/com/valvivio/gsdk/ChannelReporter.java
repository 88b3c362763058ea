/*
 * Static hooks through which LWSDK passes app, login, lifecycle, ad, retention and payment events
 * to the distribution channel. Every hook here except getChannelClass has an empty body, so
 * calling them has no effect; getChannelClass is the only one that returns data.
 */
package com.valvivio.gsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;
import com.valvivio.gsdk.api.APIResponse;

import org.json.JSONObject;

/**
 * 渠道上报类
 * 所有方法均由LWSDK进行调用,游戏请勿直接使用该类.
 */
public class ChannelReporter {

    public static void onApplicationCreate(Application application, JSONObject cfg) {
    }

    public static void onLogin(APIResponse loginAPIResp) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /**
     * Reads the channel string that the Walle tool embedded in the installed package;
     * DeviceInfo.init passes the application context and turns a null result into an empty string.
     */
    public static String getChannelClass(Context context) {
        return WalleChannelReader.getChannel(context);
    }

    public static void onReportAllBehavior(int level) {
        //渠道上报level行为
    }

    public static void onRegister() {
        //用于上报注册事件.
        //仅使用LWSDK回调给出的事件，不要自己决定何时调用。
    }

    public static void reportLevelUp() {
        //上报关卡事件.
    }

    public static void onGameWatchRewardVideo() {
        //上报看激励视频广告的事件.
    }

    public static void onBehavior() {
        //上报key行为
    }

    public static void onWatchAppAd() {
        //上报看信息流广告的事件.
        //仅使用LWSDK回调给出的事件，不要自己决定何时调用。
    }

    public static void onNextDayStay() {
        //上报次日留存事件
    }

    public static void gameOpenTimeReport(int openTime) {
        //上报游戏累计启动时长,游戏本身不要使用这个事件。
    }

    public static void adDisplayRewardVideoTimeReport(int videoTime) {
        //上报看广告获得的广告时长,游戏本身不要使用这个事件。
    }

    /**
     * The parameters describe the page and order of a payment attempt and whether it succeeded;
     * the empty body ignores all of them.
     */
    public static void reportPayment(String currentPageName,
                                     String currentPageID,
                                     String orderID,
                                     boolean success,
                                     int ret) {
        //上报支付结果
        //仅使用LWSDK回调给出的事件，不要自己决定何时调用。
    }

}
