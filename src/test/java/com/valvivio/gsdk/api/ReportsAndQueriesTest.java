/*
 * Robolectric tests that drive the SDK's public calls against the harness's test server, then
 * check what the server answered or recorded. Each test gets a fresh GameHarness in setUp, and
 * tearDown stops it. call passes a GameHarness.Answer to a request as its listener and blocks
 * until the answer arrives; ok also asserts a zero code and returns the answer's data. event
 * searches the server's recorded events by action, so payload fields are checked after the calls
 * return. The last test points the SDK at a local HttpServer that answers "<html>" with varied
 * content types, to check the SDK's error codes for each reply.
 */
package com.valvivio.gsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.valvivio.gsdk.DeviceInfo;
import com.valvivio.gsdk.GameHarness;
import com.valvivio.gsdk.InitParam;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.netwok.NetworkManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Event reports, server queries, the market page, and the network error paths they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReportsAndQueriesTest {
    /**
     * Replaced before each test, so no harness state carries over from one test to the next.
     */
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    private static GameHarness.Answer call(Consumer<IAPICallListener> request) {
        // Each call gets a fresh Answer, and await blocks until the SDK answers, so the assertions
        // always see a finished result.
        GameHarness.Answer answer = new GameHarness.Answer();
        request.accept(answer);
        return answer.await();
    }

    private static JSONObject ok(Consumer<IAPICallListener> request) {
        GameHarness.Answer answer = call(request);
        // The answer's message is used as the assertion text, so a nonzero code fails with the
        // reason that came back.
        assertEquals(answer.message, 0, answer.code);
        return answer.data;
    }

    private JSONObject event(String action) {
        // Returns the first recorded event whose action matches, or null if none does, so a later
        // event with the same action is never seen. optString gives an empty string for events
        // without an action.
        for (JSONObject e : game.server.getEvents()) {
            if (action.equals(e.optString("action"))) {
                return e;
            }
        }
        return null;
    }

    private static StatEventParam stat(String action) throws Exception {
        StatEventParam param = new StatEventParam();
        param.action = action;
        // The timestamp is in seconds, and ext carries the action so the payload can be matched
        // back, as the buy_b check below does.
        param.timestamp = System.currentTimeMillis() / 1000;
        param.ext = new JSONObject().put("from", action);
        return param;
    }

    @Test
    public void reportsReachTheServer() throws Exception {
        game.start();
        assertEquals(0, game.login().code);
        StatEventParam one = stat("open_shop");
        ok(l -> LWSDK.reportEvent(one, l));
        StatEventParam[] two = {stat("buy_a"), stat("buy_b")};
        // Both events go in one call, and the reply's count is 2, one for each event in the array.
        assertEquals(2, ok(l -> LWSDK.reportEvent(two, l)).optInt("count"));
        ok(l -> LWSDK.reportUserGuide(3, l));
        ok(l -> LWSDK.reportSkipGuide(4, l));
        ok(l -> LWSDK.reportEnterStage(5, l));
        // The arguments map in order onto stage, status, continue_times, op_times and cost_t,
        // which the assertion below joins into "5 1 2 3 60".
        ok(l -> LWSDK.reportEndStage(5, 1, 2, 3, 60, l));
        KeyValueChangeEventParam gold = new KeyValueChangeEventParam();
        gold.name = "gold";
        gold.originalVal = 10;
        gold.currentVal = 25;
        gold.timestampMs = System.currentTimeMillis();
        // Key-value changes land in their own list on the server and are read back through
        // getKeyValueChanges, not through event.
        ok(l -> BasicAPI.reportUserKeyValuesChangeEvent(new KeyValueChangeEventParam[] {gold}, l));
        ModuleEventParam shop = new ModuleEventParam();
        shop.action = "leave";
        shop.module = "shop";
        shop.duration = 7;
        shop.modSession = "m1";
        // "MODULE" becomes the event_id, while the event's action "leave" is what event() later
        // looks it up by.
        ok(l -> BasicAPI.reportEvent(new ModuleEventParam[] {shop}, "MODULE", l));

        assertEquals("USER_ACTION", event("open_shop").optString("event_id"));
        assertEquals("buy_b", event("buy_b").getJSONObject("ext").optString("from"));
        assertNotNull(event("buy_a"));
        assertEquals(3, event("new_user_guide").getJSONObject("ext").optInt("guide_id"));
        assertEquals(4, event("skip_guide").getJSONObject("ext").optInt("guide_id"));
        assertEquals(5, event("enter_stage").getJSONObject("ext").optInt("stage"));
        JSONObject end = event("end_stage").getJSONObject("ext");
        assertEquals("5 1 2 3 60", end.optInt("stage") + " " + end.optInt("status") + " "
                + end.optInt("continue_times") + " " + end.optInt("op_times") + " " + end.optInt("cost_t"));
        JSONObject change = game.server.getKeyValueChanges().get(0);
        assertEquals("gold 10 25", change.optString("name") + " " + change.optInt("original_val") + " "
                + change.optInt("current_val"));
        JSONObject module = event("leave");
        assertEquals("MODULE shop 7 m1", module.optString("event_id") + " " + module.optString("module") + " "
                + module.optInt("duration") + " " + module.optString("mod_session"));

        // the game Activity going to the background and away, through LWApplication's callbacks
        game.game.pause().stop();
        // These reports come from lifecycle callbacks rather than from a call with a listener, so
        // the test polls until the server has them.
        GameHarness.await("enter_bg", () -> event("enter_bg") != null);
        game.game.destroy();
        GameHarness.await("exit", () -> event("exit") != null);
        long now = System.currentTimeMillis() / 1000;
        for (String action : new String[] {"enter_bg", "exit"}) {
            JSONObject e = event(action);
            assertEquals("ACTIVE_TIME", e.optString("event_id"));
            long enter = e.getJSONObject("ext").getLong("enter_ts");
            long leave = e.getJSONObject("ext").getLong("leave_ts");
            // Both timestamps must be in seconds: leave_ts within 60 of the current second, and
            // enter_ts no later than leave_ts and less than a day before it.
            assertTrue(action + " in seconds", Math.abs(now - leave) < 60 && enter <= leave && leave - enter < 86400);
        }

        // without a token, stopping only logs
        game.start();
        // Both the token and the log are cleared first, so only log lines written during this stop
        // are searched.
        APIInfo.setToken("");
        ShadowLog.clear();
        game.game.pause().stop();
        assertTrue(ShadowLog.getLogsForTag("LWSDK").stream()
                .anyMatch(log -> log.msg.equals("token \u4e3a\u7a7a\uff0c\u4e0d\u8fdb\u884c\u4e0a\u62a5")));
    }

    @Test
    public void queriesAnswerWhatTheServerSent() throws Exception {
        game.start();
        assertEquals(0, game.login().code);
        // The server expects this device's signing SHA-1 and offers a version one above the
        // installed one, so verifyApkSign reports valid and checkAndroidUpdate reports an update.
        game.server.setCertificateSha1(DeviceInfo.getSha1Sign());
        game.server.setLatestApk(DeviceInfo.getVersionCode() + 1, "test");

        // The timestamp arrives as a string and is parsed; it must lie within 60 seconds of the
        // local clock.
        long time = Long.parseLong(ok(LWSDK::getServeTime).getString("timestamp"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - time) < 60);
        String ip = ok(LWSDK::getClientIp).getString("ip");
        // The request reaches the server from a loopback address, and the region the server gives
        // that address is "loopback".
        assertTrue(ip, InetAddress.getByName(ip).isLoopbackAddress());
        JSONObject region = ok(LWSDK::getClientIPAndRegion);
        assertEquals(ip + " loopback", region.optString("ip") + " " + region.optString("region"));

        // On a fresh server, the first increment returns 1, and the read that follows returns the
        // same count.
        assertEquals(1, ok(l -> LWSDK.incrDailyCount("spin", l)).getInt("count"));
        assertEquals(1, ok(l -> LWSDK.getDailyCount("spin", l)).getInt("count"));

        JSONObject save = new JSONObject().put("gold", 5);
        // Saving at version 0 returns version 1, and the server stores ext under this user's uid
        // with gold 5.
        assertEquals(1, ok(l -> LWSDK.updateArchiveInfo(save, 0, false, l)).getInt("version"));
        assertEquals(5, game.server.getArchive(LWSDK.getUid()).getJSONObject("ext").getInt("gold"));

        assertTrue(ok(LWSDK::verifyApkSign).getBoolean("valid"));
        JSONObject update = ok(LWSDK::checkAndroidUpdate);
        assertTrue(update.getBoolean("has_update"));
        assertEquals(DeviceInfo.getVersionCode() + " test", update.getInt("version_code") + " " + update.getString("chn"));
    }

    @Test
    public void marketPageOpensInANewTask() {
        Activity activity = game.start();
        // This call takes no listener, so the test reads the started Intent from the activity's
        // shadow instead.
        LWSDK.openMarketWithPkgName("com.example.game");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void noSessionNoServerGarbageAndWrongTypeFail() throws Exception {
        Activity activity = game.start();
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // host.
        HttpServer bad = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        bad.createContext("/", ex -> {
            hits.incrementAndGet();
            byte[] body = "<html>".getBytes();
            String path = ex.getRequestURI().getPath();
            // /api/ip sends no type; /api/ip_region's JSON type carries a charset
            if (!path.equals("/api/ip")) {
                ex.getResponseHeaders().set("Content-Type", path.equals("/api/timestamp") ? "application/octet-stream"
                        : path.equals("/api/ip_region") ? "application/json; charset=utf-8" : "application/json");
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        bad.start();
        try {
            InitParam param = new InitParam();
            param.host = "http://localhost:" + bad.getAddress().getPort();
            LWSDK.init(param, activity);

            // an encrypted call before any session goes nowhere
            for (String name : new String[] {"desrgbKey", "desrgbIV"}) {
                // Blanking these two fields by reflection leaves NetworkManager without the values
                // its encrypted calls need.
                Field field = NetworkManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(NetworkManager.getInstance(), "");
            }
            // In that state the call fails with 400005 before any request is sent, so the server
            // counts no hits.
            assertEquals(400005, call(l -> LWSDK.reportUserGuide(1, l)).code);
            assertEquals(0, hits.get());

            // Once a session is set, all four calls below reach the server, one hit each. The
            // JSON-typed replies, including the one with a charset, fail to parse and give 400003;
            // the octet-stream and untyped replies give 400004.
            NetworkManager.getInstance().setHttpSession("0123456789abcdef");
            assertEquals(400003, call(l -> LWSDK.getDailyCount("spin", l)).code);
            assertEquals(400003, call(LWSDK::getClientIPAndRegion).code);
            assertEquals(400004, call(LWSDK::getServeTime).code);
            assertEquals(400004, call(LWSDK::getClientIp).code);
            assertEquals(4, hits.get());
        } finally {
            bad.stop(0);
        }
        // Once the server has stopped, the same call fails with 400005 instead.
        assertEquals(400005, call(LWSDK::getClientIp).code);
    }
}
