/*
 * Static entry point of the game SDK: it keeps process-wide state (the game activity, user ids, ad
 * counters, audit and privacy flags) and passes most calls straight on to BasicAPI, Pay, APIInfo,
 * DeviceInfo or ChannelReporter. init must run first, because the dialogs, lifecycle hooks and
 * market link all read the activity it stores. The compliance flow starts at
 * showPrivacyBeginNameVerify. Agreeing opens setRealNameVerifyDialog, which submits name and ID
 * and then sends an OPEN heartbeat; if play is allowed, circulateHeartBeat sends HEARTBEAT every
 * five minutes. Any response flagging should_stop_playing shows a dialog that can only end the
 * process, and onPause/onResume stop and restart that timer.
 */
package com.valvivio.gsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivio.gsdk.api.APIInfo;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;
import com.valvivio.gsdk.api.ILOGINAPICallListener;
import com.valvivio.gsdk.api.StatEventParam;
import com.valvivio.gsdk.pay.IAliPayListener;
import com.valvivio.gsdk.pay.Pay;
import com.valvivio.gsdk.pay.PayType;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LWSDK {
    /**
     * Set only by init. The two dialog methods and their exit buttons skip their work while it is
     * null; onPause, onResume, openMarketWithPkgName and the dialog builders pass it on unchecked.
     */
    private static Activity gameActivity;
    private static String version;
    /**
     * Whole seconds since the epoch, taken when the class loads rather than when init runs; onStop
     * and onDestroy send it as enter_ts.
     */
    private static long sdkInitTime;
    private static String umengAppID = "";
    private static int adDisplayRewardViedoTimes = 0;// 已观看的视频次数
    private static int reportRegisterShowAdTimesNeed = 0;// 上报用户观看了几次广告后进行注册
    private static int reportBehaviorShowAdTimesNeed = 0;// 上报用户观看了几次广告后进行行为上报
    private static boolean isActiveUserReportRegister = false; //激活用户是否上报了注册
    private static String uid = "";
    private static String wxPayAppID = "";
    /**
     * Set through setUUid and passed by heartBeat as the user key of every anti-addiction
     * online-time check.
     */
    private static String uuid = "";
    /**
     * The real-name dialog most recently shown by setRealNameVerifyDialog; each call overwrites
     * it, and the success path of the OPEN heartbeat dismisses whichever one it holds.
     */
    private static AlertDialog dialog = null;
    /**
     * The repeating HEARTBEAT; null until circulateHeartBeat first runs.
     */
    private static Timer heartBeatTimer = null;
    private static boolean auditStatus = true;
    /**
     * Selects the bundled privacy page that both dialogs load: 0, 1 or 2. Any other value loads
     * nothing, so the WebView stays blank.
     */
    private static int privacyType = 0;

    static {
        version = "4.9.1";
        // Integer division drops the milliseconds, so 12345678 ms becomes 12345 s.
        sdkInitTime = System.currentTimeMillis() / 1000;
    }

    public static void checkAndroidUpdate(final IAPICallListener listener) {
        BasicAPI.checkAndroidUpdate(listener);
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel by adding 0.5
     * before the int cast truncates. Example: 350 dp at density 2.75 gives 962.5 + 0.5 = 963.0, so
     * 963 px.
     */
    public static int dip2px(Activity activity, float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getAdDisplayRewardViedoTimes() {
        return adDisplayRewardViedoTimes;
    }

    public static String getChannelClass() {
        return DeviceInfo.getChannelClass();
    }

    public static String getChn() {
        return APIInfo.getChn();
    }

    public static void getClientIp(final IAPICallListener listener) {
        BasicAPI.getClientIp(listener);
    }

    public static void getClientIPAndRegion(final IAPICallListener listener) {
        BasicAPI.getClientIPAndRegion(listener);
    }

    public static void getDailyCount(final String key, final IAPICallListener listener) {
        BasicAPI.getDailyCount(key, listener);
    }

    public static String getDebugHost() {
        return APIInfo.getDebugHost();
    }

    public static Activity getGameActivity() {
        return LWSDK.gameActivity;
    }

    public static String getHost() {
        return APIInfo.getHost();
    }

    public static boolean getIsActiveUserReportRegister() {
        return LWSDK.isActiveUserReportRegister;
    }

    public static String getNetwork() {
        return DeviceInfo.getNetwork();
    }

    public static String getPlatform() {
        return DeviceInfo.getPlatform();
    }

    public static int getPrivacyType() {
        return privacyType;
    }

    public static int getReportBehaviorShowAdTimesNeed() {
        return reportBehaviorShowAdTimesNeed;
    }

    public static int getReportRegisterShowAdTimesNeed() {

        return reportRegisterShowAdTimesNeed;
    }

    public static String getResourceHost() {
        return APIInfo.getResourceHost();
    }

    public static void getServeTime(final IAPICallListener listener) {

        BasicAPI.getServeTime(listener);
    }

    public static String getUUid() {
        return LWSDK.uuid;
    }

    public static String getUid() {
        return LWSDK.uid;
    }

    public static String getVersion() {
        return LWSDK.version;
    }

    public static String getWxPayAppID() {
        return LWSDK.wxPayAppID;
    }

    public static String getumengAppID() {
        return LWSDK.umengAppID;
    }

    /**
     * Wraps the anti-addiction online-time call: it logs the result and then forwards it to the
     * caller's listener. This class sends the actions OPEN, CLOSE and HEARTBEAT, and its callers
     * read should_stop_playing from response.data. The listener is called without a null check, so
     * every caller must supply one.
     */
    public static void heartBeat(final String action, final IAPICallListener listener) {
        BasicAPI.antiAddictionCheckOnlineTime(LWSDK.uuid, action, new IAPICallListener() {
            @Override
            public void onFail(final int code, final String msg) {
                Log.i("LWSDK", "code:" + code + ",msg:" + msg);
                listener.onFail(code, msg);
            }

            @Override
            public void onSuccess(final APIResponse response) {
                // Reads response.data before forwarding, so a success response is expected to
                // carry a data object.
                Log.i("LWSDK", "code:" + response.code + ",d:" + response.data.toString());
                listener.onSuccess(response);
            }
        });
    }

    public static void incrDailyCount(final String key, final IAPICallListener listener) {

        BasicAPI.incrDailyCount(key, listener);
    }

    /**
     * Stores the activity that the rest of the class depends on; call this before any dialog or
     * lifecycle method.
     */
    public static void init(InitParam param,Activity activity){
        APIInfo.init(param,activity);
        gameActivity = activity;
        // Reads the field assigned just above, so that assignment has to stay ahead of this call.
        DeviceInfo.init(gameActivity);
    }

    public static boolean isAuditStatus() {
        return LWSDK.auditStatus;
    }

    public static boolean isDebug() {
        return APIInfo.isDebug();
    }

    public static void login(final ILOGINAPICallListener listener) {
        BasicAPI.login(listener);
    }

    /**
     * Reports an exit event whose ext holds enter_ts (class-load time) and leave_ts (now), both in
     * seconds. For example, enter 1000 and leave 1600 span 600 s. A failure is only logged;
     * nothing is retried.
     */
    public static void onDestroy() {
        final StatEventParam param = new StatEventParam();
        param.action = "exit";
        param.timestamp = System.currentTimeMillis() / 1000;
        param.ext = new JSONObject();
        try {
            // The keys are constant non-null strings and the values are longs, so the
            // JSONException branch is not expected to run.
            param.ext.put("enter_ts", LWSDK.sdkInitTime);
            param.ext.put("leave_ts", param.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BasicAPI.reportEvent(param, "ACTIVE_TIME", new IAPICallListener() {
            @Override
            public void onFail(final int code, final String msg) {
                Log.e("LWSDK", param.action + " report err: " + msg);
            }

            @Override
            public void onSuccess(final APIResponse response) {
            }
        });
    }

    /**
     * Cancels the heartbeat Timer but keeps the reference, so that onResume can tell a heartbeat
     * had been started. It then saves the login session, notifies the channel reporter and sends a
     * CLOSE heartbeat.
     */
    public static void onPause() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        APIInfo.saveLoginSession(gameActivity);
        ChannelReporter.onPause(gameActivity);
        // Sent after the Timer is cancelled, so no HEARTBEAT follows CLOSE until onResume restarts
        // it. The empty listener is needed because heartBeat calls its listener unconditionally.
        LWSDK.heartBeat("CLOSE", new IAPICallListener() {
            @Override
            public void onFail(final int code, final String msg) {
            }

            @Override
            public void onSuccess(final APIResponse response) {
            }
        });
    }

    public static void onResume() {
        // a HEARTBEAT that onPause stopped starts again
        if (heartBeatTimer != null) {
            // The restarted Timer waits a full five minutes before its first report; it does not
            // resume from the time left before the pause.
            circulateHeartBeat();
        }
        ChannelReporter.onResume(gameActivity);
    }

    /**
     * Reports an enter_bg event with the same enter_ts/leave_ts pair as onDestroy, but only when
     * APIInfo holds a non-empty login token; otherwise it just logs that the report was skipped.
     */
    public static void onStop() {
        if ((APIInfo.getToken() != null) && !APIInfo.getToken().isEmpty()) {
            final StatEventParam param = new StatEventParam();
            param.action = "enter_bg";
            param.timestamp = System.currentTimeMillis() / 1000;
            param.ext = new JSONObject();
            try {
                param.ext.put("enter_ts", LWSDK.sdkInitTime);
                param.ext.put("leave_ts", param.timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BasicAPI.reportEvent(param, "ACTIVE_TIME", new IAPICallListener() {
                @Override
                public void onFail(final int code, final String msg) {
                    Log.e("LWSDK", param.action + " report err: " + msg);
                }

                @Override
                public void onSuccess(final APIResponse response) {
                }
            });
        } else {
            Log.e("LWSDK", "token 为空，不进行上报");
        }
    }

    public static void openMarketWithPkgName(final String packageName) {

        final Uri uri = Uri.parse("market://details?id=" + packageName);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (final Exception e) {
        }

        // Needs init to have run; the activity is used without a null check.
        LWSDK.getGameActivity().startActivity(intent);

    }

    public static void pay(final String title, final PayType payType, final int price,
                           final String ext, final IAliPayListener listener) {

        // Payment is handled entirely by the Pay singleton, which reports its result through the
        // IAliPayListener.
        Pay.getInstance().pay(title, payType, price, ext, listener);
    }

    public static void payFinishOrder(final JSONObject receipt, final int deviceType,
                                      final boolean subscribe, final String cpOrderNo, final String msg, final String channel, final IAPICallListener listener) {

        Pay.getInstance().payFinishOrder(receipt, deviceType, subscribe, cpOrderNo, msg, "", listener);
    }

    public static void payOrderList(final int pageIndex, final int pageSize, final String orderType, final IAPICallListener listener) {
        BasicAPI.payOrderList(pageIndex, pageSize, orderType, listener);
    }

    public static void payUnfinishedOrders(final IAPICallListener listener) {

        BasicAPI.payUnfinishedOrders(listener);
    }

    public static void rePay(final String orderId, final IAliPayListener listener) {

        // Retries payment of an existing order by its id instead of creating a new one.
        Pay.getInstance().rePay(orderId, listener);
    }

    public static void reportEndStage(final int stageId, final int scoreId,
                                      final int heroId, final int result, final int useTime, final IAPICallListener listener) {

        BasicAPI.reportEndStage(stageId, scoreId, heroId, result, useTime, listener);
    }

    public static void reportEnterStage(final int stage, final IAPICallListener listener) {

        BasicAPI.reportEnterStage(stage, listener);
    }

    public static void reportEvent(final StatEventParam param, final IAPICallListener listener) {

        BasicAPI.reportEvent(param, listener);
    }

    /**
     * Array overload that hands several events to BasicAPI in one call.
     */
    public static void reportEvent(final StatEventParam[] param, final IAPICallListener listener) {

        BasicAPI.reportEvent(param, listener);
    }

    public static void reportLevelUp() {

        ChannelReporter.reportLevelUp();
    }

    /**
     * Goes to ChannelReporter rather than BasicAPI, so the purchase is reported through the
     * channel's own reporting path.
     */
    public static void reportPurchase(final String orderId, final String productId,
                                      final String productName, final boolean isFirstTime, final int value) {

        ChannelReporter.reportPayment(orderId, productId, productName, isFirstTime, value);
    }

    public static void reportSkipGuide(final int guideId, final IAPICallListener listener) {

        BasicAPI.reportSkipGuide(guideId, listener);
    }

    public static void reportUserGuide(final int guideId, final IAPICallListener listener) {

        BasicAPI.reportUserGuide(guideId, listener);
    }

    public static void setAdDisplayRewardViedoTimes(final int times) {

        // Replaces the stored count; nothing in this class increments it.
        LWSDK.adDisplayRewardViedoTimes = times;
    }

    public static void setAuditStatus(final boolean status) {

        LWSDK.auditStatus = status;
    }

    public static void setIsActiveUserReportRegister(final boolean status) {

        LWSDK.isActiveUserReportRegister = status;
    }

    public static void setPrivacyType(int privacyType) {
        LWSDK.privacyType = privacyType;
    }

    /**
     * Shows the non-cancelable real-name dialog: name and ID fields, a privacy link, an exit
     * button, and two submit buttons that swap with the agree checkbox. Submitting runs a local
     * length check, then server verification, then an OPEN heartbeat; only an allowed OPEN result
     * dismisses the dialog and starts the repeating heartbeat. Does nothing while gameActivity is
     * null.
     */
    public static void setRealNameVerifyDialog() {
        if (LWSDK.gameActivity != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(LWSDK.gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            final LayoutInflater inflater = LayoutInflater.from(LWSDK.gameActivity);
            final View view = inflater.inflate(R.layout.real_name_verify, null);

            final EditText name = view.findViewById(R.id.name);
            final EditText personId = view.findViewById(R.id.personId);
            final RelativeLayout exit = view.findViewById(R.id.exit);
            final RelativeLayout notAgreeSubmit = view.findViewById(R.id.not_agree_submit);
            final RelativeLayout agreeSubmit = view.findViewById(R.id.agree_submit);
            final TextView privacy = view.findViewById(R.id.privacy);
            privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Opens a second, cancelable dialog on top of the verification dialog showing the
            // privacy page.
            privacy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(LWSDK.gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    final LayoutInflater inflater = LayoutInflater.from(LWSDK.gameActivity);
                    final View view = inflater.inflate(R.layout.privacy, null);
                    final WebView privacyHtml = view.findViewById(R.id.privacy_html);
                    // The page is chosen when the link is clicked, so a setPrivacyType call made
                    // after the dialog opened still takes effect.
                    if (privacyType == 0)
                        privacyHtml.loadUrl("file:///android_asset/privacy.html");
                    else if (privacyType == 1)
                        privacyHtml.loadUrl("file:///android_asset/privacy_jinmo.html");
                    else if (privacyType == 2)
                        privacyHtml.loadUrl("file:///android_asset/privacy_huaianyoumi.html");

                    builder.setView(view);
                    final AlertDialog privacyDialog = builder.show();
                    privacyDialog.getWindow().setLayout(LWSDK.dip2px(LWSDK.gameActivity, 350), LWSDK
                            .dip2px(LWSDK.gameActivity, 370));
                }

            });
            exit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (LWSDK.gameActivity != null) {
                        // Ends the app's own process at once, so onPause, onStop and onDestroy do
                        // not run and no exit or CLOSE report is sent.
                        Process.killProcess(Process.myPid());
                    }
                }
            });

            // One builder is shared by three cases: missing input, and a NOT_VERIFY answer from
            // the server. Each show() creates a fresh dialog from it.
            final AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(LWSDK.gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            errorDialogBuilder.setTitle("验证错误");
            errorDialogBuilder.setMessage("姓名未输入，身份证输入不符合规范或名字与身份证不符!");
            errorDialogBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                }
            });
            // Shown when the verify call or the OPEN heartbeat fails; the verification dialog
            // stays open, so the user can submit again.
            final AlertDialog.Builder reportErrorDialog = new AlertDialog.Builder(LWSDK.gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            reportErrorDialog.setTitle("验证错误");
            reportErrorDialog.setMessage("网络错误，请重新提交!");
            reportErrorDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                }
            });
            agreeSubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (personId.getText() != null) {

                        final String personIdText = personId.getText().toString();
                        Log.i("LWSDK", "" + personIdText.length());
                        // IDs longer than 30 characters are rejected locally, before any network
                        // call: 31 characters shows this error and returns, while 30 goes on. No
                        // other format check is made here; the server's answer decides the rest.
                        if (personIdText.length() > 30) {
                            final AlertDialog.Builder maxLengthError = new AlertDialog.Builder(LWSDK.gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            maxLengthError.setTitle("验证错误");
                            maxLengthError.setMessage("身份证输入长度过长!");
                            maxLengthError.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                }
                            });
                            maxLengthError.show();
                            return;
                        }


                        // An empty name is not rejected here; it is sent to the server, and the
                        // server's status decides the outcome.
                        if (name.getText() != null) {
                            final String nameText = name.getText().toString();
                            BasicAPI.antiAddictionRealNameVerify(nameText, personIdText, new IAPICallListener() {
                                @Override
                                public void onFail(final int code, final String msg) {
                                    Log.i("LWSDK", "code:" + code + ",msg:" + msg);
                                    reportErrorDialog.show();
                                }

                                @Override
                                public void onSuccess(final APIResponse response) {
                                    Log.i("LWSDK", "code:" + response.code + ",d:" + response.data.toString());
                                    // Only the exact status NOT_VERIFY counts as a rejection. Any
                                    // other value, including an absent key, goes on to the OPEN
                                    // heartbeat.
                                    if (response.data.optString("real_name_status").equals("NOT_VERIFY"))
                                        errorDialogBuilder.show();
                                    else {
                                        LWSDK.heartBeat("OPEN", new IAPICallListener() {

                                            @Override
                                            public void onSuccess(APIResponse response) {
                                                // optInt defaults to 0, so a missing flag means play
                                                // is allowed; only the value 1 blocks.
                                                if (response.data.optInt("should_stop_playing", 0) == 1) {
                                                        if (LWSDK.getGameActivity() != null) {
                                                            final AlertDialog.Builder builder = new AlertDialog.Builder(LWSDK.getGameActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                                            builder.setTitle("防沉迷提醒");
                                                            builder.setMessage("根据我国相关法律法规以及我司青少年保护政策，您当前时间段不可进行游戏，请下线休息");
                                                            builder.setPositiveButton("下线休息", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    Process.killProcess(Process.myPid());
                                                                }
                                                            });
                                                            // Non-cancelable, so back or an outside tap cannot
                                                            // dismiss it; the only way out is the button, which
                                                            // kills the process.
                                                            builder.setCancelable(false);
                                                            builder.show();
                                                        }
                                                } else {
                                                    // Play is allowed, so the verify dialog is closed
                                                    // and the repeating heartbeat starts, in place of
                                                    // any that ran before.
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                    //没有达到时限后进行后台时限查询
                                                    circulateHeartBeat();
                                                }
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                // The user counts as verified, but the OPEN
                                                // heartbeat failed, so the Timer is not started and
                                                // the dialog stays up.
                                                reportErrorDialog.show();
                                            }
                                        });

                                    }
                                }
                            });
                        } else {
                            errorDialogBuilder.show();
                        }
                    } else {
                        errorDialogBuilder.show();
                    }
                }
            });
            // setChecked runs before the listener is attached, so it does not fire the listener;
            // the initial visibility of the two submit buttons comes from the layout.
            final CheckBox agreeCheckbox = view.findViewById(R.id.agree_checkbox);
            agreeCheckbox.setChecked(true);
            agreeCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    if (isChecked) {
                        // Only agreeSubmit has a click handler in this code, so unchecking the box
                        // leaves the user with a button that does nothing here.
                        agreeSubmit.setVisibility(View.VISIBLE);
                        notAgreeSubmit.setVisibility(View.GONE);
                    } else {
                        agreeSubmit.setVisibility(View.GONE);
                        notAgreeSubmit.setVisibility(View.VISIBLE);
                    }
                }

            });
            builder.setView(view);
            // Non-cancelable: the dialog closes only through exit (process kill) or a successful
            // OPEN heartbeat.
            builder.setCancelable(false);
            // Stored in the static field so that the asynchronous OPEN-heartbeat callback can
            // dismiss it later.
            dialog = builder.show();
            // Fixes the window at 350 by 370 dp after showing it, converted to pixels through
            // dip2px.
            dialog.getWindow().setLayout(LWSDK.dip2px(LWSDK.gameActivity, 350), LWSDK.dip2px(LWSDK.gameActivity, 370));

        }
    }

    public static void setReportBehaviorShowAdTimesNeed(final int times) {

        LWSDK.reportBehaviorShowAdTimesNeed = times;
    }

    public static void setReportRegisterShowAdTimesNeed(final int times) {

        LWSDK.reportRegisterShowAdTimesNeed = times;
    }

    public static void setUUid(final String uuid) {

        LWSDK.uuid = uuid;
    }

    public static void setUid(final String uid) {

        LWSDK.uid = uid;
    }

    public static void setWxPayAppID(final String appId) {

        LWSDK.wxPayAppID = appId;
    }

    public static void setumengAppID(final String id) {

        LWSDK.umengAppID = id;
    }

    /**
     * First step of the compliance flow: a non-cancelable privacy page. Disagreeing kills the
     * process; agreeing dismisses this dialog and opens the real-name dialog. Does nothing while
     * gameActivity is null.
     */
    public static void showPrivacyBeginNameVerify() {
        if (LWSDK.gameActivity != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(LWSDK.gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            final LayoutInflater inflater = LayoutInflater.from(LWSDK.gameActivity);
            final View view = inflater.inflate(R.layout.privacy_begin_name_verify, null);
            final WebView privacyHtml = view.findViewById(R.id.privacy_html);
            // Same page selection as the privacy link; an unknown privacyType leaves the page
            // blank.
            if (privacyType == 0)
                privacyHtml.loadUrl("file:///android_asset/privacy.html");
            else if (privacyType == 1)
                privacyHtml.loadUrl("file:///android_asset/privacy_jinmo.html");
            else if (privacyType == 2)
                privacyHtml.loadUrl("file:///android_asset/privacy_huaianyoumi.html");

            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog privacyDialog = builder.show();
            // Slightly shorter than the verify dialog: 350 by 330 dp.
            privacyDialog.getWindow().setLayout(LWSDK.dip2px(LWSDK.gameActivity, 350), LWSDK
                    .dip2px(LWSDK.gameActivity, 330));
            final RelativeLayout privacyNoAgree = view.findViewById(R.id.privacy_no_agree);
            final RelativeLayout privacyAgree = view.findViewById(R.id.privacy_agree);
            privacyNoAgree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if (LWSDK.gameActivity != null) {
                        Process.killProcess(Process.myPid());
                    }
                }
            });
            // The privacy dialog is dismissed before the real-name dialog is built, so the two are
            // never shown together.
            privacyAgree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    privacyDialog.dismiss();
                    LWSDK.setRealNameVerifyDialog();
                }
            });
        }
    }

    public static void updateArchiveInfo(final JSONObject data, final int fileType, final boolean isNew,
                                         final IAPICallListener listener) {
        // Always passes 0 and an empty string for BasicAPI's two extra parameters.
        BasicAPI.updateArchiveInfo(data, fileType, isNew, 0, "", listener);
    }

    public static void verifyApkSign(final IAPICallListener listener) {
        BasicAPI.verifyApkSign(listener);
    }

    /**
     * 循环上报心跳
     */
    public static void circulateHeartBeat() {
        // Each run sends one HEARTBEAT. Failures are ignored and the next run simply tries again.
        // A should_stop_playing value of 1 shows the same forced-exit dialog as the OPEN path.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                heartBeat("HEARTBEAT", new IAPICallListener() {
                    @Override
                    public void onFail(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(APIResponse response) {

                        // optInt defaults to 0, so a missing flag lets play continue.
                        if (response.data.optInt("should_stop_playing", 0) == 1) {
                                if (LWSDK.getGameActivity() != null) {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(LWSDK.getGameActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                    builder.setTitle("防沉迷提醒");
                                    builder.setMessage("根据我国相关法律法规以及我司青少年保护政策，您当前时间段不可进行游戏，请下线休息");
                                    builder.setPositiveButton("下线休息", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Process.killProcess(Process.myPid());
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();
                                }
                        }
                    }
                });
            }
        };
        // Each call replaces the running Timer, so one repeating heartbeat runs at a time; onPause
        // cancels it and onResume starts it again.
        if (heartBeatTimer != null) {
            // A cancelled java.util.Timer cannot schedule again, so a new Timer is created below
            // instead of reusing this one.
            heartBeatTimer.cancel();
        }
        heartBeatTimer = new Timer();
        //延迟5分钟再进行首次上报
        heartBeatTimer.schedule(task, (long) 5 * 60 * 1000, (long) 5 * 60 * 1000);
    }


}
