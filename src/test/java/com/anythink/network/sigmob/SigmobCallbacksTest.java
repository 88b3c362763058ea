/*
 * Checks the Sigmob native and rewarded video listeners against recording proxies. Native ads are
 * built from the unified ad's list in order, and an empty list or an SDK error becomes
 * onNativeAdLoadError with an empty code. Rewarded video callbacks for another placement are
 * dropped, and a reward is given only when the close info flag is true.
 */
package com.anythink.network.sigmob;

import static org.junit.Assert.*;

import com.anythink.core.api.*;
import com.anythink.network.ListenerRecorder;
import com.anythink.nativead.adapter.base.*;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SigmobCallbacksTest extends ListenerRecorder {

    @Test
    public void nativeListInOrderAndEmptyIsError() {
        SigmobATAdapter a = new SigmobATAdapter();
        a.mLoadListener = recorder(NativeLoadListener.class);
        NativeADData d1 = new NativeADData() { };
        NativeADData d2 = new NativeADData() { };
        a.nativeUnifiedAd = new WindNativeUnifiedAd(Arrays.asList(d1, d2));
        SigmobNativeLoadListener l = new SigmobNativeLoadListener(a, RuntimeEnvironment.getApplication());
        l.onFeedAdLoad("p1");
        NativeAd[] ads = (NativeAd[]) lastArgs[0];
        assertSame(d1, ((SigmobATNative) ads[0]).adData);
        assertSame(d2, ((SigmobATNative) ads[1]).adData);

        log.clear();
        // An empty list is reported as the "no ad return" error rather than passed on as an empty
        // array.
        a.nativeUnifiedAd = new WindNativeUnifiedAd(new ArrayList<>());
        l.onFeedAdLoad("p1");
        WindAdError error = new WindAdError(500, "server error");
        l.onError(error, "p1");
        // The error object's own string form serves as the message, so the expected text is built
        // from it.
        assertEquals("[onNativeAdLoadError[, no ad return], onNativeAdLoadError[, " + error + "]]", log.toString());
    }

    @Test
    public void rewardedVideoOwnPlacementRewardIfComplete() {
        SigmobATRewardedVideoAdapter a = new SigmobATRewardedVideoAdapter();
        a.placementId = "p1";
        a.mLoadListener = recorder(ATRewardedVideoLoadListener.class);
        a.mImpressionListener = recorder(ATRewardedVideoImpressionListener.class);
        SigmobRewardedVideoListener l = new SigmobRewardedVideoListener(a);
        // Callbacks for p2 do not match placementId p1, so they leave no log entry.
        l.onVideoAdLoadSuccess("p2");
        l.onVideoAdClosed(new WindRewardInfo(true), "p2");

        l.onVideoAdLoadSuccess("p1");
        // A close with a true flag logs onReward and then the close. A false flag logs only the
        // close.
        l.onVideoAdClosed(new WindRewardInfo(true), "p1");
        l.onVideoAdClosed(new WindRewardInfo(false), "p1");
        WindAdError error = new WindAdError(600100, "play failed");
        // Play and load errors both pass the code 600100 together with the error's string form.
        l.onVideoAdPlayError(error, "p1");
        l.onVideoAdLoadError(error, "p1");
        assertEquals("[onRewardedVideoAdLoaded, onReward, onRewardedVideoAdClosed, onRewardedVideoAdClosed,"
                + " onRewardedVideoAdPlayFailed[600100, " + error + "], onRewardedVideoAdLoadError[600100, " + error
                + "]]", log.toString());
    }
}
