package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.c.d.b.n;
import d.c.d.b.p;

import java.util.Map;

/**
 * Stand-in for TopOn's native ad request (obfuscated name, not served in any registry here). A
 * request answers on the main thread: loaded, or the failure set with {@link n#failNextLoad}. The
 * loaded ad is handed out once by {@link #a()}; its material is named after the placement.
 */
public class a_2 {
    private final String placementId;
    private final g listener;
    private Map<String, Object> localExtra;
    private i loadedAd;

    public a_2(Context context, String placementId, g listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Sets the local extras (view size) for the request. */
    public void a(Map<String, Object> extra) {
        localExtra = extra;
    }

    /** Requests an ad. */
    public void c() {
        final p error = n.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (listener != null) {
                    listener.onNativeAdLoadFail(error);
                }
                return;
            }
            String base = "stand-in://" + placementId + "/";
            loadedAd = new i(placementId, new com.anythink.nativead.c.b.a_2(
                    "title " + placementId, "description " + placementId, "open " + placementId,
                    "source " + placementId, base + "icon", base + "image"));
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        });
    }

    /** The loaded ad, once; null when none is waiting. */
    public i a() {
        i ad = loadedAd;
        loadedAd = null;
        return ad;
    }
}
