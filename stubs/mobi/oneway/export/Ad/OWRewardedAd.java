package mobi.oneway.export.Ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * Stand-in for the OneWay SDK's reward video ad (not served in any registry here). A load answers
 * ready on the main thread (then {@link #isReady()} is true); a show plays show, finish and close,
 * both COMPLETED, tagged with the placement id, and uses the ad up. After
 * {@link #skipNextShow()} the next show finishes and closes SKIPPED. An error set with
 * {@link OnewaySdk#failNext} replaces the next load's or show's answer.
 */
public class OWRewardedAd {
    private static boolean skipNextShow;

    private final String placementId;
    private final OWRewardedAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Test hook: the next show is skipped by the user. */
    public static void skipNextShow() {
        skipNextShow = true;
    }

    public void loadAd() {
        final OnewaySdkError error = OnewaySdk.takeError();
        final String message = OnewaySdk.errorMessage();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (error != null) {
                listener.onSdkError(error, message);
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final OnewaySdkError error = OnewaySdk.takeError();
        final String message = OnewaySdk.errorMessage();
        final OnewayAdCloseType type = skipNextShow ? OnewayAdCloseType.SKIPPED : OnewayAdCloseType.COMPLETED;
        skipNextShow = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (error != null) {
                listener.onSdkError(error, message);
                return;
            }
            listener.onAdShow(placementId);
            listener.onAdFinish(placementId, type, placementId);
            listener.onAdClose(placementId, type);
        });
    }

    public void destory() {
        destroyed = true;
        ready = false;
    }
}
