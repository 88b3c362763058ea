package com.anythink.network.sigmob;

import android.content.Context;

import com.anythink.nativead.adapter.base.NativeAd;
import com.sigmob.windad.natives.NativeADData;

/**
 * Stand-in for the AnyThink Sigmob network adapter's native ad: it wraps one Sigmob native ad.
 */
public class SigmobATNative extends NativeAd {

    final NativeADData adData;

    public SigmobATNative(Context context, NativeADData adData) {
        this.adData = adData;
    }
}
