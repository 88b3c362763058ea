package com.anythink.network.gdt;

import android.content.Context;

import com.anythink.nativead.adapter.api.NativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Stand-in for the AnyThink GDT network adapter's patch (pre-roll) native ad: it wraps one GDT
 * native ad with the video settings it plays with.
 */
public class GDTATNativePatchAd extends NativeAd {

    final NativeUnifiedADData adData;

    final boolean videoMute;

    final int videoMaxDuration;

    final int videoMinDuration;

    public GDTATNativePatchAd(Context context, NativeUnifiedADData adData, boolean videoMute, int videoMaxDuration, int videoMinDuration) {
        this.adData = adData;
        this.videoMute = videoMute;
        this.videoMaxDuration = videoMaxDuration;
        this.videoMinDuration = videoMinDuration;
    }
}
