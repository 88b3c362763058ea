/*
 * Bridges Sigmob unified native load callbacks to the adapter's load listener. On success it reads
 * the ad data list from the adapter's nativeUnifiedAd, wraps each entry as a SigmobATNative with
 * the stored context, and reports them as one array. On an error or an empty list it reports a
 * load error instead. Every report is skipped when mLoadListener is null.
 */
package com.anythink.network.sigmob;

import android.content.Context;

import com.anythink.nativead.adapter.base.NativeAd;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.util.ArrayList;
import java.util.List;

final class SigmobNativeLoadListener implements WindNativeUnifiedAd.NativeAdLoadListener {

    final SigmobATAdapter adapter;

    final Context context;

    SigmobNativeLoadListener(SigmobATAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final void onError(WindAdError error, String s) {
        if (adapter.mLoadListener != null) {
            // The error code slot is an empty string; the whole error's toString is the message.
            adapter.mLoadListener.onNativeAdLoadError("", error.toString());
        }
    }

    @Override
    public final void onFeedAdLoad(String s) {
        // The ads come from the adapter's nativeUnifiedAd, not the callback, whose string argument
        // is ignored.
        List<NativeADData> list = adapter.nativeUnifiedAd.getNativeADDataList();
        if (list != null && list.size() > 0) {
            List<NativeAd> nativeAdList = new ArrayList<>();
            for (NativeADData adData : list) {
                nativeAdList.add(new SigmobATNative(context, adData));
            }

            NativeAd[] ads = nativeAdList.toArray(new NativeAd[nativeAdList.size()]);
            if (adapter.mLoadListener != null) {
                adapter.mLoadListener.onNativeAdLoaded(ads);
            }
        } else if (adapter.mLoadListener != null) {
            // A null or empty list counts as a failure, reported with a fixed message.
            adapter.mLoadListener.onNativeAdLoadError("", "no ad return");
        }
    }
}
