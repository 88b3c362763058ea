/*
 * These tests show ads through AdModule and the TopOn backend and check the listener events and
 * the apply and finish reports the game server records. setUp starts the game, resets AdManager's
 * and AdModule's shared state by reflection, inits AdModule with TopOn ids, and then logs in so
 * the login conf supplies the ad ids per location. Recorder turns each listener callback into a
 * short word in call order. applies() and finishes() select the server's reports by ad id, and
 * assertApply and assertFinish compare their fields joined into one string. cache(), cached() and
 * serverEid() read AdModule's preload caches and a queued ad's private server_eid.
 */
package com.valvivio.gsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bcxgame.lw.gsdk_admodule.R;
import com.valvivio.gsdk.AdInitParam;
import com.valvivio.gsdk.ClassifyConfManager;
import com.valvivio.gsdk.GameHarness;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.backend.topon.ToponBackend;
import com.valvivio.gsdk.backend.topon.ToponFullscreenVideoAd;
import com.valvivio.gsdk.backend.topon.ToponInterstitialAd;
import com.valvivio.gsdk.backend.topon.ToponRewardVideoAd;

import d.c.d.b.b_2;
import d.c.d.b.n;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads through AdModule and the TopOn backend, with the reports the game server gets. */
@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {
    private GameHarness game;
    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty Recorder.
     */
    private final Recorder heard = new Recorder();

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
        activity = game.start();
        ((Map<?, ?>) field(AdManager.class, "backendHashMap").get(AdManager.getInstance())).clear();
        ((List<?>) field(AdManager.class, "supportAdPlatforms").get(null)).clear();
        field(AdManager.class, "expressContainer").set(AdManager.getInstance(), null);
        cache("rewardAdCache").clear();
        cache("fullscreenAdCache").clear();
        AdModule.getInstance().rewardAdErrorList.clear();
        AdModule.getInstance().fullScreenAdErrorList.clear();
        n.takeLoadError();
        AdInitParam param = new AdInitParam();
        param.topOnAppID = "a5f0";
        param.topOnAppKey = "k77";
        // the ads first, as a game does: the login conf keeps the platforms known then
        AdModule.init(param, activity);
        // Login comes after AdModule.init, so the conf it loads finds top_on already registered.
        assertEquals(0, game.login().code);
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void rewardVideoFromTheCacheReportsCountsAndIsRefilled() throws Exception {
        AdModule.getInstance().prepareAllVideoAd();
        // a preloaded ad waits: its apply report has been answered before it is shown
        GameHarness.await("preloads", () -> cached("rewardAdCache").size() + cached("fullscreenAdCache").size() == 4
                && !serverEid(cache("rewardAdCache").get("top_on").get("b_reward_main")).isEmpty());
        assertEquals("[b_reward_bonus, b_reward_main]", cached("rewardAdCache").toString());
        assertEquals("[b_video_pause, b_video_stage]", cached("fullscreenAdCache").toString());
        // The eid of the preload's apply report must reappear in the finish report of the same ad
        // when it is shown.
        String eid = applies("b_reward_main").get(0).getString("server_eid");
        int before = LWSDK.getAdDisplayRewardViedoTimes();

        AdModule.getInstance().showRewardVideo("reward_main", heard);
        GameHarness.await("the finish report", () -> finishes("b_reward_main").size() == 1);
        assertEquals("[show, verify, complete, close]", heard.toString());
        assertFinish(finishes("b_reward_main").get(0), "reward_main", "reward_video", 0, eid);
        // Showing a reward video raises LWSDK's count by one and saves the new count in data_cache
        // under the user's uid.
        assertEquals(before + 1, LWSDK.getAdDisplayRewardViedoTimes());
        assertEquals(before + 1, activity.getSharedPreferences("data_cache", Context.MODE_PRIVATE)
                .getInt(LWSDK.getUid(), -1));
        // After the cached ad is used, a second apply report and a newly queued ad show the cache
        // was refilled.
        GameHarness.await("the refill", () -> applies("b_reward_main").size() == 2
                && cache("rewardAdCache").get("top_on").get("b_reward_main").size() == 1);
    }

    @Test
    public void fullscreenVideoByLiveLoad() throws Exception {
        // No preload ran, so the ad is loaded live. The apply and finish reports are awaited
        // together, and server_eid is not checked.
        AdModule.getInstance().showFullscreenVideo("video_stage", heard);
        GameHarness.await("the reports", () -> finishes("b_video_stage").size() == 1
                && applies("b_video_stage").size() == 1);
        assertEquals("[show, complete, close]", heard.toString());
        assertApply(applies("b_video_stage").get(0), "video_stage", "video", 1);
        assertFinish(finishes("b_video_stage").get(0), "video_stage", "video", 0, null);
    }

    @Test
    public void interstitial() throws Exception {
        AdModule.getInstance().showInteraction("interstitial_menu", heard);
        GameHarness.await("the reports", () -> finishes("b_interstitial_menu").size() == 1
                && applies("b_interstitial_menu").size() == 1);
        assertEquals("[show, close]", heard.toString());
        assertApply(applies("b_interstitial_menu").get(0), "interstitial_menu", "interstitial", 1);
        assertFinish(finishes("b_interstitial_menu").get(0), "interstitial_menu", "interstitial", 0, null);
    }

    @Test
    public void splashShowsInTheExpressContainerAndReportsOnDismiss() throws Exception {
        FrameLayout container = AdManager.getInstance().getExpressContainer();
        // The container's add and remove events go into the same Recorder, which shows the splash
        // view is added before show and removed before close.
        container.setOnHierarchyChangeListener(new FrameLayout.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { heard.add("drawn"); }
            public void onChildViewRemoved(View parent, View child) { heard.add("removed"); }
        });
        AdModule.getInstance().showSplashAd("splash_start", heard);
        GameHarness.await("the finish report", () -> finishes("b_splash_start").size() == 1);
        assertEquals("[drawn, show, removed, close]", heard.toString());
        JSONObject apply = applies("b_splash_start").get(0);
        assertApply(apply, "splash_start", "splash", 1);
        // The apply's ext names the ad id actually used, and the finish carries the apply's
        // server_eid.
        assertEquals("b_splash_start", apply.getJSONObject("ext").getString("real_ad_id"));
        assertFinish(finishes("b_splash_start").get(0), "splash_start", "splash", 0, apply.getString("server_eid"));
    }

    @Test
    public void bannerLoadsShowsAtXyHidesWithReportsAndIsReleased() throws Exception {
        BannerAd banner = AdModule.getInstance().createBanner("banner_bottom", heard);
        banner.loadAd(300, 50);
        GameHarness.await("the load", () -> heard.events.contains("loaded"));
        banner.showAd(10, 20);
        // idle() runs the view work that showAd posts to the main looper before the view's
        // position is read.
        idle();
        View view = AdManager.getInstance().getExpressContainer().getChildAt(0);
        assertEquals(10f, view.getX(), 0);
        assertEquals(20f, view.getY(), 0);
        assertTrue(view.isShown());
        // Hiding leaves the banner view in the container but INVISIBLE, and it produces the finish
        // report with the apply's eid.
        banner.hideAd();
        GameHarness.await("the finish report", () -> finishes("b_banner_bottom").size() == 1);
        assertEquals(View.INVISIBLE, view.getVisibility());
        JSONObject apply = applies("b_banner_bottom").get(0);
        assertApply(apply, "banner_bottom", "banner", 1);
        assertFinish(finishes("b_banner_bottom").get(0), "banner_bottom", "banner", 0, apply.getString("server_eid"));
        // Release takes the banner out of the express container once the posted work runs.
        banner.releaseAd();
        idle();
        assertEquals(0, AdManager.getInstance().getExpressContainer().getChildCount());
    }

    @Test
    public void feedLoadsShowsRenderedHidesWithReportsAndIsReleased() throws Exception {
        FeedAd feed = AdModule.getInstance().createFeed("feed_list", heard);
        feed.loadAd(300, 200);
        GameHarness.await("the load", () -> heard.events.contains("loaded"));
        feed.showAd(5, 6);
        idle();
        assertEquals("[loaded, show]", heard.toString());
        View view = AdManager.getInstance().getExpressContainer().getChildAt(0);
        assertEquals(5f, view.getX(), 0);
        assertEquals(6f, view.getY(), 0);
        // The rendered view's title reads "title " followed by the ad id.
        assertEquals("title b_feed_list", ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());
        // the close button takes the ad off; the game shows it again
        ViewGroup adView = (ViewGroup) view;
        // The last child of the feed view is its close button. Clicking it removes the view, and
        // the next showAd puts the same view object back.
        adView.getChildAt(adView.getChildCount() - 1).performClick();
        assertEquals(0, AdManager.getInstance().getExpressContainer().getChildCount());
        feed.showAd(5, 6);
        idle();
        assertSame(view, AdManager.getInstance().getExpressContainer().getChildAt(0));
        assertTrue(view.isShown());
        feed.hideAd();
        assertEquals(View.INVISIBLE, view.getVisibility());
        GameHarness.await("the finish report", () -> finishes("b_feed_list").size() == 1);
        JSONObject apply = applies("b_feed_list").get(0);
        assertApply(apply, "feed_list", "feed", 1);
        assertFinish(finishes("b_feed_list").get(0), "feed_list", "feed", 0, apply.getString("server_eid"));
        feed.releaseAd();
        // Unlike the banner, the feed is gone from the container right after releaseAd, with no
        // idle.
        assertEquals(0, AdManager.getInstance().getExpressContainer().getChildCount());
    }

    @Test
    public void loadErrorsReachListenerAndServerOnceFallBackAndSkip2005() throws Exception {
        // A second ToponBackend is registered as "second", and the replaced conf gives reward_main
        // an ad id on both platforms and video_stage one only on top_on.
        AdManager.getInstance().addAdBackend("second", new ToponBackend());
        ClassifyConfManager.getInstance().initConf("{\"audit_status\":0,\"loc_conf\":["
                + "{\"loc\":\"reward_main\",\"ad_types\":\"reward_video\",\"ad_platforms\":{\"top_on\":1}},"
                + "{\"loc\":\"video_stage\",\"ad_types\":\"video\",\"ad_platforms\":{\"top_on\":1}}],"
                + "\"platform_ad_conf\":{\"top_on\":[{\"loc\":\"reward_main\",\"ad_id\":\"b_reward_main\"},"
                + "{\"loc\":\"video_stage\",\"ad_id\":\"b_video_stage\"}],"
                + "\"second\":[{\"loc\":\"reward_main\",\"ad_id\":\"b_second\"}]}}");
        n.failNextLoad("2005", "busy");
        AdModule.getInstance().showFullscreenVideo("top_on", "video_stage", heard);
        idle();
        // The load with code 2005 gives the listener nothing, and as the apply count below shows,
        // no extra report either.
        assertEquals("[]", heard.toString());
        // Two loads of video_stage fail with 3001. Each failure reaches the listener, but the
        // server gets one apply report and one finish report for them.
        for (int i = 0; i < 2; i++) {
            n.failNextLoad("3001", "no fill");
            AdModule.getInstance().showFullscreenVideo("top_on", "video_stage", heard);
        }
        // top_on fails, the walk goes on to the next platform that has the loc
        n.failNextLoad("3001", "no fill");
        // reward_main fails on top_on, and the show moves on to "second", whose ad plays through.
        AdModule.getInstance().showRewardVideo("top_on", "reward_main", heard);
        GameHarness.await("the second platform's ad", () -> finishes("b_second").size() == 1
                && applies("b_second").size() == 1 && finishes("b_video_stage").size() == 1 && finishes("b_reward_main").size() == 1);
        assertEquals("[error 3001, error 3001, error 3001, show, verify, complete, close]", heard.toString());
        assertEquals(1, applies("b_video_stage").size());
        JSONObject apply = applies("b_video_stage").get(0);
        assertApply(apply, "video_stage", "video", 0);
        assertEquals("3001", apply.getJSONObject("ext").getString("error_code"));
        // A failed load has apply_result 0 and finish result 1000, and its ext carries the error
        // code.
        assertFinish(finishes("b_video_stage").get(0), "video_stage", "video", 1000, apply.getString("server_eid"));
        assertApply(applies("b_reward_main").get(0), "reward_main", "reward_video", 0);
        assertApply(applies("b_second").get(0), "reward_main", "reward_video", 1);

        // a loc without config
        AdModule.getInstance().showRewardVideo("nope", heard);
        AdModule.getInstance().showInteraction("reward_main", heard);
        assertNull(AdModule.getInstance().createBanner("nope", heard));
        assertNull(AdModule.getInstance().createFeed("reward_main", heard));
        idle();
        // The calls for unconfigured locations added no listener event and no apply report. The
        // totals stay at 7 events and 3 applies: b_video_stage, b_reward_main and b_second.
        assertEquals(7, heard.events.size());
        assertEquals(3, game.server.getApplyResults().size());
    }

    @Test
    public void aFailedLoadOrAClickDoesNotCarryOverToTheNextLoad() throws Exception {
        b_2 info = new b_2(b_2.STAND_IN_FIRM_ID, "clicked");
        ToponRewardVideoAd reward = (ToponRewardVideoAd) AdManager.getInstance().createRewardVideoAd("top_on", "reward_main");
        // The same sequence runs on one reward-video object, one fullscreen-video object and one
        // interstitial object.
        failClickedPlain("b_reward_main", reward::loadAd, reward::showAd, () -> reward.onRewardedVideoAdPlayClicked(info));
        ToponFullscreenVideoAd video = (ToponFullscreenVideoAd) AdManager.getInstance().createFullScreenVideoAd("top_on", "video_stage");
        failClickedPlain("b_video_stage", video::loadAd, video::showAd, () -> video.onInterstitialAdClicked(info));
        ToponInterstitialAd interstitial = (ToponInterstitialAd) AdManager.getInstance().createInteractionAd("top_on", "interstitial_menu");
        failClickedPlain("b_interstitial_menu", () -> interstitial.loadAd(300, 300), interstitial::showAd,
                () -> interstitial.onInterstitialAdClicked(info));
    }

    /** A failed load, then a show that TopOn reports clicked, then a plain show, all on one ad object. */
    private void failClickedPlain(String adId, Runnable load, Runnable show, Runnable click) {
        n.failNextLoad("3001", "no fill");
        load.run();
        GameHarness.await("the load error report", () -> finishes(adId).size() == 1);
        load.run();
        idle();
        click.run();
        show.run();
        // The click is reported before show, so the second view's finish must have result 1.
        GameHarness.await("the clicked view's report", () -> finishes(adId).size() == 2);
        load.run();
        idle();
        show.run();
        GameHarness.await("the plain view's report", () -> finishes(adId).size() == 3);
        // The three finishes must read 1000, 1 and 0. Each load starts fresh, so neither the
        // failure nor the click affects the next report.
        assertEquals("[1000, 1, 0]", finishes(adId).stream().map(f -> f.optInt("result")).collect(Collectors.toList()).toString());
    }

    private static void assertApply(JSONObject apply, String loc, String type, int result) throws Exception {
        // Joining loc, platform, type and result into one string lets a single failure message
        // show all four fields.
        assertEquals(loc + " top_on " + type + " " + result, apply.getString("loc") + " "
                + apply.getString("ad_platform") + " " + apply.getString("ad_type") + " " + apply.getInt("apply_result"));
    }

    /** eid null: a live load shows and closes before its apply report is answered, so server_eid is not checked. */
    private static void assertFinish(JSONObject fin, String loc, String type, int result, String eid) throws Exception {
        assertEquals(loc + " top_on " + type + " " + result, fin.getString("loc") + " "
                + fin.getString("ad_platform") + " " + fin.getString("ad_type") + " " + fin.getInt("result"));
        // A null eid skips the server_eid check. A result of 0 also requires ext.real_ad_id to
        // equal ad_id and the firm id to be 0.
        if (eid != null) {
            assertEquals(eid, fin.getString("server_eid"));
            assertTrue(fin.getBoolean("server_eid_known"));
        }
        if (result == 0) {
            assertEquals(fin.getString("ad_id"), fin.getJSONObject("ext").getString("real_ad_id"));
            assertEquals(0, fin.getJSONObject("ext").getInt("topon_network_firm_id"));
        }
    }

    private List<JSONObject> applies(String adId) {
        return game.server.getApplyResults().stream().filter(a -> adId.equals(a.optString("ad_id")))
                .collect(Collectors.toList());
    }

    private List<JSONObject> finishes(String adId) {
        return game.server.getFinishResults().stream().filter(a -> adId.equals(a.optString("ad_id")))
                .collect(Collectors.toList());
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Collection<?>>> cache(String name) {
        try {
            // The cast follows the shape the tests read: platform name, then ad id, then a queue
            // of loaded ads.
            return (Map<String, Map<String, Collection<?>>>) field(AdModule.class, name).get(AdModule.getInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String serverEid(Collection<?> queue) {
        try {
            // Reads server_eid from the first ad in a queue; an empty queue makes next() throw
            // NoSuchElementException.
            return (String) field(ToponRewardVideoAd.class, "server_eid").get(queue.iterator().next());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ad ids with a loaded ad waiting in the cache. */
    private static TreeSet<String> cached(String name) {
        // A TreeSet sorts the ids, so the string compared in the tests is in alphabetical order
        // whatever the map order is.
        TreeSet<String> ids = new TreeSet<>();
        for (Map<String, Collection<?>> byId : cache(name).values()) {
            byId.forEach((id, queue) -> {
                if (!queue.isEmpty()) {
                    ids.add(id);
                }
            });
        }
        return ids;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game's listeners heard, in order. */
    static final class Recorder implements IRewardVideoAdListener, IFullScreenVideoAdListener,
            IInteractionAdListener, ISplashAdListener, IBannerAdListener, IFeedAdListener {
        final List<String> events = new ArrayList<>();

        void add(String event) { events.add(event); }
        @Override public String toString() { return events.toString(); }
        public void onAdClick(RewardVideoAd ad) { add("click"); }
        public void onAdClose(RewardVideoAd ad) { add("close"); }
        public void onAdComplete(RewardVideoAd ad) { add("complete"); }
        public void onAdLoaded(RewardVideoAd ad) { add("loaded"); }
        public void onAdShow(RewardVideoAd ad) { add("show"); }
        /**
         * A failed verification is recorded as "unverified", so it can be told apart from "verify"
         * in the event list.
         */
        public void onAdVerify(RewardVideoAd ad, boolean success) { add(success ? "verify" : "unverified"); }
        public void onError(RewardVideoAd ad, int code, String message) { add("error " + code); }
        public void onAdClick(FullScreenVideoAd ad) { add("click"); }
        public void onAdClose(FullScreenVideoAd ad) { add("close"); }
        public void onAdComplete(FullScreenVideoAd ad) { add("complete"); }
        public void onAdLoaded(FullScreenVideoAd ad) { add("loaded"); }
        public void onAdShow(FullScreenVideoAd ad) { add("show"); }
        public void onAdSkip(FullScreenVideoAd ad) { add("skip"); }
        public void onError(FullScreenVideoAd ad, int code, String message) { add("error " + code); }
        public void onAdClick(InteractionAd ad) { add("click"); }
        public void onAdClose(InteractionAd ad) { add("close"); }
        public void onAdLoaded(InteractionAd ad) { add("loaded"); }
        public void onAdShow(InteractionAd ad) { add("show"); }
        public void onError(InteractionAd ad, int code, String message) { add("error " + code); }
        public void onAdClick(SplashAd ad) { add("click"); }
        public void onAdClose(SplashAd ad) { add("close"); }
        public void onAdLoaded(SplashAd ad) { add("loaded"); }
        public void onAdShow(SplashAd ad) { add("show"); }
        public void onError(SplashAd ad, int code, String message) { add("error " + code); }
        public void onAdLoaded(BannerAd ad) { add("loaded"); }
        public void onError(BannerAd ad, int code, String message) { add("error " + code); }
        public void onAdClose(BannerAd ad) { add("close"); }
        public void onAdLoaded(FeedAd ad) { add("loaded"); }
        public void onError(FeedAd ad, int code, String message) { add("error " + code); }
        public void onAdShow(FeedAd ad) { add("show"); }
    }
}
