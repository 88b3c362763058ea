/**
 * Stand-in for the Umeng common SDK's UMConfigure (the SDK is not served in any registry here).
 * The analytics service is not here: init only keeps the app key and channel, for a test to read.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    /** Test-only: the app key init was given. */
    public static String getAppKey() {
        return appKey;
    }

    /** Test-only: the channel init was given. */
    public static String getChannel() {
        return channel;
    }
}
