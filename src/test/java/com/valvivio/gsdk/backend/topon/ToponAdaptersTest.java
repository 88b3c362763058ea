/*
 * Robolectric tests that stand in for TopOn in front of the custom Klein and OneWay adapters. Each
 * adapter gets a load listener, the Activity and an impression listener, either through bind or by
 * setting them directly; then loads and shows run, and idle drains the main looper so posted
 * callbacks fire. Each listener callback appends a word to log, and assertLog compares the whole
 * list and then clears it, so each check covers only what happened since the previous one. The
 * last test checks that application init starts Klein with the given app id and that AdModule.init
 * passes the OneWay settings to OnewaySdk.
 */
package com.valvivio.gsdk.backend.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.RewardAd;
import com.valvivio.gsdk.AdInitParam;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.AdModule;

import d.c.d.b.CustomLoadListener;
import d.c.f.c.a.RewardedVideoEventListener;
import d.c.f.c.a.a_2;
import d.c.g.c.a.SplashEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.enums.OnewaySdkError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The custom adapters as TopOn drives them, and the Klein and OneWay starts. */
@RunWith(RobolectricTestRunner.class)
public class ToponAdaptersTest {
    /**
     * The load error for extras without a placementId, which the adapters report right away,
     * before any idle.
     */
    private static final String NO_ID = "loadError 2001 OneWay placementId 为空";

    /**
     * Shared by every adapter within a test and emptied only by assertLog.
     */
    private final List<String> log = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void kleinRewardVideoFullViewEarlyCloseAndLoadErrors() {
        KleinRewardVideoAdapter full = bind(new KleinRewardVideoAdapter());
        // All values go in as strings, including the count, the durations and the boolean.
        full.loadCustomNetworkAd(activity, extras("placementId", "1001", "ad_count", "2", "ad_reward_trigger", "3",
                "ad_reward_duration", "15", "ad_reward_automute", "true"), extras());
        idle();
        assertTrue(full.isAdReady());
        full.show(activity);
        idle();
        assertLog("loaded", "start", "reward", "end", "close");
        // the reward of that view does not count for the next one
        full.loadCustomNetworkAd(activity, extras("placementId", "1001"), extras());
        idle();
        // The next show closes before its reward, so the log ends in showError instead of reward,
        // end and close.
        RewardAd.closeNextShowEarly();
        full.show(activity);
        idle();
        assertLog("loaded", "start", "showError 600001 激励视频提前结束");

        KleinRewardVideoAdapter early = bind(new KleinRewardVideoAdapter());
        early.loadCustomNetworkAd(activity, extras("placementId", "1002"), extras());
        idle();
        RewardAd.closeNextShowEarly();
        early.show(activity);
        idle();
        assertLog("loaded", "start", "showError 600001 激励视频提前结束");

        KleinRewardVideoAdapter failing = bind(new KleinRewardVideoAdapter());
        // The load without a placementId fails at once with NO_ID, and the one with "0" fails on
        // the bad posId; the show after these adds nothing to the log, and the adapter never
        // becomes ready.
        failing.loadCustomNetworkAd(activity, extras(), extras());
        failing.loadCustomNetworkAd(activity, extras("placementId", "0"), extras());
        idle();
        failing.show(activity);
        idle();
        assertFalse(failing.isAdReady());
        assertLog(NO_ID, "loadError " + RewardAd.ERROR_BAD_POS_ID + " bad posId 0");
    }

    @Test
    public void oneWayRewardVideoSendsErrorsByLoadStateAndRewardsOnlyCompletedViews() {
        OneWayRewardVideoAdapter ad = bind(new OneWayRewardVideoAdapter());
        // Without a placementId the load fails with NO_ID; failNext then makes the next load fail
        // with code 1, so the first loadAndShow logs only that error and its show logs nothing.
        ad.loadCustomNetworkAd(activity, extras(), extras());
        OnewaySdk.failNext(OnewaySdkError.NETWORK_ERROR, "offline");
        loadAndShow(ad);
        assertFalse(ad.isAdReady());
        loadAndShow(ad);
        assertLog(NO_ID, "loadError 1 offline", "loaded", "start", "end", "reward", "close");

        // A skipped view logs start and close with no end or reward, so a reward only follows a
        // completed view.
        OWRewardedAd.skipNextShow();
        loadAndShow(ad);
        ad.loadCustomNetworkAd(activity, extras("placementId", "ow1"), extras());
        idle();
        // Armed after the load succeeded, the failure surfaces at show time and reaches the
        // impression listener as a showError.
        OnewaySdk.failNext(OnewaySdkError.SHOW_ERROR, "broken");
        ad.show(activity);
        idle();
        assertLog("loaded", "start", "close", "loaded", "showError 2 broken");
    }

