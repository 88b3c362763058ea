package com.tencent.klevin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.klevin.listener.InitializationListener;

/**
 * Stand-in for the Klevin SDK's entry class (not served in any registry here). Init keeps the
 * config and answers on the main thread: success for an app id, an error when there is none.
 */
public class KlevinManager {
    /** Error code the stand-in answers when the config has no app id. */
    public static final int ERROR_NO_APP_ID = 1;

    private static KlevinConfig config;

    public static void init(Context context, KlevinConfig cfg, InitializationListener listener) {
        config = cfg;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (cfg.getAppId() == null || cfg.getAppId().isEmpty()) {
                listener.onError(ERROR_NO_APP_ID, "appId is empty");
            } else {
                listener.onSuccess();
            }
        });
    }

    /** The config of the last init, or null before any. */
    public static KlevinConfig getConfig() {
        return config;
    }
}
