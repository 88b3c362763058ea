/*
 * A test drives a game through this class. The constructor starts a GameServer, start() prepares
 * the device, builds a game Activity and calls LWSDK.init against the server's URL with channel
 * "test", and stop() shuts the server down. await() polls a condition while running the main
 * looper's queued tasks, because SDK answers arrive on other threads and are delivered through
 * that looper. Answer records what a login or API call reported and blocks in await() until one
 * callback has run.
 */
package com.valvivio.gsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.IAPICallListener;
import com.valvivio.gsdk.api.ILOGINAPICallListener;
import com.valvivio.gsdk.example.Device;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A game as the tests play it: the server stand-in, the device's part, a game Activity and LWSDK.init. */
public final class GameHarness {
    public GameServer server;
    public ActivityController<Activity> game;

    public GameHarness() throws Exception {
        server = GameServer.start(0);
    }

    public Activity start() {
        // Device.prepare runs on the application before the Activity is built and before
        // LWSDK.init.
        Device.prepare(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup();
        InitParam param = new InitParam();
        // The host comes from the running server's URL, so the SDK's requests reach this harness's
        // server.
        param.host = server.getUrl();
        param.channel = "test";
        LWSDK.init(param, game.get());
        return game.get();
    }

    public static void await(String what, BooleanSupplier done) {
        // The deadline is 15 seconds. Each turn runs pending main-looper tasks and sleeps 10 ms,
        // and the final assert re-evaluates the condition, so a condition that becomes true at the
        // deadline still passes.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    /** What a listener heard: code 0 and the data on success, else the fail code and message. */
    public static final class Answer implements IAPICallListener, ILOGINAPICallListener {
        /**
         * done is volatile so the polling test thread sees a write made by a callback on another
         * thread. Each callback writes done last, after the other fields.
         */
        public volatile boolean done;
        public int code;
        public String message;
        public JSONObject data;

        @Override
        public void onSuccess(APIResponse response) {
            code = response.code;
            data = response.data;
            done = true;
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
            message = msg;
            done = true;
        }

        @Override
        public void onFail(int code, String msg, JSONObject data) {
            // data is stored before delegating to the two-argument onFail, which sets done, so
            // data is already in place when done becomes true.
            this.data = data;
            onFail(code, msg);
        }

        public Answer await() {
            GameHarness.await("an answer", () -> done);
            return this;
        }
    }

    public Answer login() {
        Answer answer = new Answer();
        LWSDK.login(answer);
        return answer.await();
    }

    /** A resident ID: the first 17 characters and their ISO 7064 MOD 11-2 check character. */
    public static String residentId(String first17) {
        // The 17 digits are multiplied by these weights and summed, and sum % 11 indexes
        // "10X98765432": a remainder of 0 gives '1', 2 gives 'X', and 10 gives '2'. An input
        // shorter than 17 characters throws, and non-digit characters give meaningless values.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }

    public void stop() {
        server.stop();
    }
}
