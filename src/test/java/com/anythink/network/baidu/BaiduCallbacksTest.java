/*
 * Checks under Robolectric that the Baidu listeners turn SDK callbacks into the matching AT
 * listener calls, which ListenerRecorder proxies record in order. Each test feeds a scripted
 * sequence and compares the whole log string, so an added, missing or reordered call fails the
 * test. It also checks the banner view placement task, the native class chosen by nativeAdType,
 * and the dislike hookup.
 */
package com.anythink.network.baidu;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.anythink.core.api.*;
import com.anythink.network.ListenerRecorder;
import com.anythink.nativead.adapter.api.*;
import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.XAdNativeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaiduCallbacksTest extends ListenerRecorder {

    /**
     * The Robolectric application context, used to build the views.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    @Test
    public void bannerCentredFullWidth() {
        BaiduATBannerAdapter a = new BaiduATBannerAdapter();
        a.mLoadListener = recorder(ATAdLoadListener.class);
        a.bannerEventListener = recorder(ATBannerEventListener.class);
        a.bannerContainer = new FrameLayout(ctx);
        a.adView = new AdView(ctx);
        // Adds the AdView to the container. The asserts expect a centred, full-width layout.
        new BaiduBannerAddViewTask(a).run();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) a.adView.getLayoutParams();
        assertSame(a.bannerContainer, a.adView.getParent());
        assertEquals(Gravity.CENTER, lp.gravity);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, lp.width);

        BaiduBannerAdListener l = new BaiduBannerAdListener(a);
        l.onAdReady(a.adView);
        l.onAdShow(null);
        l.onAdClick(null);
        l.onAdClose(null);
        l.onAdFailed("no fill");
        // By the end of the sequence the view has been taken out of the container.
        assertNull(a.adView.getParent());
        // Failures arrive with an empty code string, which shows as the blank in "[, no fill]".
        assertEquals("[onAdCacheLoaded, onBannerAdShow, onBannerAdClicked, onBannerAdClose,"
                + " onAdLoadError[, no fill]]", log.toString());
    }

    @Test
    public void feedByTypeErrorsAndDislike() {
        BaiduATAdapter a = new BaiduATAdapter();
        a.mLoadListener = recorder(NativeAdLoadListener.class);
        BaiduFeedAdListener l = new BaiduFeedAdListener(a, ctx);
        XAdNativeResponse r1 = new XAdNativeResponse();
        XAdNativeResponse r2 = new XAdNativeResponse();
        // Type 1 gives BaiduATNativeExpressAd and type 2 gives BaiduATNativeAd. Each response maps
        // to the entry at its own index.
        a.nativeAdType = 1;
        l.onNativeLoad(Arrays.asList(r1, r2));
        // lastArgs holds the array passed to the last recorded load callback.
        BaiduATNativeExpressAd express = (BaiduATNativeExpressAd) ((NativeAd[]) lastArgs[0])[1];
        assertSame(r2, express.nativeResponse);

        a.nativeAdType = 2;
        l.onNativeLoad(Arrays.asList(r1));
        assertSame(r1, ((BaiduATNativeAd) ((NativeAd[]) lastArgs[0])[0]).nativeResponse);
        l.onNativeLoad(new ArrayList<>());
        // An empty response list is passed on as an empty array, not reported as an error.
        assertEquals(0, ((NativeAd[]) lastArgs[0]).length);

        log.clear();
        l.onNativeFail(3, "bad request");
        l.onNoAd(4, "no ad");
        express.setNativeEventListener(recorder(NativeAdEventListener.class));
        // The dislike task hooks the express ad to r2's dislike listener, so a dislike click
        // reaches the event listener set just before.
        new BaiduNativeDislikeTask(express).run();
        r2.getAdDislikeListener().onDislikeClick();
        assertEquals("[onAdLoadError[3, bad request], onAdLoadError[4, no ad], onAdDislikeButtonClick]",
                log.toString());
    }

    @Test
    public void interstitialAndRewardedVideo() {
        BaiduATInterstitialAdapter a = new BaiduATInterstitialAdapter();
        a.mLoadListener = recorder(ATAdLoadListener.class);
        a.interstitialEventListener = recorder(ATInterstitialEventListener.class);
        BaiduInterstitialAdListener l = new BaiduInterstitialAdListener(a);
        l.onAdReady();
        l.onAdPresent();
        l.onAdDismissed();
        l.onAdFailed("timeout");

        // Here download success maps to cache loaded, and only onRewardVerify(true) leads to
        // onReward.
        BaiduATRewardedVideoAdapter v = new BaiduATRewardedVideoAdapter();
        v.mLoadListener = recorder(ATAdLoadListener.class);
        v.mImpressionListener = recorder(ATRewardedVideoEventListener.class);
        BaiduRewardedVideoListener vl = new BaiduRewardedVideoListener(v);
        vl.onAdLoaded();
        vl.onVideoDownloadSuccess();
        vl.onRewardVerify(false);
        vl.onRewardVerify(true);
        vl.onAdClose(1f);
        vl.onAdFailed("expired");
        // Interstitial and rewarded calls share one log, so the expected string lists them in the
        // order they were issued.
        assertEquals("[onAdCacheLoaded, onInterstitialAdShow, onInterstitialAdClose,"
                + " onAdLoadError[, timeout], onAdDataLoaded, onAdCacheLoaded, onReward,"
                + " onRewardedVideoAdClosed, onAdLoadError[, expired]]", log.toString());
    }
}
