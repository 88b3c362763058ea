package com.valvivio.gsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the example game under Robolectric the way Android would (the manifest's Application first,
 * then the game Activity) against the game server stand-in, twice: the second start of the same
 * app takes the saved-session path. Start it with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    /**
     * Runs the test outside a build tool. The exit code is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        GameServer server = GameServer.start(Integer.getInteger("gsdk.server.port", 0));
        // Must be set before the Activity's onCreate reads it.
        System.setProperty("gsdk.host", server.getUrl());
        // A value given on the command line wins; otherwise the example ids are used.
        System.setProperty("gsdk.topon.appid", System.getProperty("gsdk.topon.appid", "example-topon-app"));
        System.setProperty("gsdk.topon.appkey", System.getProperty("gsdk.topon.appkey", "example-topon-key"));
        // Done once, before the first start, so both starts see the same ANDROID_ID and signature.
        Device.prepare(RuntimeEnvironment.getApplication());
        try {
            // Two starts of one app: the second finds the session the first one saved.
            for (int start = 1; start <= 2; start++) {
                ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
                // Waits up to 15 seconds, draining the main looper so callbacks posted there run.
                // On timeout loginResult stays null and is printed as null.
                long end = System.currentTimeMillis() + 15000;
                while (game.get().loginResult == null && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                // The extra wait lets work queued after login reach the main looper before it is
                // drained.
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("start " + start + ": " + game.get().loginResult);
                // leaving the game saves the session and closes the play session
                game.pause().stop().destroy();
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("the server received:");
            for (JSONObject event : server.getEvents()) {
                System.out.println("  event " + event);
            }
            for (JSONObject heartbeat : server.getHeartbeats()) {
                System.out.println("  heartbeat " + heartbeat);
            }
        } finally {
            // Stops the server even when a start throws.
            server.stop();
        }
    }
}
