/*
 * Wraps the game SDK's server endpoints in static methods that build a JSON body, send it through
 * NetworkManager and hand the result to a listener. Most methods run inside Dispatcher.runAsync
 * and follow the same steps: stamp the body with "t" in seconds and the token from APIInfo, create
 * the request with createLWHttpRequest, read it with processLWHttpResponse, then switch to the
 * game activity's UI thread, where code 0 calls onSuccess and any other code calls onFail. Login
 * is the one chained flow. login chooses innerLogin or checkSession depending on whether APIInfo
 * already holds a session and token. innerLogin stores the new token and session, and both paths
 * report a TIME_COST event and pass the server's "conf" object on through reflection. The token is
 * read when each task runs, not when the method is called, so a call made during login sends
 * whatever token is stored at that moment. In methods that wrap their work in try, any exception
 * is reported as code 99.
 */
package com.valvivio.gsdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.valvivio.gsdk.ChannelReporter;
import com.valvivio.gsdk.DeviceInfo;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.netwok.Crypto;
import com.valvivio.gsdk.netwok.HttpMethod;
import com.valvivio.gsdk.netwok.LWHttpResponse;
import com.valvivio.gsdk.netwok.NetworkManager;
import com.valvivio.gsdk.pay.PayType;
import com.valvivio.gsdk.utils.Dispatcher;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members. The endpoint paths below are its only fields, and nothing in this class
 * writes to them after initialization.
 */
public class BasicAPI {
    /**
     * Relative endpoint paths, each passed as the first argument to createLWHttpRequest. Each path
     * is used by exactly one method below, except reportEventUrl, which both reportEvent array
     * overloads share.
     */
    private static String userLoginUrl = "/api/auth/client/login_v2";
    private static String userKeyValuesChangedUrl = "/api/user/key_values_changed";
    private static String reportEventUrl = "/api/stat/event";
    private static String reportFinishAdVideoUrl = "/api/effect/report_result";
    private static String reportApplyResultUrl = "/api/effect/report_apply_result";
    private static String payReportClientPayResultUrl = "/api/pay/report_client_pay_result";
    private static String payFinishOrderUrl = "/api/pay/finish_order";
    private static String payApplyGameOrderUrl = "/api/pay/apply_game_order";
    private static String payOrderListUrl = "/api/pay/order/list";
    private static String payOrderDetailUrl = "/api/pay/order_detail";
    private static String payUnfinishedOrdersUrl = "/api/pay/unfinished_orders";
    /**
     * The three lookup paths for server time, client IP, and IP with region are sent by their
     * methods as GET with a null body and need_token false, so no token is placed in any body for
     * them.
     */
    private static String getServeTimeUrl = "/api/timestamp";
    private static String getClientIpUrl = "/api/ip";
    private static String getIpAndRegionUrl = "/api/ip_region";
    private static String getDailyCountUrl = "/api/lottery/get_daily_count";
    private static String incrDailyCountUrl = "/api/lottery/incr_daily_count";
    private static String updateArchiveInfoUrl = "/api/user/asset/update";
    private static String verifyApkSignUrl = "/api/client/verify";
    private static String checkApkUpdateUrl = "/api/update/check_apk_update";
    private static String antiAddictionCheckOnlineTimeUrl = "/api/anti_addiction/check_online_time";
    private static String antiAddictionRealNameVerifyUrl = "/api/anti_addiction/real_name_verify";
    private static String checkSessionUrl = "/api/auth/check_session/v2";

