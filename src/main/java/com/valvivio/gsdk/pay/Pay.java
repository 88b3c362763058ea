/*
 * Creates game orders on the backend and carries them through one of five payment routes: the
 * Alipay SDK, the WeChat SDK, an Alipay or WeChat web page shown in a WebView, or the ipaynow
 * plugin. After a client-side result, the order is usually confirmed by polling the backend order
 * status once a second. The outcome goes to the caller's IAliPayListener, and most routes also
 * send a ChannelReporter payment report. Shared mutable fields carry state across asynchronous
 * steps: the retry counters, the current WebView and dialog, and the per-payment callback
 * listeners. For the web-page routes, the code relies on lifecycle callbacks for the game
 * activity: pausing removes the page, and the next resume starts polling. payFinishOrder saves an
 * archive snapshot and then finishes the order, with its own retry loops.
 */
package com.valvivio.gsdk.pay;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.valvivio.gsdk.ChannelReporter;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.R;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class Pay implements Application.ActivityLifecycleCallbacks, ReceivePayResult {
    /**
     * Eagerly created single instance, so every payment shares the mutable fields below.
     */
    private static final Pay ourInstance = new Pay();
    /**
     * Replaced on each WEIXIN payment and exposed through getListener, so only the most recent
     * order's WeChat response can be handled.
     */
    private IWeixinPayListener wxListener;//微信支付监听
    /**
     * One counter shared by checkH5PayStatus and checkpayStatus, so two polls running at once
     * count against the same budget; each poll resets it to 0 when it finishes.
     */
    private int checkTime = 0;//检查支付状态的次数
    /**
     * Counts failed updateArchiveInfo attempts in the public payFinishOrder; reset only after a
     * successful update.
     */
    private int updateArchiveRepeatTime = 0;
    /**
     * Holds the page built by the latest ALI_H5 or WEIXIN_H5 payment until onActivityPaused
     * detaches it and sets it to null.
     */
    private WebView webView = null;//h5支付容器
    /**
     * Set by the web-page branches and fired from onActivityResumed to start status polling for
     * that order.
     */
    private IAliPayListener webViewBacklistener;
    /**
     * Set by the WEIXIN_NOW branch and fired from onIpaynowTransResult.
     */
    private IWeixinNowListener weixinXianZaiBackListener;
    /**
     * Shown only by WEIXIN_H5; since it is not cancelable, it stays until onActivityPaused
     * dismisses it.
     */
    private ProgressDialog waitingDialog = null;
    /**
     * Created once on first WEIXIN_NOW use and reused afterwards.
     */
    private IpaynowPlugin ipaynowPlugin = null;
    /**
     * Set to true when a payment page is loaded and cleared by the first resume of the game
     * activity, so polling starts once per page.
     */
    private boolean isOpenPayWebView = false;//防止切换页面重复返回调onSuccess事件

    /**
     * Polls the backend up to 11 times, one second apart, until pay_status is SUCCESS, then also
     * reports the final result under the given channel type. For example, if every query returns
     * PENDING, checkTime goes from 0 to 10 over ten retries; the eleventh answer then gives
     * onFail(1, "PENDING") and one failure report.
     */
    private void checkH5PayStatus(final String tradeNo, final String description, final String gameTradeNo, final String type, final int totalFee, final IAliPayListener listener) {
        BasicAPI.payOrderDetail(tradeNo, "", new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse response) {
                // optString yields an empty string when the key is absent, so a missing status is
                // retried and finally reported as code 5.
                String payStatus = response.data.optString("pay_status");
                if (payStatus.equals("SUCCESS")) {
                    checkTime = 0;
                    APIResponse apiResponse = new APIResponse(0, "支付成功", response.data);
                    listener.onSuccess(apiResponse);
                    ChannelReporter.reportPayment(description, gameTradeNo, type, true, totalFee);
                } else {
                    // Each retry uses a new Timer with a one-second delay and calls this method
                    // again with the same arguments.
                    if (checkTime < 10) {
                        checkTime++;
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                checkH5PayStatus(tradeNo, description, gameTradeNo, type, totalFee, listener);
                            }
                        };
                        new Timer().schedule(timerTask, 1 * 1000);
                    } else {
                        checkTime = 0;
                        // Once retries are used up, the last status maps to fixed codes: INIT 0,
                        // PENDING 1, FAIL 2, EXPIRED 3, REFUND 4; anything else gives 5 with a
                        // generic message.
                        if (payStatus.equals("INIT")) {
                            listener.onFail(0, payStatus);
                        } else if (payStatus.equals("PENDING")) {
                            listener.onFail(1, payStatus);
                        } else if (payStatus.equals("FAIL")) {
                            listener.onFail(2, payStatus);
                        } else if (payStatus.equals("EXPIRED")) {
                            listener.onFail(3, payStatus);
                        } else if (payStatus.equals("REFUND")) {
                            listener.onFail(4, payStatus);
                        } else {
                            listener.onFail(5, "未知错误");
                        }
                        // The failure report is sent once, only after all retries.
                        ChannelReporter.reportPayment(description, gameTradeNo, type, false, totalFee);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e("LWSDK", "code:" + code + ",msg:" + msg);
                // Request errors use the same retry budget as unconfirmed statuses; after the last
                // one, the backend's own code and message are passed on, and no channel report is
                // sent.
                if (checkTime < 10) {
                    checkTime++;
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            checkH5PayStatus(tradeNo, description, gameTradeNo, type, totalFee, listener);
                        }
                    };
                    new Timer().schedule(timerTask, 1 * 1000);
                } else {
                    checkTime = 0;
                    listener.onFail(code, msg);
                }
            }
        });
    }

    /**
     * Same polling as checkH5PayStatus, but with no channel report; the SDK routes and rePay call
     * it, and the SDK routes report on their own from the client result.
     */
    final void checkpayStatus(final String tradeNo, final IAliPayListener listener) {
        BasicAPI.payOrderDetail(tradeNo, "", new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse response) {
                String payStatus = response.data.optString("pay_status");
                // Success resets the counter and wraps the order data in a code-0 response.
                if (payStatus.equals("SUCCESS")) {
                    checkTime = 0;
                    APIResponse apiResponse = new APIResponse(0, "支付成功", response.data);
                    listener.onSuccess(apiResponse);
                } else {
                    // Up to ten one-second retries follow the first query, so the listener hears
                    // back within about eleven queries.
                    if (checkTime < 10) {
                        checkTime++;
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                checkpayStatus(tradeNo, listener);
                            }
                        };
                        new Timer().schedule(timerTask, 1 * 1000);
                    } else {
                        checkTime = 0;
                        // Final status codes here match those in checkH5PayStatus: 0 to 4 for
                        // known statuses, 5 otherwise.
                        if (payStatus.equals("INIT")) {
                            listener.onFail(0, payStatus);
                        } else if (payStatus.equals("PENDING")) {
                            listener.onFail(1, payStatus);
                        } else if (payStatus.equals("FAIL")) {
                            listener.onFail(2, payStatus);
                        } else if (payStatus.equals("EXPIRED")) {
                            listener.onFail(3, payStatus);
                        } else if (payStatus.equals("REFUND")) {
                            listener.onFail(4, payStatus);
                        } else {
                            listener.onFail(5, "未知错误");
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e("LWSDK", "code:" + code + ",msg:" + msg);
                // Backend call errors are retried the same way; once the budget is spent, the
                // listener gets the last error unchanged.
                if (checkTime < 10) {
                    checkTime++;
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            checkpayStatus(tradeNo, listener);
                        }
                    };
                    new Timer().schedule(timerTask, 1 * 1000);
                } else {
                    checkTime = 0;
                    listener.onFail(code, msg);
                }
            }
        });
    }

    public static Pay getInstance() {
        return ourInstance;
    }

    /**
     * Returns the callback for the most recent WEIXIN order, or null if none has been started.
     */
    public IWeixinPayListener getListener() {
        return wxListener;
    }

    /** Polls the status of an existing order and tells the listener its outcome. */
    public void rePay(String tradeNo, IAliPayListener listener) {
        checkpayStatus(tradeNo, listener);
    }

    /**
     * Generates a game order number, asks the backend to create the order, and then starts the
     * route chosen by payType from the returned pay_info. If order creation fails, the failure is
     * only logged and the listener is not called.
     */
    public void pay(final String description, final PayType payType, final int totalFee, String attach, final IAliPayListener listener) {
        UUID uuid = UUID.randomUUID();
        // The order number is the user id followed by the UUID's 32 hex digits with dashes
        // removed; for a uid "42", it is "42" plus 32 hex characters.
        final String gameTradeNo = LWSDK.getUid() + uuid.toString().replaceAll("-", "");
        Log.i("LWSDK", "gameTradeNo:" + gameTradeNo);
        BasicAPI.payApplyGameOrder(description, payType, totalFee, gameTradeNo, attach, "", "", 0, new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse response) {
                if (payType == PayType.ALI) {
                    final String tradeNo = response.data.optString("trade_no");
                    final String orderInfo = response.data.optJSONObject("pay_info").optString("order_info");

                    // payV2 blocks until Alipay returns, so it runs on a new worker thread; that
                    // thread is started from the UI thread.
                    LWSDK.getGameActivity().runOnUiThread(() -> {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(LWSDK.getGameActivity());
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                try {
                                    String resultStatus = result.get("resultStatus");
                                    // An empty result means the client payment did not finish:
                                    // resultStatus is parsed as the error code, and memo becomes
                                    // the message. A non-numeric status throws and ends up in the
                                    // catch below.
                                    if (result.get("result") == null || result.get("result").isEmpty()) {
                                        int errCode = Integer.parseInt(resultStatus);
                                        String des = result.get("memo");
                                        listener.onFail(errCode, des);
                                        ChannelReporter.reportPayment(description, gameTradeNo, "alipay", false, totalFee);
                                    } else {
                                        // A non-empty result is only a client claim, so it is
                                        // confirmed by polling; the channel report is sent as
                                        // success right away.
                                        checkpayStatus(tradeNo, listener);
                                        ChannelReporter.reportPayment(description, gameTradeNo, "alipay", true, totalFee);
                                    }
                                    // The raw result is sent to the backend in both cases, and its
                                    // reply is ignored.
                                    BasicAPI.payReportClientPayResult(tradeNo, resultStatus, result.toString(), new IAPICallListener() {
                                        @Override
                                        public void onSuccess(APIResponse response) {

                                        }

                                        @Override
                                        public void onFail(int code, String msg) {

                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    });
                } else if (payType == PayType.WEIXIN) {
                    final String tradeNo = response.data.optString("trade_no");
                    JSONObject payInfo = response.data.optJSONObject("pay_info");
                    final String appId = payInfo.optString("appid");
                    final String partnerId = payInfo.optString("partnerid");
                    final String prepayId = payInfo.optString("prepayid");
                    final String packageValue = payInfo.optString("package");
                    final String nonceStr = payInfo.optString("noncestr");
                    final String timeStamp = payInfo.optString("timestamp");
                    final String sign = payInfo.optString("sign");

                    // Stored in a field because WeChat returns its response asynchronously; the
                    // handler reaches it through getListener.
                    wxListener = new IWeixinPayListener() {
                        @Override
                        public void onSuccess(BaseResp resp) {
                            // Collects the response fields for the client-result report; a JSON
                            // error only skips the remaining fields.
                            JSONObject reportObj = new JSONObject();
                            try {
                                reportObj.put("errCode", resp.errCode);
                                reportObj.put("errStr", resp.errStr);
                                reportObj.put("openId", resp.openId);
                                reportObj.put("transaction", resp.transaction);
                                reportObj.put("checkArgs", resp.checkArgs());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.i("LWSDK", "baseResp.errCode" + resp.errCode);
                            // Code 0 is confirmed by polling; -1 and -2 fail at once. Any other
                            // code neither notifies the listener nor sends a channel report, but
                            // it is still posted to the backend below.
                            if (resp.errCode == 0) {
                                checkpayStatus(tradeNo, listener);
                                ChannelReporter.reportPayment(description, gameTradeNo, "weixin", true, totalFee);
                            } else if (resp.errCode == -1) {
                                listener.onFail(resp.errCode, resp.errStr);
                                ChannelReporter.reportPayment(description, gameTradeNo, "weixin", false, totalFee);
                            } else if (resp.errCode == -2) {
                                listener.onFail(resp.errCode, resp.errStr);
                                ChannelReporter.reportPayment(description, gameTradeNo, "weixin", false, totalFee);
                            }

                            BasicAPI.payReportClientPayResult(tradeNo, "" + resp.errCode, reportObj.toString(), new IAPICallListener() {
                                @Override
                                public void onSuccess(APIResponse response) {

                                }

                                @Override
                                public void onFail(int code, String msg) {

                                }
                            });
                        }
                    };
                    // The app id from the backend is registered before sending the request; the
                    // result comes back through wxListener.
                    IWXAPI api = WXAPIFactory.createWXAPI(LWSDK.getGameActivity(), appId);
                    api.registerApp(appId);
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = partnerId;
                    req.prepayId = prepayId;
                    req.packageValue = packageValue;
                    req.nonceStr = nonceStr;
                    req.timeStamp = timeStamp;
                    req.sign = sign;
                    api.sendReq(req);
                } else if (payType == PayType.ALI_H5) {
                    // Builds the payment page only when a game activity exists; otherwise nothing
                    // happens and the listener is never called.
                    final String tradeNo = response.data.optString("trade_no");
                    JSONObject payInfo = response.data.optJSONObject("pay_info");
                    final String launchUrl = payInfo.optString("launch_url");
                    if (LWSDK.getGameActivity() != null) {
                        final LayoutInflater factory = LayoutInflater.from(LWSDK.getGameActivity());
                        final View v = factory.inflate(R.layout.h5_pay, null);
                        webView = v.findViewById(R.id.pay_webView);
                        WebSettings settings = webView.getSettings();
                        settings.setJavaScriptEnabled(true);
                        webView.loadUrl(launchUrl);
                        // Arms the resume hook: returning to the game activity after leaving the
                        // page starts polling with channel type "alipay".
                        isOpenPayWebView = true;
                        webViewBacklistener = new IAliPayListener() {
                            @Override
                            public void onSuccess(APIResponse backResponse) {
                                Log.i("LWSDK", "webView back");
                                checkH5PayStatus(tradeNo, description, gameTradeNo, "alipay", totalFee, listener);
                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }
                        };
                        // Adding the view is posted to the UI thread and covers the whole
                        // activity.
                        LWSDK.getGameActivity().runOnUiThread(() -> LWSDK.getGameActivity().addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
                    }
                } else if (payType == PayType.WEIXIN_H5) {
                    // Unlike ALI_H5, this branch does not check the game activity for null before
                    // using it.
                    final String tradeNo = response.data.optString("trade_no");
                    JSONObject payInfo = response.data.optJSONObject("pay_info");
                    final String launchUrl = payInfo.optString("launch_url");

                    final Activity activity = LWSDK.getGameActivity();
                    final LayoutInflater factory = LayoutInflater.from(activity);
                    final View v = factory.inflate(R.layout.h5_pay, null);
                    webView = v.findViewById(R.id.pay_webView);
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url.startsWith("weixin://wap/pay?")) {
                                activity.runOnUiThread(() -> {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    activity.startActivity(intent);
                                });
                                return true;
                            }
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    });
                    webView.loadUrl(launchUrl);
                    isOpenPayWebView = true;
                    // Resuming the game activity after the WeChat app returns starts polling with
                    // channel type "weixin".
                    webViewBacklistener = new IAliPayListener() {
                        @Override
                        public void onSuccess(APIResponse backResponse) {
                            Log.i("LWSDK", "webView back");
                            checkH5PayStatus(tradeNo, description, gameTradeNo, "weixin", totalFee, listener);
                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }
                    };
                    // The spinner and the page are added together on the UI thread; both are
                    // removed in onActivityPaused.
                    activity.runOnUiThread(() -> {
                        waitingDialog = new ProgressDialog(activity);
                        waitingDialog.setIndeterminate(false);
                        waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        waitingDialog.setMessage("请稍后");
                        waitingDialog.setCancelable(false);
                        waitingDialog.show();
                        activity.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    });
                } else if (payType == PayType.WEIXIN_NOW) {
                    Log.i("LWSDK", response.data.toString());
                    final String tradeNo = response.data.optString("trade_no");
                    JSONObject payInfo = response.data.optJSONObject("pay_info");
                    final String ipaynowParam = payInfo.optString("ipaynow_params");
                    // The plugin is initialized with the game activity once and then reused for
                    // later payments.
                    if (ipaynowPlugin == null && LWSDK.getGameActivity() != null) {
                        ipaynowPlugin = IpaynowPlugin.getInstance()
                                .init(LWSDK.getGameActivity())
                        ;
                    }

                    Log.i("LWSDK", ipaynowParam);
                    // Plugin results go to onIpaynowTransResult, which forwards them to the
                    // listener assigned just below.
                    ipaynowPlugin.setCallResultReceiver(Pay.this::onIpaynowTransResult)
                            .pay(ipaynowParam);
                    //设置监听
                    weixinXianZaiBackListener = new IWeixinNowListener() {
                        @Override
                        public void onSuccess(ResponseParams responseParams) {
                            String respCode = responseParams.respCode;
                            // Response code "00" is confirmed by polling; "01", "02" and "03" fail
                            // with codes 1, 2 and 3; any other code fails with 4. Each outcome
                            // also sends a channel report.
                            if (respCode.equals("00")) {
                                checkpayStatus(tradeNo, listener);
                                ChannelReporter.reportPayment(description, gameTradeNo, "weixin", true, totalFee);
                            } else if (respCode.equals("02")) {
                                listener.onFail(2, responseParams.respMsg);
                                ChannelReporter.reportPayment(description, gameTradeNo, "weixin", false, totalFee);
                            } else if (respCode.equals("01")) {
                                listener.onFail(1, responseParams.respMsg);
                                ChannelReporter.reportPayment(description, gameTradeNo, "weixin", false, totalFee);
                            } else if (respCode.equals("03")) {
                                listener.onFail(3, responseParams.respMsg);
                                ChannelReporter.reportPayment(description, gameTradeNo, "weixin", false, totalFee);
                            } else {
                                listener.onFail(4, responseParams.respMsg);
                                ChannelReporter.reportPayment(description, gameTradeNo, "weixin", false, totalFee);
                            }


                        }
                    };
                }
            }

            @Override
            public void onFail(int reason, String msg) {
                Log.i("LWSDK", "code:" + reason + "msg:" + msg);
            }
        });

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Only the game activity matters; resumes of other activities are ignored.
        if (activity == LWSDK.getGameActivity()) {
            if (isOpenPayWebView) {
                APIResponse response = new APIResponse(0, "back", null);
                // The flag is cleared after the hook fires, so a later resume does not start a
                // second poll.
                webViewBacklistener.onSuccess(response);
                isOpenPayWebView = false;
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity == LWSDK.getGameActivity()) {
            // Leaving the game activity, for example to a payment app, detaches the payment page
            // and drops the reference.
            if (webView != null && webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView = null;
            }
            // The waiting dialog from WEIXIN_H5 is closed at the same point, so it cannot outlive
            // the page.
            if (waitingDialog != null) {
                waitingDialog.dismiss();
                waitingDialog = null;
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Saves the archive through updateArchiveInfo, then finishes the order using the snapshot_id
     * it returns. A failed save is retried immediately with the same arguments, up to five retries
     * (six attempts). After that, the listener is never called.
     */
    public void payFinishOrder(JSONObject archive, int version, boolean useClientVersion, String snapshotRemark, String tradeNo, String gameTradeNo, IAPICallListener listener) {
        BasicAPI.updateArchiveInfo(archive, version, useClientVersion, 1, snapshotRemark, new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse response) {
                String snapshotId = response.data.optString("snapshot_id");
                payFinishOrder(tradeNo, gameTradeNo, snapshotId, listener);
                // The counter is reset after the finish request is issued, so the next call starts
                // with a full retry budget.
                updateArchiveRepeatTime = 0;
            }

            @Override
            public void onFail(int code, String msg) {
                if (updateArchiveRepeatTime < 5) {
                    payFinishOrder(archive, version, useClientVersion, snapshotRemark, tradeNo, gameTradeNo, listener);
                    updateArchiveRepeatTime++;
                }
            }
        });
    }

    /**
     * Sends the finish request; a failure is retried at once with no delay and no limit, and the
     * listener hears only of success.
     */
    private void payFinishOrder(String tradeNo, String gameTradeNo, String snapshotId, IAPICallListener listener) {
        BasicAPI.payFinishOrder(tradeNo, gameTradeNo, snapshotId, new IAPICallListener() {
            @Override
            public void onSuccess(APIResponse response) {
                Log.i("LWSDK", "finish Order data:" + response.data.toString());
                listener.onSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                //失败后重新提交，直到成功
                payFinishOrder(tradeNo, gameTradeNo, snapshotId, listener);
            }
        });
    }

    /**
     * Forwards ipaynow results to the listener set by the most recent WEIXIN_NOW payment.
     */
    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        weixinXianZaiBackListener.onSuccess(responseParams);
    }
}
