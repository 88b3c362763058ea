/*
 * Checks the GDT banner and native listeners against recording proxies. The banner test covers
 * three things: the download confirm hookup gated by useDownloadConfirm, registering the view
 * under the tracking id on exposure, and clearing bannerView before a load error is reported. The
 * native test covers the class picked by nativeAdType and the error for an empty list.
 */
package com.anythink.network.gdt;

import static org.junit.Assert.*;

import com.anythink.core.api.*;
import com.anythink.network.ListenerRecorder;
import com.anythink.nativead.adapter.api.*;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GdtCallbacksTest extends ListenerRecorder {

    @Test
    public void banner() {
        GDTATBannerAdapter a = new GDTATBannerAdapter();
        a.mLoadListener = recorder(ATAdLoadListener.class);
        a.bannerEventListener = recorder(ATBannerEventListener.class);
        UnifiedBannerView view = new UnifiedBannerView(RuntimeEnvironment.getApplication());
        a.bannerView = view;
        a.downloadConfirmListener = new DownloadConfirmListener() { };
        GdtBannerAdListener l = new GdtBannerAdListener(a);
        // With useDownloadConfirm false the view gets no confirm listener. Each onADReceive still
        // reports cache loaded.
        l.onADReceive();
        assertNull(view.getDownloadConfirmListener());
        a.useDownloadConfirm = true;
        l.onADReceive();
        assertSame(a.downloadConfirmListener, view.getDownloadConfirmListener());

        // On exposure the view is stored in GDTATInitManager under the tracking id. When
        // trackingInfo is null, the show is still reported.
        a.trackingInfo = new ATTrackingInfo("show-1");
        l.onADExposure();
        assertSame(view, GDTATInitManager.getInstance().getViewReference("show-1").get());
        a.trackingInfo = null;
        l.onADExposure();
        l.onADClicked();
        l.onADClosed();
        assertEquals("[onAdCacheLoaded, onAdCacheLoaded, onBannerAdShow, onBannerAdShow, onBannerAdClicked,"
                + " onBannerAdClose]", log.toString());

        // This hand-written listener reads bannerView at the moment of the error, which shows it
        // is already null when onAdLoadError runs.
        a.mLoadListener = new ATAdLoadListener() {
            public void onAdDataLoaded() { }
            public void onAdCacheLoaded() { }
            public void onAdLoadError(String code, String msg) {
                log.add(code + " " + msg + " " + a.bannerView);
            }
        };
        l.onNoAD(new AdError(5004, "no ad"));
        // Index 6 comes right after the six entries logged above.
        assertEquals("5004 no ad null", log.get(6));
    }

    @Test
    public void nativePatchForType4AndEmptyIsError() {
        GDTATAdapter a = new GDTATAdapter();
        a.mLoadListener = recorder(NativeAdLoadListener.class);
        // Type 4 gives GDTATNativePatchAd carrying the adapter's mute and duration settings. Type
        // 1 gives GDTATNativeAd.
        a.nativeAdType = 4;
        a.videoMute = true;
        a.videoMaxDuration = 30;
        a.videoMinDuration = 5;
        NativeUnifiedADData d1 = new NativeUnifiedADData() { };
        NativeUnifiedADData d2 = new NativeUnifiedADData() { };
        GdtNativeUnifiedListener l = new GdtNativeUnifiedListener(a, RuntimeEnvironment.getApplication());
        l.onADLoaded(Arrays.asList(d1, d2));
        GDTATNativePatchAd patch = (GDTATNativePatchAd) ((NativeAd[]) lastArgs[0])[1];
        assertSame(d2, patch.adData);
        assertTrue(patch.videoMute && patch.videoMaxDuration == 30 && patch.videoMinDuration == 5);

        a.nativeAdType = 1;
        l.onADLoaded(Arrays.asList(d1));
        assertSame(d1, ((GDTATNativeAd) ((NativeAd[]) lastArgs[0])[0]).adData);

        log.clear();
        l.onADLoaded(new ArrayList<>());
        l.onNoAD(new AdError(5001, "timeout"));
        // Unlike the Baidu listener, this one reports an empty list as a load error with an empty
        // code.
        assertEquals("[onAdLoadError[, Ad list is empty], onAdLoadError[5001, timeout]]", log.toString());
    }
}
