package mobi.oneway.export.Ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * Stand-in for the OneWay SDK's splash ad (not served in any registry here). A show draws a plain
 * view into the container and answers show, then finish on the main thread; an error set with
 * {@link OnewaySdk#failNext} is answered instead.
 */
public class OWSplashAd {
    private final String placementId;

    public OWSplashAd(String placementId) {
        this.placementId = placementId;
    }

    public void show(Activity activity, ViewGroup container, OWSplashAdListener listener) {
        OnewaySdkError error = OnewaySdk.takeError();
        if (error != null) {
            listener.onAdError(error, OnewaySdk.errorMessage());
            return;
        }
        container.addView(new View(activity), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).post(listener::onAdFinish);
    }
}
