package d.c.g.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import d.c.d.b.n;
import d.c.d.b.p;

import java.util.Map;

/**
 * Stand-in for TopOn's splash ad (obfuscated name, not served in any registry here). A load answers
 * on the main thread: loaded (then {@link #a()} is true) or, as no-ad error, the failure set with
 * {@link n#failNextLoad}. A show draws a plain view into the container it is given, then plays show
 * and dismiss with an ad info naming the placement, and uses the ad up.
 */
public class a_2 {
    private final String placementId;
    private final b_2 listener;
    private Map<String, Object> localExtra;
    private boolean ready;

    public a_2(Context context, String placementId, b_2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Registers the placement's default network before a load; the stand-in serves every placement
     * itself, so there is nothing to register.
     */
    public static void a(Context context, String placementId, Map<String, Object> defaultConfig) {
    }

    /** Sets the local extras (view size) for the load. */
    public void a(Map<String, Object> extra) {
        localExtra = extra;
    }

    /** Whether a loaded ad waits to be shown. */
    public boolean a() {
        return ready;
    }

    /** Loads an ad. */
    public void b() {
        final p error = n.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                ready = true;
            }
            if (listener == null) {
                return;
            }
            if (error == null) {
                // This stub always reports isTimeout false and never calls onAdLoadTimeout. TopOn
                // reports a load that outruns its fetch timeout through these.
                listener.onAdLoaded(false);
            } else {
                listener.onNoAdError(error);
            }
        });
    }

    /** Shows the loaded ad in the container. */
    public void a(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        container.addView(new View(activity), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final d.c.d.b.b_2 info = new d.c.d.b.b_2(d.c.d.b.b_2.STAND_IN_FIRM_ID, placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdShow(info);
            listener.onAdDismiss(info, new g());
        });
    }
}
