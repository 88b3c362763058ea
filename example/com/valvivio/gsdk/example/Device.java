/*
 * Gives the Robolectric app the two device facts the SDK reads: a fixed Secure ANDROID_ID and a
 * one-entry signature array on the app's own package info. prepare must run before any Activity
 * starts.
 */
package com.valvivio.gsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;

/**
 * The device's part that Robolectric lacks: an ANDROID_ID and a signing certificate for the package.
 */
public final class Device {
    public static final String ANDROID_ID = "9774d56d682e549c";
    public static final byte[] CERTIFICATE = "example game signing certificate".getBytes(StandardCharsets.UTF_8);

    public static void prepare(Application app) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // This writes into the shadow package manager's live package info, so later lookups of
        // this package return the signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(CERTIFICATE)};
    }

    private Device() {
    }
}
