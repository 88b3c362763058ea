/*
 * Gathers render results for a batch of express native ads. Each listener serves one ad but shares
 * the pending counter array and the ads list with its siblings. Every success or failure
 * decrements the counter, and the callback that brings it to zero reports all rendered ads. If
 * none rendered, it reports a load error carrying the last failure's code and message. Clicks and
 * shows are ignored here.
 */
package com.anythink.network.toutiao;

import android.view.View;

import com.anythink.nativead.adapter.base.NativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

final class TTATNativeRenderListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    final TTATAdapter adapter;

    // Shared countdown of ads still rendering; the last one to finish reports the result.
    final int[] pending;

    /**
     * Shared list of ads that rendered successfully, filled by onRenderSuccess.
     */
    final List ads;

    final TTATNativeExpressAd expressAd;

    TTATNativeRenderListener(TTATAdapter adapter, int[] pending, List ads, TTATNativeExpressAd expressAd) {
        this.adapter = adapter;
        this.pending = pending;
        this.ads = ads;
        this.expressAd = expressAd;
    }

    @Override
    public final void onAdClicked(View view, int i) {
    }

    @Override
    public final void onAdShow(View view, int i) {
    }

    @Override
    public final void onRenderFail(View view, String msg, int code) {
        // With pending at 2, one success leaves 1, then this failure reaches 0 with one ad in the
        // list, so that ad is still reported as loaded.
        pending[0]--;
        if (pending[0] == 0) {
            // An error is reported only when every ad in the batch failed to render.
            if (ads.size() == 0) {
                if (adapter.mLoadListener != null) {
                    adapter.mLoadListener.onNativeAdLoadError(String.valueOf(code), msg);
                }
                return;
            }
            if (adapter.mLoadListener != null) {
                NativeAd[] nativeAds = new NativeAd[ads.size()];
                NativeAd[] result = ((NativeAd[]) ads.toArray(nativeAds));
                adapter.mLoadListener.onNativeAdLoaded(result);
            }
        }
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        // The ad is added before the decrement so the final report includes it.
        ads.add(expressAd);
        pending[0]--;
        if (pending[0] == 0) {
            if (adapter.mLoadListener != null) {
                NativeAd[] nativeAds = new NativeAd[ads.size()];
                NativeAd[] result = ((NativeAd[]) ads.toArray(nativeAds));
                adapter.mLoadListener.onNativeAdLoaded(result);
            }
        }
    }
}
