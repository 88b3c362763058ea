/*
 * Drives payments end to end through LWSDK. Before each test GameHarness starts the game activity
 * and logs in. Its server records each client pay result and keeps order statuses, which tests
 * change with markPaid or setPayStatus. Every Answer collects one callback, and await blocks until
 * that callback arrives. Native paths are expected to fail with their SDK cancel code unless
 * answerPaidOnce was called first, and even then they succeed only after the server order is paid.
 * H5 paths show a WebView and check the order again when the game resumes. The last two tests
 * cover rePay result codes and finishing a paid order into the player's archive.
 */
package com.valvivio.gsdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvivio.gsdk.GameHarness;
import com.valvivio.gsdk.GameHarness.Answer;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.R;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.wxapi.WXPayEntryActivity;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** Payments through LWSDK, the billing stand-ins and the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private GameHarness game;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
        activity = game.start();
        // Every test needs a successful login (code 0) before it pays or queries orders.
        assertEquals(0, game.login().code);
    }

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * LWSDK.pay and rePay take an IAliPayListener, so this adapter forwards both callbacks
     * unchanged into a test Answer.
     */
    private static IAliPayListener to(Answer answer) {
        return new IAliPayListener() {
            @Override
            public void onSuccess(APIResponse response) {
                answer.onSuccess(response);
            }

            @Override
            public void onFail(int code, String message) {
                answer.onFail(code, message);
            }
        };
    }

    private static Answer pay(PayType type) {
        Answer answer = new Answer();
        // Only the pay type varies between calls; the item name, the 600 amount and the "slot=1"
        // extra stay the same every time.
        LWSDK.pay("60 gems", type, 600, "slot=1", to(answer));
        return answer;
    }

    /**
     * Runs one LWSDK query, requires code 0 and returns its data, so callers can read fields such
     * as total or orders directly.
     */
    private static JSONObject ask(Consumer<Answer> call) {
        Answer answer = new Answer();
        call.accept(answer);
        assertEquals(0, answer.await().code);
        return answer.data;
    }

    /** The n-th client result the server got (waiting for it). */
    private JSONObject report(int n) {
        // Client results reach the server asynchronously, so this polls first. n counts from 1:
        // report(2) waits for two results and returns index 1.
        GameHarness.await("client result " + n, () -> game.server.getClientPayResults().size() >= n);
        return game.server.getClientPayResults().get(n - 1);
    }

    /** WeChat hands its answer back by starting the game's WXPayEntryActivity, as Android would. */
    private void backFromWeChat() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeking only waits for the start to happen; getNextStartedActivity then consumes it so a
        // later call sees the next start.
        GameHarness.await("WeChat's answer", () -> app.peekNextStartedActivity() != null);
        Intent started = app.getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, started).setup();
    }

    /** The answer stays open while the server's order is unpaid and succeeds once it is paid. */
    private void paidOnServer(Answer answer, String tradeNo) {
        // Draining the main looper first shows that no pending main-thread work finishes the
        // answer while the order is still unpaid.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answer.done);
        assertTrue(game.server.markPaid(tradeNo));
        assertEquals(0, answer.await().code);
        assertEquals(tradeNo, answer.data.optString("trade_no"));
        assertEquals("SUCCESS", answer.data.optString("pay_status"));
    }

    @Test
    public void cancelledNativePaymentsFailWithTheSdkCode() {
        // Without answerPaidOnce, PayTask.payV2 returns resultStatus 6001, which reaches the game
        // as the code and the server report as the string "6001".
        Answer ali = pay(PayType.ALI).await();
        assertEquals(6001, ali.code);
        assertEquals("6001", report(1).optString("result_code"));

        Answer weixin = pay(PayType.WEIXIN);
        backFromWeChat();
        assertEquals(-2, weixin.await().code);
        assertEquals("-2", report(2).optString("result_code"));

        // No client report is checked for this path; the three cancelled orders, one per type, all
        // stay INIT on the server.
        assertEquals(2, pay(PayType.WEIXIN_NOW).await().code);
        assertEquals(3, ask(a -> LWSDK.payOrderList(1, 10, "INIT", a)).optInt("total"));
    }

    @Test
    public void paidNativePaymentsSucceedOnlyOnceTheServerOrderIsPaid() {
        // The flag is consumed by the next payV2 call only, which then returns resultStatus 9000.
        PayTask.answerPaidOnce();
        Answer ali = pay(PayType.ALI);
        JSONObject aliResult = report(1);
        assertEquals("9000", aliResult.optString("result_code"));
        paidOnServer(ali, aliResult.optString("trade_no"));

        WXAPIFactory.answerPaidOnce();
        Answer weixin = pay(PayType.WEIXIN);
        backFromWeChat();
        JSONObject weixinResult = report(2);
        assertEquals("0", weixinResult.optString("result_code"));
        paidOnServer(weixin, weixinResult.optString("trade_no"));

        IpaynowPlugin.answerPaidOnce();
        Answer now = pay(PayType.WEIXIN_NOW);
        // A one-element array lets the lambda store the order it found. The loop asks for page 1
        // with size 1 until an INIT order exists, because this path's trade number comes only from
        // the order list.
        JSONObject[] order = new JSONObject[1];
        GameHarness.await("the IPayNow order", () -> (order[0] = ask(a -> LWSDK.payOrderList(1, 1, "INIT", a))
                .optJSONArray("orders").optJSONObject(0)) != null);
        paidOnServer(now, order[0].optString("trade_no"));
    }

    @Test
    public void h5PagesPollTheOrderWhenThePlayerComesBackToTheGame() {
        Answer ali = pay(PayType.ALI_H5);
        GameHarness.await("the Alipay page", () -> activity.findViewById(R.id.pay_webView) != null);
        String url = shadowOf((WebView) activity.findViewById(R.id.pay_webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(game.server.getUrl() + "/pay/h5?trade_no="));
        // The trade number is everything after the first '=': a URL ending "trade_no=T1" gives
        // "T1".
        String tradeNo = url.substring(url.indexOf('=') + 1);
        assertTrue(game.server.markPaid(tradeNo));
        shadowOf(Looper.getMainLooper()).idle();
        // The order is already paid, yet the answer stays open: the page alone does not finish it.
        assertFalse(ali.done);
        // Pausing removes the payment WebView, and resuming makes the SDK check the order, which
        // completes the answer.
        game.game.pause();
        assertNull(activity.findViewById(R.id.pay_webView));
        game.game.resume();
        assertEquals(tradeNo, ali.await().data.optString("trade_no"));

        Answer weixin = pay(PayType.WEIXIN_H5);
        GameHarness.await("the WeChat page", () -> activity.findViewById(R.id.pay_webView) != null);
        WebView page = activity.findViewById(R.id.pay_webView);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
        url = shadowOf(page).getLastLoadedUrl();
        tradeNo = url.substring(url.indexOf('=') + 1);
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(page, url));
        String handOff = "weixin://wap/pay?trade_no=" + tradeNo;
        assertTrue(client.shouldOverrideUrlLoading(page, handOff));
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, toWeChat.getAction());
        assertEquals(handOff, toWeChat.getDataString());
        // Leaving for WeChat dismisses the waiting dialog. The order is paid while the game is
        // away, and the resume triggers the check.
        game.game.pause();
        assertFalse(waiting.isShowing());
        assertTrue(game.server.markPaid(tradeNo));
        game.game.resume();
        assertEquals("SUCCESS", weixin.await().data.optString("pay_status"));
    }

    @Test
    public void rePayTellsTheGameTheOrdersOutcome() {
        String[] statuses = {"SUCCESS", "INIT", "PENDING", "FAIL", "EXPIRED", "REFUND", "CLOSED"};
        for (int i = 0; i < statuses.length; i++) {
            // Each of these payments is cancelled; they exist only to create seven server orders
            // with trade numbers.
            pay(PayType.ALI).await();
        }
        report(statuses.length);
        List<JSONObject> orders = game.server.getClientPayResults();
        Answer[] answers = new Answer[statuses.length];
        // Order i gets status i before rePay. The SUCCESS order (i = 0) must already answer with
        // its trade number before the others start.
        for (int i = 0; i < statuses.length; i++) {
            String tradeNo = orders.get(i).optString("trade_no");
            assertTrue(game.server.setPayStatus(tradeNo, statuses[i]));
            answers[i] = new Answer();
            LWSDK.rePay(tradeNo, to(answers[i]));
            if (i == 0) {
                assertEquals(tradeNo, answers[0].await().data.optString("trade_no"));
            }
        }
        // the polls share one retry counter, so they end one after another
        for (int i = 1; i < statuses.length; i++) {
            int ended = i;
            // With answer 0 already done, a count above i means i of the polling answers have
            // ended. For example, i = 1 waits for two finished answers.
            GameHarness.await("end code " + i, () -> Arrays.stream(answers).filter(a -> a.done).count() > ended);
        }
        // INIT 0, PENDING 1, FAIL 2, EXPIRED 3, REFUND 4, anything else 5
        for (int i = 1; i < statuses.length; i++) {
            // Answer i ends with code i - 1: INIT at i = 1 gives 0 and CLOSED at i = 6 gives 5.
            // The status name is the assertion message, so a failure names the status.
            assertEquals(statuses[i], i - 1, answers[i].code);
        }
    }

    @Test
    public void aPaidOrderIsFinishedWithASnapshotOfTheArchive() throws Exception {
        // Only the second of two cancelled orders is marked paid, so the unfinished list must hold
        // exactly that order.
        pay(PayType.ALI).await();
        pay(PayType.ALI).await();
        String tradeNo = report(2).optString("trade_no");
        assertTrue(game.server.markPaid(tradeNo));
        JSONObject unfinished = ask(LWSDK::payUnfinishedOrders);
        assertEquals(1, unfinished.optInt("total"));
        assertEquals(tradeNo, unfinished.optJSONArray("orders").optJSONObject(0).optString("trade_no"));

        Answer finished = new Answer();
        // Finishing sends an ext of 60 gems for the paid order. The reply carries finished and a
        // non-empty snapshot id, and the server archive moves to version 1 with that ext.
        LWSDK.payFinishOrder(new JSONObject().put("gems", 60), 0, false, "after pay", tradeNo, "test", finished);
        assertTrue(finished.await().data.optBoolean("finished"));
        assertTrue(finished.data.optString("asset_snapshot_id").length() > 0);
        JSONObject archive = game.server.getArchive(LWSDK.getUid());
        assertEquals(1, archive.getInt("version"));
        assertEquals(60, archive.getJSONObject("ext").getInt("gems"));

        // A finished order leaves the unfinished list, shows up under SUCCESS with finished true,
        // and an empty status filter lists both orders.
        assertEquals(0, ask(LWSDK::payUnfinishedOrders).optInt("total"));
        JSONObject paid = ask(a -> LWSDK.payOrderList(1, 10, "SUCCESS", a));
        assertEquals(1, paid.optInt("total"));
        assertTrue(paid.optJSONArray("orders").optJSONObject(0).optBoolean("finished"));
        assertEquals(2, ask(a -> LWSDK.payOrderList(1, 10, "", a)).optInt("total"));
    }
}
