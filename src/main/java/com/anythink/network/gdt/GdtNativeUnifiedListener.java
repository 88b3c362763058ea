/*
 * Wraps GDT unified native ad data in the adapter's native ad objects and reports them to its load
 * listener. Each item becomes a patch ad when the adapter's native type is 4 and a regular native
 * ad otherwise. Both kinds are built with the adapter's mute flag and its maximum and minimum
 * video duration. A null or empty list is reported as a load error, as is the no-ad callback.
 */
package com.anythink.network.gdt;

import android.content.Context;

import com.anythink.nativead.adapter.api.NativeAd;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

final class GdtNativeUnifiedListener implements NativeADUnifiedListener {

    final Context      context;
    final GDTATAdapter adapter;

    GdtNativeUnifiedListener(GDTATAdapter gdtATAdapter, Context context) {
        this.adapter = gdtATAdapter;
        this.context = context;
    }

    @Override
    public final void onADLoaded(List<NativeUnifiedADData> list) {
        List<NativeAd> nativeAdList = new ArrayList<>();
        // A null or empty list is treated as a failure instead of an empty success, with an empty
        // code and a fixed message.
        if (list != null && list.size() > 0) {
            for (NativeUnifiedADData nativeUnifiedADData : list) {
                // type 4 is the patch (pre-roll) native ad
                if (adapter.nativeAdType == 4) {
                    // Mute and duration settings are read from the adapter for each item at
                    // callback time, so changes made before the load completes apply.
                    nativeAdList.add(new GDTATNativePatchAd(context, nativeUnifiedADData, adapter.videoMute, adapter.videoMaxDuration, adapter.videoMinDuration));
                } else {
                    nativeAdList.add(new GDTATNativeAd(context, nativeUnifiedADData, adapter.videoMute, adapter.videoMaxDuration, adapter.videoMinDuration));
                }
            }
            NativeAd[] allNativeAds = nativeAdList.toArray(new NativeAd[nativeAdList.size()]);
            if (adapter.mLoadListener != null) {
                adapter.mLoadListener.onNativeAdsLoaded(allNativeAds);
            }
        } else {
            if (adapter.mLoadListener != null) {
                adapter.mLoadListener.onAdLoadError("", "Ad list is empty");
            }
        }
    }

    @Override
    public final void onNoAD(AdError error) {
        if (adapter.mLoadListener != null) {
            // Concatenating with an empty string turns the integer code into its decimal text, so
            // code 5 becomes "5".
            adapter.mLoadListener.onAdLoadError("" + error.getErrorCode(), error.getErrorMsg());
        }
    }
}
