package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.enums.OnewaySdkError;

/**
 * Stand-in for the OneWay SDK's entry class (not served in any registry here). It keeps the Activity
 * and publish id it is configured with and the debug flag, and holds the test hook
 * {@link #failNext}: the next OneWay request (reward video load or show, splash show) answers that
 * error instead.
 */
public class OnewaySdk {
    /** The version the stand-in reports for itself. */
    public static final String VERSION = "stand-in";

    private static Activity activity;
    private static String publishId;
    private static boolean debugMode;
    private static OnewaySdkError nextError;
    private static String nextErrorMessage;

    public static void configure(Activity act, String id) {
        activity = act;
        publishId = id;
    }

    public static void setDebugMode(boolean on) {
        debugMode = on;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static String getPublishId() {
        return publishId;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** Test hook: the next OneWay request answers this error. */
    public static void failNext(OnewaySdkError error, String message) {
        nextError = error;
        nextErrorMessage = message;
    }

    /** Used by the ad stand-ins: the pending error, once, or null. */
    static OnewaySdkError takeError() {
        OnewaySdkError error = nextError;
        nextError = null;
        return error;
    }

    /** The message of the error {@link #takeError()} last gave. */
    static String errorMessage() {
        return nextErrorMessage;
    }
}
