package com.tencent.klevin.ads.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Klevin SDK's reward video ad (not served in any registry here). A load answers on
 * the main thread: loaded then video prepared for a pos id above 0, an error otherwise. A show plays
 * show, reward, video complete and close through the listener set before it; after
 * {@link #closeNextShowEarly()} the next show is skipped and closed before the reward.
 */
public class RewardAd {
    /** Error code the stand-in answers for a pos id that is not above 0. */
    public static final int ERROR_BAD_POS_ID = 1;

    private static boolean closeNextShowEarly;

    private final RewardAdRequest request;
    private RewardAdListener listener;

    private RewardAd(RewardAdRequest request) {
        this.request = request;
    }

    public static void load(RewardAdRequest request, RewardAdLoadListener loadListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.posId <= 0) {
                loadListener.onAdLoadError(ERROR_BAD_POS_ID, "bad posId " + request.posId);
                return;
            }
            RewardAd ad = new RewardAd(request);
            loadListener.onAdLoaded(ad);
            loadListener.onVideoPrepared(ad);
        });
    }

    /** Test hook: the next show is skipped and closed before the reward. */
    public static void closeNextShowEarly() {
        closeNextShowEarly = true;
    }

    public void setListener(RewardAdListener l) {
        listener = l;
    }

    public void show() {
        final RewardAdListener l = listener;
        final boolean early = closeNextShowEarly;
        closeNextShowEarly = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) {
                return;
            }
            l.onAdShow();
            if (early) {
                l.onAdSkip();
            } else {
                l.onReward();
                l.onVideoComplete();
            }
            l.onAdClosed();
        });
    }

    public interface RewardAdLoadListener {
        void onAdLoaded(RewardAd ad);

        void onVideoPrepared(RewardAd ad);

        void onAdLoadError(int code, String msg);
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onReward();

        void onVideoComplete();

        void onAdSkip();

        void onAdClosed();

        void onAdError(int code, String msg);
    }
}
