/*
 * These tests cover AdModule.init, which registers the TopOn backend only when both an app id and
 * an app key are set. They also cover ClassifyConfManager's parsing of the login conf, which
 * decides which ad id each platform serves per location, and its weighted random choice of
 * platform per location. setUp empties AdManager's backend map and platform list by reflection, so
 * registrations from earlier tests cannot leak in. The second test also adds a backend named
 * "fake" that offers only reward videos.
 */
package com.valvivio.gsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valvivio.gsdk.AdInitParam;
import com.valvivio.gsdk.ClassifyConfManager;
import com.valvivio.gsdk.backend.topon.ToponBannerAd;
import com.valvivio.gsdk.backend.topon.ToponRewardVideoAd;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad config from the login conf and the weighted platform pick. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * Reward weights are top_on 1, fake 3 and off 0, and banner weights are top_on 1 and fake 5.
     * Only top_on has ad ids: b_reward for reward and b_banner for banner.
     */
    static final String CONF = "{\"audit_status\":0,"
            + "\"loc_conf\":[{\"loc\":\"reward\",\"ad_types\":\"reward_video\",\"ad_platforms\":{\"top_on\":1,\"fake\":3,\"off\":0}},"
            + "{\"loc\":\"banner\",\"ad_types\":\"banner\",\"ad_platforms\":{\"top_on\":1,\"fake\":5}}],"
            + "\"platform_ad_conf\":{\"top_on\":[{\"loc\":\"reward\",\"ad_id\":\"b_reward\"}]},"
            + "\"platform_banner_conf\":{\"top_on\":[{\"loc\":\"banner\",\"ad_id\":\"b_banner\"}]}}";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The map is an instance field of the AdManager singleton, and supportAdPlatforms is read
        // with get(null), so it is static. Both outlive a single test unless cleared here.
        Field backends = AdManager.class.getDeclaredField("backendHashMap");
        backends.setAccessible(true);
        ((Map<?, ?>) backends.get(AdManager.getInstance())).clear();
        Field platforms = AdManager.class.getDeclaredField("supportAdPlatforms");
        platforms.setAccessible(true);
        ((List<?>) platforms.get(null)).clear();
    }

    private static AdInitParam topOn(String appId, String appKey) {
        AdInitParam param = new AdInitParam();
        param.topOnAppID = appId;
        param.topOnAppKey = appKey;
        return param;
    }

    @Test
    public void topOnIsRegisteredOnlyWithAppIdAndKey() {
        // A null key or an empty id each leaves top_on unregistered and the platform list empty.
        AdModule.init(topOn("a123", null), activity);
        AdModule.init(topOn("", "k456"), activity);
        assertNull(AdManager.getInstance().getAdBackend("top_on"));
        assertEquals(0, AdManager.getSupportAdPlatforms().length);

        AdModule.init(topOn("a123", "k456"), activity);
        assertNotNull(AdManager.getInstance().getAdBackend("top_on"));
        assertEquals("top_on", AdManager.getSupportAdPlatforms()[0]);
    }

    @Test
    public void createsTheConfiguredTopOnAdAndPicksPlatformsByWeight() {
        AdModule.init(topOn("a123", "k456"), activity);
        // a second backend that only supports reward videos
        AdManager.getInstance().addAdBackend("fake", new AdBackend() {
            public BannerAd createBannerAd(String adId, String loc) { return null; }
            public FeedAd createFeedAd(String adId, String loc) { return null; }
            public FullScreenVideoAd createFullScreenVideoAd(String adId, String loc) { return null; }
            public InteractionAd createInteractionAd(String adId, String loc) { return null; }
            public RewardVideoAd createRewardVideoAd(String adId, String loc) { return null; }
            public SplashAd createSplashAd(String adId, String loc) { return null; }
            public AdType[] getBackendAbility() { return new AdType[] {AdType.REWARD_VIDEO}; }
            public void init(String appId, String signKey) { }
        });
        // The conf is loaded after both backends are registered, so it is read with top_on and
        // fake both present.
        ClassifyConfManager.getInstance().initConf(CONF);

        RewardVideoAd reward = AdManager.getInstance().createRewardVideoAd("top_on", "reward");
        assertTrue(reward instanceof ToponRewardVideoAd);
        assertEquals("b_reward", reward.getAdId());
        assertEquals("top_on", reward.getPlatform());
        BannerAd banner = AdManager.getInstance().createBannerAd("top_on", "banner");
        assertTrue(banner instanceof ToponBannerAd);
        assertEquals("b_banner", banner.getAdId());
        // Each null comes from a missing part of the conf or setup: no reward-video id for the
        // banner location, no interaction ad for reward, and no backend named "none".
        assertNull(AdManager.getInstance().createRewardVideoAd("top_on", "banner"));
        assertNull(AdManager.getInstance().createInteractionAd("top_on", "reward"));
        assertNull(AdManager.getInstance().createRewardVideoAd("none", "reward"));

        // reward: top_on 1, fake 3, "off" has no backend; banner: fake cannot show banners
        int fake = 0;
        // With weights 1 and 3, fake should be picked about 3/4 of 4000 times, which is 3000. The
        // standard deviation is √(4000·0.75·0.25) ≈ 27, so the 2800 to 3200 window is far wider
        // than chance needs. "off" is never picked. For banner, fake's weight of 5 is ignored
        // because its ability lists only REWARD_VIDEO, so every draw is top_on.
        for (int i = 0; i < 4000; i++) {
            String platform = ClassifyConfManager.getInstance().randomLocPlatform("reward");
            assertTrue("top_on".equals(platform) || "fake".equals(platform));
            if ("fake".equals(platform)) {
                fake++;
            }
            assertEquals("top_on", ClassifyConfManager.getInstance().randomLocPlatform("banner"));
        }
        assertTrue("fake picked " + fake + " of 4000", fake > 2800 && fake < 3200);
        // A location missing from the conf gives null, not a platform.
        assertNull(ClassifyConfManager.getInstance().randomLocPlatform("unknown"));
    }
}
