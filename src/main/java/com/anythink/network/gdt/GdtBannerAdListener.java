/*
 * Forwards GDT unified banner callbacks to the banner adapter. On receive it reports cache-loaded
 * and, when the adapter uses download confirmation, attaches the adapter's confirm listener to the
 * banner view. On no-fill it clears the adapter's banner view and reports the error code and
 * message. On exposure it registers a weak reference to the view under the ad's show key with the
 * GDT init manager, then reports the show. Clicks and closes are forwarded, and the overlay and
 * leave-app callbacks are ignored.
 */
package com.anythink.network.gdt;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

final class GdtBannerAdListener implements UnifiedBannerADListener {

    final GDTATBannerAdapter adapter;

    GdtBannerAdListener(GDTATBannerAdapter gdtatBannerAdapter) {
        adapter = gdtatBannerAdapter;
    }

    @Override
    public final void onADCloseOverlay() {

    }

    @Override
    public final void onADLeftApplication() {

    }

    @Override
    public final void onADOpenOverlay() {

    }

    @Override
    public final void onADReceive() {

        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdCacheLoaded();
        }

        // This runs after cache-loaded has been reported, and only while the adapter still holds a
        // banner view.
        if (adapter.useDownloadConfirm) {
            UnifiedBannerView unifiedBannerView = adapter.bannerView;
            if (unifiedBannerView != null) {
                // Set download confirm
                unifiedBannerView.setDownloadConfirmListener(adapter.downloadConfirmListener);
            }
        }
    }

    @Override
    public final void onNoAD(AdError adError) {

        // Cleared before the error is reported, so the adapter's view is already null by the time
        // the load listener runs.
        adapter.bannerView = null;

        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
        }
    }

    @Override
    public final void onADExposure() {

        try {
            // The weak reference lets the view be garbage-collected even though this registration
            // still holds it; any exception here is swallowed, so the show event below is still
            // reported.
            GDTATInitManager.getInstance().addViewReference(adapter.getTrackingInfo().getShowKey(), new WeakReference<Object>(adapter.bannerView));
        } catch (Throwable e) {
        }

        if (adapter.bannerEventListener != null) {
            adapter.bannerEventListener.onBannerAdShow();
        }
    }

    @Override
    public final void onADClicked() {
        if (adapter.bannerEventListener != null) {
            adapter.bannerEventListener.onBannerAdClicked();
        }
    }

    @Override
    public final void onADClosed() {
        if (adapter.bannerEventListener != null) {
            adapter.bannerEventListener.onBannerAdClose();
        }

    }
}
