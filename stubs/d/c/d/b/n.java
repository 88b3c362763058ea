package d.c.d.b;

import android.content.Context;

/**
 * Stand-in for TopOn's (AnyThink) SDK entry class, imported under its obfuscated name (not served in
 * any registry here). It keeps what the app gives it at init (app id, key, channel, debug flag) and
 * holds the one test hook of the TopOn stand-ins: {@link #failNextLoad} makes the next ad load of any
 * TopOn format fail with the given code.
 */
public class n {
    /** The version the stand-in reports for itself. */
    public static final String VERSION = "stand-in";

    private static Context context;
    private static String appId;
    private static String appKey;
    private static String channel;
    private static boolean debug;
    private static p nextLoadError;

    /** Starts the SDK with the app's id and key. */
    public static void a(Context ctx, String id, String key) {
        context = ctx;
        appId = id;
        appKey = key;
    }

    /** Turns the SDK's debug log on or off. */
    public static void a(boolean on) {
        debug = on;
    }

    /** Integration check in debug builds; the stand-in has no networks to check. */
    public static void a(Context ctx) {
    }

    /** Sets the channel the traffic is counted under. */
    public static void a(String ch) {
        channel = ch;
    }

    /** The SDK version. */
    public static String a() {
        return VERSION;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Test hook: the next load of any TopOn ad fails with this code and text. */
    public static void failNextLoad(String code, String desc) {
        nextLoadError = new p(code, desc, "", "");
    }

    /** Used by the ad stand-ins when a load runs: the pending failure, once, or null. */
    public static p takeLoadError() {
        p error = nextLoadError;
        nextLoadError = null;
        return error;
    }
}
