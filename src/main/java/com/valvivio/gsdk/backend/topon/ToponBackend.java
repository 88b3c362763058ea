/*
 * Supplies TopOn-backed ads to AdManager: each create method builds the matching Topon ad class
 * and stores the ad id and location on it, and getBackendAbility lists the six types these methods
 * cover. init passes the app id and sign key, with the application context of AdManager's
 * activity, to n.a, and fills the static table that transPlatform reads. initOneWayAd and
 * initTopOnChannel are separate setup steps for the OneWay SDK and a channel string.
 */
package com.valvivio.gsdk.backend.topon;

import android.os.Build;
import android.util.Log;

import com.valvivio.gsdk.ad.AdBackend;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.AdType;
import com.valvivio.gsdk.ad.BannerAd;
import com.valvivio.gsdk.ad.FeedAd;
import com.valvivio.gsdk.ad.FullScreenVideoAd;
import com.valvivio.gsdk.ad.InteractionAd;
import com.valvivio.gsdk.ad.RewardVideoAd;
import com.valvivio.gsdk.ad.SplashAd;

import d.c.c.b.b_2;
import d.c.d.b.n;

import java.util.HashMap;

import mobi.oneway.export.Ad.OnewaySdk;

public class ToponBackend extends AdBackend {

    /**
     * Static and built once by initPlatformTranDict; it stays null until then.
     */
    private static HashMap<Integer,String> platformTranDict;

    /**
     * The null check keeps the first table on repeated calls, so init can run more than once
     * without rebuilding it.
     */
    public static void initPlatformTranDict() {
        if ( platformTranDict == null ) {
            platformTranDict = new HashMap<Integer,String>();
            platformTranDict.put(6, "min");
            platformTranDict.put(8, "gdt");
            platformTranDict.put(15, "tt_csj");
            platformTranDict.put(29, "sigmob");
            platformTranDict.put(100096, "ow");
        }
    }

    /**
     * Any id not in the table, such as 7, gives "unknown", and so does every id before the table
     * is built.
     */
    public static String transPlatform(int platformId) {
        if ( platformTranDict != null && platformTranDict.containsKey(platformId)) {
            return platformTranDict.get(platformId);
        }
        return "unknown";
    }

    @Override
    public BannerAd createBannerAd(String adId, String loc) {
        BannerAd ad = new ToponBannerAd();
        ad.setAdId(adId);
        ad.setLoc(loc);
        return ad;
    }

    @Override
    public FeedAd createFeedAd(String adId, String loc) {
        FeedAd ad = new ToponFeedAd();
        ad.setLoc(loc);
        ad.setAdId(adId);
        return ad;
    }

    @Override
    public FullScreenVideoAd createFullScreenVideoAd(String adId, String loc) {
        FullScreenVideoAd ad = new ToponFullscreenVideoAd();
        ad.setAdId(adId);
        ad.setLoc(loc);
        return ad;
    }

    @Override
    public InteractionAd createInteractionAd(String adId, String loc) {
        InteractionAd ad = new ToponInterstitialAd();
        ad.setLoc(loc);
        ad.setAdId(adId);
        return ad;
    }

    @Override
    public RewardVideoAd createRewardVideoAd(String adId, String loc) {
        RewardVideoAd ad = new ToponRewardVideoAd();
        ad.setAdId(adId);
        ad.setLoc(loc);
        return ad;
    }

    @Override
    public SplashAd createSplashAd(String adId, String loc) {
        SplashAd ad = new ToponSplashAd();
        ad.setLoc(loc);
        ad.setAdId(adId);
        return ad;
    }

    @Override
    public AdType[] getBackendAbility() {
        // Lists all six ad types, one for each create method above.
        return new AdType[] { AdType.BANNER, AdType.FEED,
        AdType.FULLSCREEN_VIDEO, AdType.INTERACTION, AdType.REWARD_VIDEO, AdType.SPLASH };
    }

    @Override
    public void init(String appId, String signKey) {

        // AdManager must already hold an activity, since its application context is taken here and
        // in the calls below.
        n.a(AdManager.getInstance().getActivity().getApplicationContext(), appId, signKey);
        initPlatformTranDict();

        // AdManager's debug flag picks the boolean passed to n.a, and the extra call with the
        // context runs only in debug.
        if ( AdManager.getInstance().getAdDebug() ) {
            n.a(true);
            n.a(AdManager.getInstance().getActivity().getApplicationContext());
        } else {
            n.a(false);
        }

        // The b_2 calls run only on API level 23 (Android M) or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new b_2();
            b_2.a(AdManager.getInstance().getActivity().getApplicationContext());
        }
        Log.i("LWSDK", "TopOn SDK init, version: "+ n.a());

    }

    public void initOneWayAd(String gameId) {
        // OneWay is configured with the activity itself rather than its application context, and
        // its debug mode follows AdManager's flag.
        OnewaySdk.configure(AdManager.getInstance().getActivity(), gameId);
        if ( AdManager.getInstance().getAdDebug() ) {
            OnewaySdk.setDebugMode(true);
        } else {
            OnewaySdk.setDebugMode(false);
        }
    }

    public void initTopOnChannel(String channel) {
        // A null channel is replaced by "home", which is also logged; any other value, even an
        // empty string, is passed on unchanged.
        if ( channel == null ) {
            n.a("home");
            Log.i("渠道：", "home");
        } else {
            n.a(channel);
        }
    }
}