    /**
     * General entry point for any endpoint. The caller supplies the path, JSON object text with
     * extra fields, the HTTP method and the need_token flag, and the same flag goes to both
     * createLWHttpRequest and processLWHttpResponse. On success the APIResponse also carries
     * response.strData, which the fixed-endpoint methods below leave out.
     */
    public static void request(String url, String params, HttpMethod method, boolean need_token, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                // t and token are put first and the caller's keys are copied afterwards, so a
                // caller key with the same name replaces the default. For example, params
                // {"t":5,"x":1} sends t=5, the stored token, and x=1.
                JSONObject request_params = new JSONObject();
                // Seconds since the epoch, cast to int. For example, 12345678 ms becomes 12345;
                // the same conversion recurs in every method below.
                request_params.put("t", (int) (System.currentTimeMillis() / 1000));
                request_params.put("token", APIInfo.getToken());
                // Throws JSONException when params is not JSON object text. The catch below turns
                // that into code 99 before any request is made.
                JSONObject params_jsonobj = new JSONObject(params);
                for (Iterator<String> it = params_jsonobj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    request_params.put(key, params_jsonobj.get(key));
                }
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        url, request_params.toString(), method, need_token
                );
                final LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, need_token);
                // Callbacks are posted to the game activity's UI thread. If
                // LWSDK.getGameActivity() returns null here, the NullPointerException is thrown
                // inside the try and reported as code 99.
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    // Code 0 is the only success value. Any other code goes to onFail together
                    // with the response message, unchanged.
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data, response.strData
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                // Any exception thrown before the post above, such as bad params text or a failed
                // request, is reported as code 99 with the unknown-error message. This call runs
                // inside the Dispatcher task rather than through runOnUiThread.
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Sends a batch of module events to the shared event path, with one data entry per array
     * element, in array order.
     */
    public static void reportEvent(ModuleEventParam[] events, String module, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                // The method's module argument becomes the request's event_id. Each element's own
                // module field is sent separately inside its data entry, so the two can differ.
                params.put("event_id", module);
                JSONArray data_list = new JSONArray();
                // An empty array still sends a request, with an empty data list. A null array
                // throws NullPointerException here, which the catch reports as code 99.
                for (ModuleEventParam e : events) {
                    JSONObject data = new JSONObject();
                    data.put("timestamp", e.timestamp);
                    data.put("action", e.action);
                    data.put("duration", e.duration);
                    data.put("mod_session", e.modSession);
                    data.put("module", e.module);
                    data_list.put(data);
                }
                params.put("data", data_list);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        reportEventUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Same flow as the module overload, but each entry carries timestamp, action and the ext
     * object. The three convenience overloads below all end up in this method.
     */
    public static void reportEvent(StatEventParam[] param_list, String module, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("event_id", module);
                JSONArray data_list = new JSONArray();
                // As in the module overload, an empty array sends an empty data list and a null
                // array becomes code 99.
                for (StatEventParam param : param_list) {
                    JSONObject data = new JSONObject();
                    data.put("timestamp", param.timestamp);
                    data.put("action", param.action);
                    // ext is nested as a JSON object. When param.ext is null, JSONObject.put
                    // removes the key, so that entry has no ext field at all.
                    data.put("ext", param.ext);
                    data_list.put(data);
                }
                params.put("data", data_list);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        reportEventUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Wraps one event in a one-element array and uses the default event id from the overload
     * below.
     */
    public static void reportEvent(StatEventParam param, IAPICallListener listener) {
        StatEventParam[] params = {param};
        reportEvent(params, listener);
    }

    /**
     * Fixes the event id to USER_ACTION. The guide and stage reporters depend on this default,
     * while the login paths pass TIME_COST through the three-argument overload instead.
     */
    public static void reportEvent(StatEventParam[] params, IAPICallListener listener) {
        reportEvent(params, "USER_ACTION", listener);
    }

    /**
     * Sends a single event under an explicit event id; innerLogin and checkSession call it with
     * TIME_COST.
     */
    public static void reportEvent(StatEventParam param, String event, IAPICallListener listener) {
        StatEventParam[] params = {param};
        reportEvent(params, event, listener);
    }

    /**
     * Reports the outcome of one ad video. showTime is sent as stay_time and taskTime as
     * display_time, both as floats.
     */
    public static void reportFinishAdVideo(String loc, String adPlatform, String adId, String adType, int result, float showTime, float taskTime, String eid, JSONObject extra, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                // The eid in the body is a new 32-character hex id, made from a random UUID with
                // its four dashes removed. Repeated reports of the same video therefore get
                // different ids, while the caller's eid argument is sent separately as server_eid.
                params.put("eid", UUID.randomUUID().toString().replaceAll("-", ""));
                params.put("ad_platform", adPlatform);
                params.put("ad_id", adId);
                params.put("ad_type", adType);
                params.put("loc", loc);
                params.put("result", result);
                params.put("stay_time", showTime);
                params.put("display_time", taskTime);
                // server_eid and ext are added only when they are given. A null eid or a null
                // extra leaves that key out of the body.
                if (eid != null) {
                    params.put("server_eid", eid);
                }
                if (extra != null) {
                    params.put("ext", extra);
                }
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        reportFinishAdVideoUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Reports one ad-apply outcome as the single entry of apply_ad_list; loc stays at the top
     * level of the body.
     */
    public static void reportApplyResult(String loc, String adPlatform, String adId, String adType, int result, float applyTime, JSONObject extra, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("loc", loc);
                JSONArray applyList = new JSONArray();
                JSONObject applyResult = new JSONObject();
                applyResult.put("ad_platform", adPlatform);
                applyResult.put("ad_id", adId);
                applyResult.put("ad_type", adType);
                applyResult.put("apply_result", result);
                // applyTime is sent as a float under apply_timestamp, unlike the whole-second int
                // in t.
                applyResult.put("apply_timestamp", applyTime);
                if (extra != null) {
                    applyResult.put("ext", extra);
                }
                applyList.put(applyResult);
                params.put("apply_ad_list", applyList);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        reportApplyResultUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    public static void reportShowAdVideo(String loc, String adType, IAPICallListener listener) {
    }

    /**
     * Builds a USER_ACTION event with action new_user_guide and ext {guide_id}. Sending happens in
     * reportEvent's Dispatcher task, so this method returns before the listener is called.
     */
    public static void reportUserGuide(int guideId, IAPICallListener listener) {
        try {
            StatEventParam param = new StatEventParam();
            // The event time is taken here, when the method is called, not when the request
            // leaves.
            param.timestamp = (int) (System.currentTimeMillis() / 1000);
            param.action = "new_user_guide";
            JSONObject extra = new JSONObject();
            extra.put("guide_id", guideId);
            param.ext = extra;
            reportEvent(param, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(99, "未知错误");
        }
    }

    /**
     * Same pattern as reportUserGuide, with action enter_stage and ext {stage}.
     */
    public static void reportEnterStage(int stage, IAPICallListener listener) {
        try {
            StatEventParam param = new StatEventParam();
            param.timestamp = (int) (System.currentTimeMillis() / 1000);
            param.action = "enter_stage";
            JSONObject extra = new JSONObject();
            extra.put("stage", stage);
            param.ext = extra;
            reportEvent(param, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(99, "未知错误");
        }
    }

    /**
     * Sends action end_stage. The parameters go out under different ext names: res as status,
     * times as continue_times, level as op_times, and gameTime as cost_t.
     */
    public static void reportEndStage(int stage, int res, int times, int level, int gameTime, IAPICallListener listener) {
        try {
            StatEventParam param = new StatEventParam();
            param.timestamp = (int) (System.currentTimeMillis() / 1000);
            param.action = "end_stage";
            JSONObject extra = new JSONObject();
            extra.put("stage", stage);
            extra.put("status", res);
            extra.put("continue_times", times);
            extra.put("op_times", level);
            extra.put("cost_t", gameTime);
            param.ext = extra;
            reportEvent(param, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(99, "未知错误");
        }
    }

    /**
     * Same pattern as reportUserGuide, with action skip_guide and ext {guide_id}.
     */
    public static void reportSkipGuide(int guideId, IAPICallListener listener) {
        try {
            StatEventParam param = new StatEventParam();
            param.timestamp = (int) (System.currentTimeMillis() / 1000);
            param.action = "skip_guide";
            JSONObject extra = new JSONObject();
            extra.put("guide_id", guideId);
            param.ext = extra;
            reportEvent(param, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(99, "未知错误");
        }
    }

    /**
     * Logs the device in, or rechecks a stored session, then applies the result on the UI thread.
     * The network step runs in the Dispatcher task. On success the UI step checks the SDK config,
     * starts either real-name verification or the heartbeat, caches per-user values, and only then
     * calls the listener.
     */
    public static void login(ILOGINAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            APIResponse response;
            String session = APIInfo.getSession();
            String token = APIInfo.getToken();
            // A null or empty value for either session or token counts as not logged in. Both must
            // be present for the session check to be tried.
            if (session == null || session.isEmpty() || token == null || token.isEmpty()) {
                response = innerLogin();
            } else {
                // The stored session is set on NetworkManager before checkSession runs, so its
                // request, and any innerLogin fallback, are created after this call.
                NetworkManager.getInstance().setHttpSession(session);
                response = checkSession(token);
            }
            Activity gameActivity = LWSDK.getGameActivity();
            gameActivity.runOnUiThread(() -> {
                // ChannelReporter receives every login result, including failed ones, before any
                // other handling.
                ChannelReporter.onLogin(response);
                if (response.code == 0) {
                    // The toast texts treat -1000 as a setting missing from gsdk_config.json. In
                    // that case the toast is shown and the method returns, so neither listener
                    // callback runs and no user state is cached.
                    if (LWSDK.getReportRegisterShowAdTimesNeed()==-1000) {
                        Toast.makeText(LWSDK.getGameActivity(),
                                "登录失败，gsdk_config.json 文件缺少 reportRegisterShowAdTimesNeed 参数配置",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (LWSDK.getReportBehaviorShowAdTimesNeed()==-1000) {
                        Toast.makeText(LWSDK.getGameActivity(),
                                "登录失败，gsdk_config.json 文件缺少 reportBehaviorShowAdTimesNeed 参数配置",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 判断实名信息与防沉迷信息，以及心跳包
                    String realNameStatus = response.data.optString("real_name_status");
                    // A missing anti_addiction_status reads as 0 and a missing real_name_status as
                    // an empty string, so in both cases the code takes the heartbeat branch
                    // without a null check.
                    int antiAddictionStatus = response.data.optInt("anti_addiction_status");
                    // A new random 32-character id is set on each successful login, before the
                    // verify or heartbeat branch starts.
                    LWSDK.setUUid(UUID.randomUUID().toString().replace("-", ""));
                    // Real-name verification is shown only when the status is NOT_VERIFY and
                    // anti-addiction is on (1). Every other combination starts the OPEN heartbeat
                    // instead.
                    if (realNameStatus.equals("NOT_VERIFY") && antiAddictionStatus == 1) {
                        LWSDK.showPrivacyBeginNameVerify();
                    } else {
                        // The heartbeat reply decides whether play may continue.
                        // should_stop_playing 1 shows a blocking notice; any other value,
                        // including a missing key, starts the repeating heartbeat through
                        // circulateHeartBeat. A failed heartbeat does nothing here, so the loop is
                        // not started from this place.
                        LWSDK.heartBeat("OPEN", new IAPICallListener() {
                            @Override
                            public void onSuccess(APIResponse response) {
                                int shouldStopPlaying = response.data.optInt("should_stop_playing", 0);
                                if (shouldStopPlaying == 1) {
                                    if (LWSDK.getGameActivity() != null) {
                                        // The notice cannot be cancelled, and its only button ends
                                        // the app process, so the player cannot close it and keep
                                        // playing. If no game activity exists, no notice is shown
                                        // and the heartbeat loop is not started either.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LWSDK.getGameActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                        builder.setTitle("防沉迷提醒");
                                        builder.setMessage("根据我国相关法律法规以及我司青少年保护政策，您当前时间段不可进行游戏，请下线休息");
                                        builder.setPositiveButton("下线休息", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                        });
                                        builder.setCancelable(false);
                                        builder.show();
                                    }
                                } else {
                                    LWSDK.circulateHeartBeat();
                                }
                            }

                            @Override
                            public void onFail(int resultCode, String message) {

                            }
                        });
                    }
                    // hashed_uid falls back to the literal text uid when missing. That value is
                    // the key for the cached reward-video count in the data_cache preferences, so
                    // the count is kept per user on this device and starts at 0.
                    String userId = response.data.optString("hashed_uid", "uid");
                    Log.i("LWSDK", "uid:" + userId);
                    SharedPreferences prefs = gameActivity.getSharedPreferences("data_cache", Activity.MODE_PRIVATE);
                    int rewardTimes = prefs.getInt(userId, 0);
                    LWSDK.setUid(userId);
                    LWSDK.setAdDisplayRewardViedoTimes(rewardTimes);
                    int userDayAge = response.data.optInt("user_day_age", 0);
                    // Only user_day_age 1 through 6 triggers the behavior report, and the age is
                    // passed through unchanged (3 stays 3). A value of 0, a missing value, or 7
                    // and above skips it.
                    if (userDayAge >= 1 && userDayAge <= 6) {
                        Log.i("LWSDK", "进入次留上报");
                        ChannelReporter.onReportAllBehavior(userDayAge);
                    }
                    // 带有 BLOCK_LOGIN 标签的用户不允许登录游戏
                    JSONArray labels = response.data.optJSONArray("labels");
                    Log.i("LWSDK","labels:"+labels);
                    // With no labels the login succeeds. Otherwise the first BLOCK_LOGIN label
                    // found fails the login with 400010 and an account-banned message, and still
                    // passes the login data to onFail; other labels are ignored.
                    if (labels == null || labels.length() == 0) {
                        listener.onSuccess(response);
                    } else {
                        boolean blocked = false;
                        for (int i = 0; i < labels.length(); i++) {
                            if (labels.optString(i).equals("BLOCK_LOGIN")) {
                                listener.onFail(400010, "账号被封禁", response.data);
                                blocked = true;
                                break;
                            }
                        }
                        if (!blocked) {
                            listener.onSuccess(response);
                        }
                    }
                } else {
                    // A failed login passes no data. The config checks, heartbeat and user caching
                    // above are all skipped.
                    listener.onFail(response.code, response.message, null);
                }
            });
        });
    }

    /**
     * Performs a full login by device identity and returns the result on the calling thread;
     * login's task and both checkSession fallbacks call it. On success it stores token and
     * session, reports timing, sets audit status and forwards conf. Any exception returns code 99
     * with null data.
     */
    private static APIResponse innerLogin() {
        try {

            try {
                // Waits at most one second for DeviceInfo's latch. After a timeout the identifiers
                // below are read anyway, and an interruption is only logged.
                DeviceInfo.getCountDownLatch().await(1, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Timing starts after the wait, so the reported cost leaves out up to one second spent
            // on the latch.
            long startTime = System.currentTimeMillis() / 1000;

            String openid = DeviceInfo.getDeviceID();

            JSONObject params = new JSONObject();
            params.put("openid", openid);

            String imei = DeviceInfo.getImei();
            params.put("imei", imei);
            String oaid = DeviceInfo.getOaid();
            params.put("oaid", oaid);
            JSONArray ad_platforms = new JSONArray();
            try {
                // AdManager is looked up by name. If the class is absent, ad_platforms stays an
                // empty array; a missing method or a failed invoke is not caught here and makes
                // the whole login return code 99.
                Class<?> clazz = Class.forName("com.valvivio.gsdk.ad.AdManager");
                Method getSupportAdPlatforms = clazz.getMethod("getSupportAdPlatforms");
                String[] platforms = (String[]) getSupportAdPlatforms.invoke(null);
                for (String s : platforms) {
                    ad_platforms.put(s);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            params.put("ad_platforms", ad_platforms);
            params.put("android_id", DeviceInfo.getAndroidID());
            params.put("attribution_mode", APIInfo.getAttributionMode());
            // The dashless UUID has 32 hex characters. The first 8 become the key and the next 8
            // the IV; for example, 0123456789abcdef… gives key 01234567 and IV 89abcdef.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            String key = uuid.substring(0, 8);
            String iv = uuid.substring(8, 16);
            // encryptObject must return JSON object text with a code field, or getString throws
            // and the login ends as code 99. The 16 key and IV characters are then placed in front
            // of that code, and the object with the longer code is what is sent.
            JSONObject enc_params = new JSONObject(Crypto.encryptObject(params.toString(), key, iv));
            enc_params.put("code", key + iv + enc_params.getString("code"));
            // This is the only request in this class created with need_token false and read with a
            // third processLWHttpResponse argument set to true.
            HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                    userLoginUrl, enc_params.toString(), HttpMethod.HTTP_METHOD_POST, false
            );
            LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true, true);
            if (response.code == 0) {
                // the report below reads the token when it runs, so the new one is kept first
                APIInfo.setToken(response.data.getString("token"));
                // getString throws when session is missing. A response with code 0 but no session
                // therefore ends as code 99, after the token has already been stored.
                APIInfo.setSession(response.data.getString("session"));
                StatEventParam param = new StatEventParam();
                // A missing register flag counts as a returning user, so the event action becomes
                // sdk_init__login.
                boolean reg = response.data.optBoolean("register", false);
                if (reg) {
                    param.action = "sdk_init__reg";
                } else {
                    param.action = "sdk_init__login";
                }
                param.timestamp = System.currentTimeMillis() / 1000;
                JSONObject extra = new JSONObject();
                // cost is in whole seconds. A start of 100 and an end of 102 give 2; because both
                // values are floored, a login under one second can report 0 or 1.
                extra.put("cost", param.timestamp - startTime);
                extra.put("res", response.code);
                param.ext = extra;
                // The result of this report is only logged. It never changes what this method
                // returns.
                BasicAPI.reportEvent(param, "TIME_COST", new IAPICallListener() {
                    @Override
                    public void onSuccess(APIResponse response) {
                        Log.i("LWSDK", param.action + " report success");
                    }

                    @Override
                    public void onFail(int resultCode, String message) {
                        Log.e("LWSDK", "login report err: " + message);
                    }
                });
                final JSONObject data = response.data;
                // A positive conf.audit_status turns audit mode on. A missing conf or audit_status
                // throws and the login returns code 99, although token and session are already
                // stored.
                LWSDK.setAuditStatus(response.data.getJSONObject("conf").getInt("audit_status") > 0);
                try {
                    // ClassifyConfManager is reached by name. When the class is absent, conf is
                    // not forwarded and the login still succeeds.
                    Class<?> clazz = Class.forName("com.valvivio.gsdk.ClassifyConfManager");
                    Method getInstance = clazz.getMethod("getInstance");
                    Method initConf = clazz.getMethod("initConf", String.class);
                    initConf.invoke(getInstance.invoke(null), data.getJSONObject("conf").toString());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // The data returned here is what login reads for real_name_status, hashed_uid,
                // user_day_age and labels.
                return new APIResponse(
                        0, null, data
                );
            } else {
                Log.e("LWSDK", response.message);
                // On a failure code, the code and message are kept but no data is returned.
                return new APIResponse(response.code, response.message, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new APIResponse(99, "未知错误", null);
        }
    }

    /**
     * Checks the stored token and returns the result on the calling thread. A non-zero code or a
     * ttl of 0 or less falls back to innerLogin, so the caller receives either the checked session
     * or a new login's result.
     */
    private static APIResponse checkSession(String token) {
        try {
            long startTime = System.currentTimeMillis() / 1000;
            JSONObject params = new JSONObject();
            params.put("t", (int) (System.currentTimeMillis() / 1000));
            params.put("token", token);
            JSONArray ad_platforms = new JSONArray();
            try {
                Class<?> clazz = Class.forName("com.valvivio.gsdk.ad.AdManager");
                Method getSupportAdPlatforms = clazz.getMethod("getSupportAdPlatforms");
                String[] platforms = (String[]) getSupportAdPlatforms.invoke(null);
                for (String s : platforms) {
                    ad_platforms.put(s);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // The ad platform list is built exactly as in innerLogin, including the empty-array
            // case when AdManager is absent.
            params.put("ad_platforms", ad_platforms);
            HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                    checkSessionUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
            );
            final LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
            // Any failure code, not only an expired session, leads to a full login.
            if (response.code != 0) {
                return innerLogin();
            }
            final JSONObject data = response.data;
            // A missing ttl throws and ends as code 99 instead of falling back to innerLogin.
            if (data.getInt("ttl") <= 0) {
                // 需要强制刷新 token，那就重新登陆得了
                return innerLogin();
            }
            // Unlike innerLogin, this path does not rewrite token or session, so the values
            // already in APIInfo stay in use.
            LWSDK.setAuditStatus(data.getJSONObject("conf").getInt("audit_status") > 0);
            StatEventParam param = new StatEventParam();
            param.action = "sdk_init__cs";
            param.timestamp = System.currentTimeMillis() / 1000;
            JSONObject extra = new JSONObject();
            extra.put("cost", param.timestamp - startTime);
            // res is always 0 here, because non-zero codes returned earlier.
            extra.put("res", response.code);
            param.ext = extra;
            BasicAPI.reportEvent(param, "TIME_COST", new IAPICallListener() {
                @Override
                public void onSuccess(APIResponse response) {
                }

                @Override
                public void onFail(int resultCode, String message) {
                    Log.e("LWSDK", "login report err: " + message);
                }
            });
            // conf is forwarded to ClassifyConfManager the same way as in innerLogin, so both
            // login paths call initConf on success when that class is present.
            try {
                Class<?> clazz = Class.forName("com.valvivio.gsdk.ClassifyConfManager");
                Method getInstance = clazz.getMethod("getInstance");
                Method initConf = clazz.getMethod("initConf", String.class);
                initConf.invoke(getInstance.invoke(null), data.getJSONObject("conf").toString());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return new APIResponse(0, null, data);
        } catch (Exception e) {
            e.printStackTrace();
            return new APIResponse(99, "未知错误", null);
        }
    }

    /**
     * Creates a game order on the server. money goes as total_fee, outTradeNo as game_trade_no,
     * and gameSvrId as server_no.
     */
    public static void payApplyGameOrder(String description, PayType payType, int money, String outTradeNo, String gameAttach, String gameSvrId, String rolename, int rolelevel, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            // WECHAT_APP_PAY is the fallback, so WEIXIN, a null payType and any PayType not tested
            // below all send it. For example, PayType.ALI_H5 sends IPAYNOW_ALIPAY_H5.
            String pay_method = "WECHAT_APP_PAY";
            if (payType == PayType.ALI) {
                pay_method = "ALIPAY_APP_PAY";
            } else if (payType == PayType.WEIXIN) {
                pay_method = "WECHAT_APP_PAY";
            } else if (payType == PayType.ALI_H5) {
                pay_method = "IPAYNOW_ALIPAY_H5";
            } else if (payType == PayType.WEIXIN_H5) {
                pay_method = "IPAYNOW_WECHAT_H5";
            } else if (payType == PayType.WEIXIN_NOW) {
                pay_method = "IPAYNOW_WECHAT_APP";
            }

            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("description", description);
                params.put("pay_method", pay_method);
                params.put("total_fee", money);
                params.put("game_trade_no", outTradeNo);
                params.put("game_attach", gameAttach);
                params.put("server_no", gameSvrId);
                params.put("role_name", rolename);
                params.put("role_level", rolelevel);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        payApplyGameOrderUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Marks an order finished by trade_no. game_trade_no is added only when it is non-null and
     * non-empty, and asset_snapshot_id is put as given.
     */
    public static void payFinishOrder(String trade_no, String game_trade_no, String assetSnapshotId, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("trade_no", trade_no);
                if (game_trade_no != null) {
                    if (!game_trade_no.isEmpty()) {
                        params.put("game_trade_no", game_trade_no);
                    }
                }
                params.put("asset_snapshot_id", assetSnapshotId);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        payFinishOrderUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Reports a client-side pay result for trade_no. The result text is sent unchanged as
     * raw_result next to result_code.
     */
    public static void payReportClientPayResult(String trade_no, String result_code, String result, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("trade_no", trade_no);
                params.put("result_code", result_code);
                params.put("raw_result", result);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        payReportClientPayResultUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Asks for unfinished orders with a body that holds only t and token.
     */
    public static void payUnfinishedOrders(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        payUnfinishedOrdersUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Requests one page of orders. pay_status filters only when it is non-null and non-empty;
     * otherwise the key is left out. page and pageSize are sent without any range check.
     */
    public static void payOrderList(int page, int pageSize, String payStatus, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                if (payStatus != null && !payStatus.isEmpty()) {
                    params.put("pay_status", payStatus);
                }
                params.put("page", page);
                params.put("page_size", pageSize);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        payOrderListUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * trade_no is put as given, and game_trade_no only when it is non-null and non-empty, matching
     * payFinishOrder.
     */
    public static void payOrderDetail(String trade_no, String game_trade_no, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("trade_no", trade_no);
                if (game_trade_no != null && !game_trade_no.isEmpty()) {
                    params.put("game_trade_no", game_trade_no);
                }
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        payOrderDetailUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Fetches server time with a GET, no body and need_token false. The answer is read from
     * strData rather than data.
     */
    public static void getServeTime(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            {
                // This method has no try around the request, so an exception here is not turned
                // into code 99; the same holds for both IP lookups below.
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        getServeTimeUrl, null, HttpMethod.HTTP_METHOD_GET, false
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, false);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        JSONObject data = new JSONObject();
                        try {
                            // The time text is stored under timestamp as a string, without
                            // parsing. If this put throws, the exception is only printed and
                            // neither callback runs.
                            data.put("timestamp", response.strData);
                            listener.onSuccess(new APIResponse(
                                    response.code, response.message, data
                            ));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            }
        });
    }

    /**
     * GET with no body and no token. The server's data object is passed to the listener unchanged.
     */
    public static void getClientIPAndRegion(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                    getIpAndRegionUrl, null, HttpMethod.HTTP_METHOD_GET, false
            );
            LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, false);
            LWSDK.getGameActivity().runOnUiThread(() -> {
                if (response.code == 0) {
                    listener.onSuccess(new APIResponse(
                            response.code, response.message, response.data
                    ));
                } else {
                    listener.onFail(response.code, response.message);
                }
            });
        });
    }

    /**
     * GET with no token. The IP comes back in strData and is wrapped as {ip}; if that put throws,
     * onSuccess still runs with an empty data object.
     */
    public static void getClientIp(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                    getClientIpUrl, null, HttpMethod.HTTP_METHOD_GET, false
            );
            LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, false);
            LWSDK.getGameActivity().runOnUiThread(() -> {
                if (response.code == 0) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("ip", response.strData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onSuccess(new APIResponse(
                            response.code, response.message, data
                    ));
                } else {
                    listener.onFail(response.code, response.message);
                }
            });
        });
    }

    /**
     * Reads the daily counter named by key. strData is parsed as a double, so "3" is passed on as
     * 3.0 under count.
     */
    public static void getDailyCount(String key, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("counter_key", key);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        getDailyCountUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("count", Double.parseDouble(response.strData));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Same body and parsing as getDailyCount, sent to the increment path.
     */
    public static void incrDailyCount(String key, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("counter_key", key);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        incrDailyCountUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("count", Double.parseDouble(response.strData));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Uploads the archive object ext with its version. use_client_version is always sent;
     * take_snapshot is sent only when non-zero and snapshot_remark only when non-null and
     * non-empty.
     */
    public static void updateArchiveInfo(JSONObject ext, int version, boolean useClientVersion, int takeSnapshot, String snapshotRemark, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("ext", ext);
                params.put("version", version);
                params.put("use_client_version", useClientVersion);
                if (takeSnapshot != 0) {
                    params.put("take_snapshot", takeSnapshot);
                }
                if (snapshotRemark != null && !snapshotRemark.isEmpty()) {
                    params.put("snapshot_remark", snapshotRemark);
                }
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        updateArchiveInfoUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Sends the value from DeviceInfo.getSha1Sign as keystore_sha1, together with the token. The
     * server's data object is passed to the listener unchanged.
     */
    public static void verifyApkSign(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("keystore_sha1", DeviceInfo.getSha1Sign());
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        verifyApkSignUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Sends version_code from DeviceInfo and chn from LWSDK along with the token. The response
     * data is passed through unchanged.
     */
    public static void checkAndroidUpdate(IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("version_code", DeviceInfo.getVersionCode());
                params.put("chn", LWSDK.getChn());
                params.put("token", APIInfo.getToken());
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        checkApkUpdateUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Sends play_session and action exactly as given. The reply's data object reaches the listener
     * unchanged.
     */
    public static void antiAddictionCheckOnlineTime(String playSession, String action, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("play_session", playSession);
                params.put("action", action);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        antiAddictionCheckOnlineTimeUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Sends the real name and ID number as entered. This class does no format check on either
     * before the request.
     */
    public static void antiAddictionRealNameVerify(String realName, String idNum, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("t", (int) (System.currentTimeMillis() / 1000));
                params.put("token", APIInfo.getToken());
                params.put("real_name", realName);
                params.put("id_num", idNum);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        antiAddictionRealNameVerifyUrl, params.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }

    /**
     * Sends one change entry per element, in array order. An empty array sends an empty changes
     * list, and a null array throws, which the catch reports as code 99.
     */
    public static void reportUserKeyValuesChangeEvent(KeyValueChangeEventParam[] params, IAPICallListener listener) {
        Dispatcher.runAsync(() -> {
            try {
                JSONObject request = new JSONObject();
                request.put("t", (int) (System.currentTimeMillis() / 1000));
                request.put("token", APIInfo.getToken());
                JSONArray changes = new JSONArray();
                for (KeyValueChangeEventParam param: params) {
                    JSONObject change = new JSONObject();
                    change.put("name", param.name);
                    change.put("original_val", param.originalVal);
                    change.put("current_val", param.currentVal);
                    // timestamp_ms is taken from the element as stored, in milliseconds, unlike t
                    // in the same body, which is in seconds.
                    change.put("timestamp_ms", param.timestampMs);
                    change.put("remark", param.remark);
                    changes.put(change);
                }
                request.put("changes", changes);
                HttpURLConnection conn = NetworkManager.getInstance().createLWHttpRequest(
                        userKeyValuesChangedUrl, request.toString(), HttpMethod.HTTP_METHOD_POST, true
                );
                LWHttpResponse response = NetworkManager.getInstance().processLWHttpResponse(conn, true);
                LWSDK.getGameActivity().runOnUiThread(() -> {
                    if (response.code == 0) {
                        listener.onSuccess(new APIResponse(
                                response.code, response.message, response.data
                        ));
                    } else {
                        listener.onFail(response.code, response.message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail(99, "未知错误");
            }
        });
    }
}
