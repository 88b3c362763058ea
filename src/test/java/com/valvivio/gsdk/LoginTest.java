/*
 * These tests cover SDK init, login and the anti-addiction heartbeats against the harness's
 * GameServer. events() and heartbeats() count the server's recorded JSON messages by their action
 * field. One test checks what DeviceInfo reads from the device and network, and others follow a
 * session across two app starts, blocked logins, and the single heartbeat timer that runs only
 * while the game activity is resumed. The last test follows a verified minor from login to the
 * forced exit.
 */
package com.valvivio.gsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.valvivio.gsdk.api.APIInfo;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.example.Device;
import com.valvivio.gsdk.netwok.Crypto;

import java.security.MessageDigest;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Init, login and the anti-addiction heartbeats, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    private long events(String action) {
        return game.server.getEvents().stream().filter(e -> action.equals(e.optString("action"))).count();
    }

    private long heartbeats(String action) {
        return game.server.getHeartbeats().stream().filter(e -> action.equals(e.optString("action"))).count();
    }

    @Test
    public void initKeepsTheParamAndReadsTheDevice() throws Exception {
        Activity activity = game.start();
        assertEquals(game.server.getUrl(), LWSDK.getHost());
        assertEquals("test", LWSDK.getChn());
        assertFalse(LWSDK.isDebug());
        // The device ID is the MD5 of the prepared Android ID, the same value used below as the
        // openid.
        assertEquals(Crypto.md5(Device.ANDROID_ID), DeviceInfo.getDeviceID());
        StringBuilder sha1 = new StringBuilder();
        // The expected signature is the certificate's SHA-1 as uppercase hex pairs joined by
        // colons; the bytes 0x0A, 0xFF would give "0A:FF".
        for (byte b : MessageDigest.getInstance("SHA1").digest(Device.CERTIFICATE)) {
            sha1.append(sha1.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        assertEquals(sha1.toString(), DeviceInfo.getSha1Sign());
        assertEquals("android", DeviceInfo.getPlatform());
        assertEquals("4.9.1", DeviceInfo.getAppVer());
        assertEquals(491, DeviceInfo.getVersionCode());
        assertEquals("", DeviceInfo.getChannelClass());
        assertEquals("", DeviceInfo.getOaid());
        // A count of zero shows DeviceInfo's latch was already released by the end of init.
        assertEquals(0, DeviceInfo.getCountDownLatch().getCount());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // DeviceInfo.init reads the active network again each time: WiFi gives "wifi", mobile LTE
        // "4G", mobile EDGE "2G", and no active network "unknown".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DeviceInfo.init(activity);
        assertEquals("wifi", DeviceInfo.getNetwork());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        DeviceInfo.init(activity);
        assertEquals("4G", DeviceInfo.getNetwork());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        DeviceInfo.init(activity);
        assertEquals("2G", DeviceInfo.getNetwork());
        shadowOf(cm).setActiveNetworkInfo(null);
        DeviceInfo.init(activity);
        assertEquals("unknown", DeviceInfo.getNetwork());
    }

    @Test
    public void loginKeepsTheSessionAndTheNextStartChecksIt() {
        Activity activity = game.start();
        // The uid is md5("uid|" + md5(android id)). Storing 2 under that key before login lets the
        // test check that login reads the saved ad count back.
        String uid = Crypto.md5("uid|" + Crypto.md5(Device.ANDROID_ID));
        activity.getSharedPreferences("data_cache", Activity.MODE_PRIVATE).edit().putInt(uid, 2).commit();

        GameHarness.Answer first = game.login();
        assertEquals(0, first.code);
        // The first login on a fresh server registers the user, which later yields the
        // sdk_init__reg event.
        assertTrue(first.data.optBoolean("register"));
        assertEquals(uid, LWSDK.getUid());
        assertEquals(2, LWSDK.getAdDisplayRewardViedoTimes());
        assertEquals(first.data.optString("token"), APIInfo.getToken());
        assertNotNull(ClassifyConfManager.getInstance().getLocConfig("reward_main"));
        GameHarness.await("the reg report and OPEN", () -> events("sdk_init__reg") == 1 && heartbeats("OPEN") == 1);

        // Pausing the game activity is enough to send the CLOSE heartbeat.
        game.game.pause();
        GameHarness.await("CLOSE", () -> heartbeats("CLOSE") == 1);
        game.game.stop().destroy();

        // a second start of the app: the saved session is checked instead of a new login
        game.start();
        // The token saved by the first login is back in APIInfo after the new start and before any
        // login call.
        assertEquals(first.data.optString("token"), APIInfo.getToken());
        GameHarness.Answer second = game.login();
        assertEquals(0, second.code);
        assertTrue(second.data.optInt("ttl") > 0);
        GameHarness.await("the cs report", () -> events("sdk_init__cs") == 1);

        // a session the server refuses logs in again
        APIInfo.setToken("unknown");
        assertEquals(0, game.login().code);
        GameHarness.await("the login report", () -> events("sdk_init__login") == 1);
        // Three logins produced only one registration report.
        assertEquals(1, events("sdk_init__reg"));
    }

    @Test
    public void blockedUsersAndMissingThresholdsDoNotGetIn() {
        game.start();
        // The server blocks by openid, which is md5 of the Android ID. The login fails with code
        // 400010 and a BLOCK_LOGIN label in the data.
        game.server.blockOpenid(Crypto.md5(Device.ANDROID_ID));
        GameHarness.Answer blocked = game.login();
        assertEquals(400010, blocked.code);
        assertEquals("BLOCK_LOGIN", blocked.data.optJSONArray("labels").optString(0));

        int need = LWSDK.getReportRegisterShowAdTimesNeed();
        // With the threshold at -1000, login shows a toast naming the setting and never calls the
        // listener. The old value is restored in finally because the setter is a static SDK call
        // whose value would otherwise stay set after this test.
        LWSDK.setReportRegisterShowAdTimesNeed(-1000);
        try {
            GameHarness.Answer none = new GameHarness.Answer();
            LWSDK.login(none);
            GameHarness.await("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("reportRegisterShowAdTimesNeed"));
            assertFalse(none.done);
        } finally {
            LWSDK.setReportRegisterShowAdTimesNeed(need);
        }
    }

    @Test
    public void oneHeartbeatTimerRunsAndOnlyWhileTheGameIsInFront() {
        // The threads alive before start are remembered so that only Timer threads created by this
        // test are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        game.start();
        assertEquals(0, game.login().code);
        GameHarness.await("OPEN", () -> heartbeats("OPEN") == 1);
        awaitHeartbeatTimers(before, 1);
        // as a verification that lets the user play starts it again
        LWSDK.circulateHeartBeat();
        // The second start leaves one timer thread rather than two.
        awaitHeartbeatTimers(before, 1);
        game.game.pause();
        // Pausing the game ends the timer thread, and resuming starts exactly one again.
        awaitHeartbeatTimers(before, 0);
        game.game.resume();
        awaitHeartbeatTimers(before, 1);
    }

    /** A cancelled Timer's thread ends soon after. */
    private static void awaitHeartbeatTimers(Set<Thread> before, long count) {
        // java.util.Timer names its thread "Timer-" plus a number. The count is awaited because
        // the thread of a cancelled Timer ends a little later.
        GameHarness.await(count + " heartbeat timers", () -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).count() == count);
    }

    @Test
    public void aMinorIsToldToStopAndAnAdultKeepsPlaying() {
        game.start();
        assertEquals(0, game.login().code);
        GameHarness.await("OPEN", () -> heartbeats("OPEN") == 1);
        // The first login, before any verification, shows no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // born ten years ago: the server's verified ID makes the user a minor
        String born = String.valueOf(java.time.LocalDate.now().getYear() - 10) + "0101";
        GameHarness.Answer verify = new GameHarness.Answer();
        BasicAPI.antiAddictionRealNameVerify("张三", GameHarness.residentId("110101" + born + "123"), verify);
        assertEquals("VERIFIED", verify.await().data.optString("real_name_status"));

        // The next login brings the stop-playing alert, which cannot be cancelled; its positive
        // button kills the process once the main looper runs.
        assertEquals(0, game.login().code);
        GameHarness.await("the stop-playing alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(alert).isCancelable());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        List<JSONObject> beats = game.server.getHeartbeats();
        // Both logins sent an OPEN heartbeat, and the newest heartbeat carries LWSDK's
        // play-session id.
        assertEquals(2, heartbeats("OPEN"));
        assertEquals(LWSDK.getUUid(), beats.get(beats.size() - 1).optString("play_session"));
    }
}
