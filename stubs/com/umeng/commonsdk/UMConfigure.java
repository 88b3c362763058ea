/**
 * Stand-in for the Umeng common SDK's UMConfigure (the SDK is not served in any registry here).
 * The analytics service is not here: init only keeps what it is given, for a test to read.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;
    private static boolean initialized;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
        UMConfigure.initialized = true;
    }

    /** Test-only: whether init was called. */
    public static boolean isInitialized() {
        return initialized;
    }

    /** Test-only: the app key init was given. */
    public static String getAppKey() {
        return appKey;
    }

    /** Test-only: the channel init was given. */
    public static String getChannel() {
        return channel;
    }

    /** Test-only: the device type init was given. */
    public static int getDeviceType() {
        return deviceType;
    }

    /** Test-only: the push secret init was given. */
    public static String getPushSecret() {
        return pushSecret;
    }
}
