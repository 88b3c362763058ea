/**
 * Stand-in for the MIIT/MSA OAID SDK (a device service, not served in any registry here). It answers
 * as a device without an OAID service does: the listener hears "not supported" with no supplier.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        // Always unsupported, unlike supporting devices.
        listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
