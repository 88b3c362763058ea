package d.c.f.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.c.d.b.b_2;
import d.c.d.b.n;
import d.c.d.b.p;

/**
 * Stand-in for TopOn's reward video ad (obfuscated name, not served in any registry here). A load
 * answers on the main thread: loaded (then {@link #a()} is true) or the failure set with
 * {@link n#failNextLoad}. A show plays start, reward, end and close, with an ad info naming the
 * placement, and uses the ad up.
 */
public class a_2 {
    private final String placementId;
    private c_2 listener;
    private boolean ready;

    public a_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void a(c_2 l) {
        listener = l;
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
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    /** Shows the loaded ad. */
    public void a(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final b_2 info = new b_2(b_2.STAND_IN_FIRM_ID, placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.onRewardedVideoAdPlayStart(info);
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