    @Test
    public void oneWaySplashDrawsAtShowAndSendsErrorsToTheLoadListener() {
        OneWaySplashAdapter splash = new OneWaySplashAdapter();
        splash.mLoadListener = loadListener();
        splash.mImpressionListener = new SplashEventListener() {
            public void a() { log.add("show"); }
            public void b() { log.add("dismiss"); }
            public void onSplashAdClicked() { log.add("click"); }
        };
        splash.loadCustomNetworkAd(activity, extras(), extras());
        splash.loadCustomNetworkAd(activity, extras("placementId", "ows"), extras());
        idle();
        // A splash that has loaded still reports not ready; the ad view is only added to the
        // container once show is called.
        assertFalse(splash.isAdReady());
        FrameLayout container = new FrameLayout(activity);
        splash.show(activity, container);
        idle();
        assertEquals(1, container.getChildCount());
        // This failure at show reaches the load listener as a loadError with code 0, not as a show
        // error.
        OnewaySdk.failNext(OnewaySdkError.NO_FILL, "empty");
        splash.show(activity, container);
        idle();
        assertLog(NO_ID, "show", "dismiss", "loadError 0 Error: NO_FILLempty");
    }

    @Test
    public void applicationInitStartsKleinAndAdModuleConfiguresOneWay() {
        // The init is posted to the main looper, so idle has to run before the Klein config can be
        // read.
        AdManager.getInstance().onApplicationInit(activity.getApplicationContext(), "klein-7");
        idle();
        assertEquals("klein-7", KlevinManager.getConfig().getAppId());

        AdInitParam param = new AdInitParam();
        param.topOnAppID = "t1";
        param.topOnAppKey = "k1";
        param.oneWayAppID = "ow-9";
        param.debug = true;
        // With debug set, AdModule.init hands OnewaySdk the activity, the OneWay app id as its
        // publish id, and debug mode.
        AdModule.init(param, activity);
        assertSame(activity, OnewaySdk.getActivity());
        assertEquals("ow-9", OnewaySdk.getPublishId());
        assertTrue(OnewaySdk.isDebugMode());
    }

    private void loadAndShow(OneWayRewardVideoAdapter ad) {
        ad.loadCustomNetworkAd(activity, extras("placementId", "ow1"), extras());
        idle();
        ad.show(activity);
        idle();
    }

    /** TopOn's part: the listeners and the Activity before a load. */
    private <T extends a_2> T bind(T adapter) {
        // These are the fields TopOn sets before a load; the type parameter lets each adapter come
        // back as its own type.
        adapter.mLoadListener = loadListener();
        adapter.mActivityRef = new WeakReference<>(activity);
        adapter.mImpressionListener = new RewardedVideoEventListener() {
            public void b() { log.add("start"); }
            public void onReward() { log.add("reward"); }
            public void a() { log.add("end"); }
            public void d() { log.add("close"); }
            public void c() { log.add("click"); }
            public void a(String code, String msg) { log.add("showError " + code + " " + msg); }
        };
        return adapter;
    }

    private CustomLoadListener loadListener() {
        return new CustomLoadListener() {
            public void a() { log.add("loaded"); }
            public void a(String code, String msg) { log.add("loadError " + code + " " + msg); }
        };
    }

    private static Map<String, Object> extras(String... kv) {
        Map<String, Object> map = new HashMap<>();
        // Arguments are read as key-value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private void assertLog(String... expected) {
        assertEquals(Arrays.asList(expected), log);
        log.clear();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so posted load and show callbacks
        // land in the log before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
