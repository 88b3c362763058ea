/*
 * Keeps one process-wide registry of ad backends keyed by platform name, and turns a platform name
 * plus an ad tag into a concrete ad object. init stores the activity and debug flag and, when
 * TopOn credentials are present, builds, configures and registers a ToponBackend under "top_on".
 * Each create method looks up the backend, asks ClassifyConfManager for the tag's config, reads
 * its "ad_id", and tags the returned ad with the platform name; any failure yields null. dip2px
 * and getExpressContainer read the stored activity, so they need init to have run first.
 */
package com.valvivio.gsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.valvivio.gsdk.AdInitParam;
import com.valvivio.gsdk.ClassifyConfManager;
import com.valvivio.gsdk.backend.topon.ToponBackend;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AdManager {
    /**
     * Only used in the log line that init writes on completion.
     */
    static public final String version = "4.0.1";

    static private final AdManager ourInstance = new AdManager();
    /**
     * addAdBackend appends on every call, so registering the same name twice lists it twice here
     * while the map keeps only the latest backend.
     */
    static private ArrayList<String> supportAdPlatforms = new ArrayList<String>();

    private HashMap<String, AdBackend> backendHashMap;

    private Activity activity;

    private boolean adDebug;
    private FrameLayout expressContainer = null;

    public static AdManager getInstance() {
        return ourInstance;
    }

    public static String[] getSupportAdPlatforms() {
        return supportAdPlatforms.toArray(new String[0]);
    }

    /**
     * Matching is exact and case-sensitive, so "Banner" or " banner" gives UNKNOWN, as does null.
     * "video" maps to FULLSCREEN_VIDEO and "interstitial" to INTERACTION.
     */
    public static AdType transformAdType(String adTypeString) {
        AdType adType = AdType.UNKNOWN;
        if (adTypeString != null) {
            if (adTypeString.equals("banner")) {
                adType = AdType.BANNER;
            } else if (adTypeString.equals("video")) {
                adType = AdType.FULLSCREEN_VIDEO;
            } else if (adTypeString.equals("reward_video")) {
                adType = AdType.REWARD_VIDEO;
            } else if (adTypeString.equals("splash")) {
                adType = AdType.SPLASH;
            } else if (adTypeString.equals("feed")) {
                adType = AdType.FEED;
            } else if (adTypeString.equals("interstitial")) {
                adType = AdType.INTERACTION;
            }
        }
        return adType;
    }

    private AdManager() {
        backendHashMap = new HashMap<String, AdBackend>();
    }

    /**
     * A second call with an existing name replaces the earlier backend in the map.
     */
    public void addAdBackend(String name, AdBackend adBackend) {
        backendHashMap.put(name, adBackend);
        supportAdPlatforms.add(name);
    }

    public BannerAd createBannerAd(String platform, String adTag) {
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            // getString throws JSONException when "ad_id" is absent, and a null ad from the
            // backend would throw at setPlatform. Both cases are caught here, printed, and end in
            // a null return.
            try {
                JSONObject bannerConfig = ClassifyConfManager.getInstance().getBannerConfig(adTag, platform);
                if (bannerConfig == null) {
                    Log.e("LWSDK", "Banner Loc配置不存在: " + adTag);
                    return null;
                }

                BannerAd bannerAd = adBackend.createBannerAd(bannerConfig.getString("ad_id"), adTag);
                bannerAd.setPlatform(platform);
                return bannerAd;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("LWSDK", "Banner平台支持不存在: "+platform);
        }
        return null;
    }

    public FeedAd createFeedAd(String platform, String adTag) {
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                JSONObject feedAdConfig = ClassifyConfManager.getInstance().getFeedConfig(adTag, platform);
                if (feedAdConfig == null) {
                    Log.e("LWSDK", "信息流Loc配置不存在: " + adTag);
                    return null;
                }

                FeedAd feedAd = adBackend.createFeedAd(feedAdConfig.getString("ad_id"), adTag);
                feedAd.setPlatform(platform);
                return feedAd;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("LWSDK", "信息流平台支持不存在: "+platform);
        }
        return null;
    }

    public FullScreenVideoAd createFullScreenVideoAd(String platform, String adTag) {
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                // Full-screen and reward video both use the generic getADConfig lookup rather than
                // a type-specific getter.
                JSONObject fullScreenVideoAdConfig = ClassifyConfManager.getInstance().getADConfig(adTag, platform);
                if (fullScreenVideoAdConfig == null) {
                    Log.e("LWSDK", "全屏视频配置不存在: " + adTag);
                    return null;
                }

                FullScreenVideoAd fullScreenVideoAd = adBackend.createFullScreenVideoAd(
                    fullScreenVideoAdConfig.getString("ad_id"),
                    adTag
                );
                fullScreenVideoAd.setPlatform(platform);
                return fullScreenVideoAd;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e("LWSDK", "全屏视频平台支持不存在: "+platform);
        }
        return null;
    }

    public InteractionAd createInteractionAd(String platform, String adTag) {
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                JSONObject interactionAdConfig = ClassifyConfManager
                        .getInstance().getInterstitialAdConfig(adTag, platform);
                // Unlike the banner, feed and video paths, a missing config or missing backend
                // here returns null without logging.
                if (interactionAdConfig == null) {
                    return null;
                }

                InteractionAd interactionAd = adBackend.createInteractionAd(
                        interactionAdConfig.getString("ad_id"),
                        adTag
                );
                interactionAd.setPlatform(platform);
                return interactionAd;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public RewardVideoAd createRewardVideoAd(String platform, String adTag) {
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                JSONObject rewardVideoAdConfig = ClassifyConfManager
                        .getInstance()
                        .getADConfig(adTag, platform);
                if (rewardVideoAdConfig == null) {
                    Log.e("LWSDK", "激励视频配置不存在: " + adTag);
                    return null;
                }

                RewardVideoAd rewardAd = adBackend.createRewardVideoAd(
                    rewardVideoAdConfig.getString("ad_id"),
                    adTag
                );
                rewardAd.setPlatform(platform);
                return rewardAd;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e("LWSDK", "激励视频平台支持不存在: "+platform);
        }
        return null;
    }

    public SplashAd createSplashAd(String platform, String adTag) {
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                // The ad id comes from the same interstitial config lookup that
                // createInteractionAd uses. A missing config or backend returns null silently.
                JSONObject splashAdConfig = ClassifyConfManager.getInstance().getInterstitialAdConfig(adTag, platform);
                if (splashAdConfig == null) {
                    return null;
                }

                SplashAd splashAd = adBackend.createSplashAd(splashAdConfig.getString("ad_id"), adTag);
                splashAd.setPlatform(platform);
                return splashAd;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public int dip2px(float dipValue) {
        // Converts density-independent pixels using the display density. Adding 0.5 before
        // truncation rounds positive results to nearest; for example, 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which becomes 28. If init has not run, activity is null and this
        // throws.
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public Activity getActivity() {
        return activity;
    }

    public AdBackend getAdBackend(String platform) {
        return backendHashMap.get(platform);
    }

    public boolean getAdDebug() {
        return adDebug;
    }

    public FrameLayout getExpressContainer() {
        // The container is created lazily on first use and attached to the activity's content
        // once. Later calls return the same view, so ads that use it share one full-screen
        // overlay. It is built with the application context, not the activity.
        if (expressContainer == null) {
            expressContainer = new FrameLayout(activity.getApplicationContext());
            // The overlay spans the whole content area.
            activity.addContentView(expressContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return expressContainer;
    }

    public void init(AdInitParam initParam, Activity activity) {
        adDebug = initParam.debug;
        this.activity = activity;

        // Both the TopOn ID and key must be non-null and non-empty. Otherwise no backend is
        // registered, and every create call for "top_on" logs a missing platform and returns null.
        if (initParam.topOnAppID != null && !initParam.topOnAppID.isEmpty() &&
            initParam.topOnAppKey != null && !initParam.topOnAppKey.isEmpty()) {
            // Setup runs in order: init with the credentials, then the channel, then the optional
            // OneWay id. The backend is registered only after that, so lookups never see a
            // half-configured backend.
            ToponBackend toponBackend = new ToponBackend();
            toponBackend.init(initParam.topOnAppID, initParam.topOnAppKey);
            toponBackend.initTopOnChannel(initParam.channel);
            // OneWay is set up only as part of TopOn, never on its own.
            if (initParam.oneWayAppID != null && !initParam.oneWayAppID.isEmpty()) {
                toponBackend.initOneWayAd(initParam.oneWayAppID);
            }
            addAdBackend("top_on", toponBackend);
        }

        Log.i("LWSDK", "AdModule 初始化成功, 版本: " + version);
    }

    /**
     * Initialises the Klevin SDK separately from init, using kleinAppId with debug mode off
     * regardless of adDebug. The outcome arrives asynchronously through the listener and only
     * reaches the log; nothing in this class waits for it or records it.
     */
    public void onApplicationInit(Context context, String kleinAppId) {
        KlevinManager.init(context,
                new KlevinConfig.Builder()
                        .appId(kleinAppId)
                        .debugMode(false)
                        .directDownloadNetworkType(31)
                        .build(), new InitializationListener() {
                    @Override
                    public void onIdentifier(boolean b, String s) {

                    }

                    @Override
                    public void onError(int err, String msg) {
                        // Failure only logs the error code and message; it is not retried and no
                        // state here changes.
                        Log.e("LWSDK", "err=" + err + " " + msg);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i("LWSDK", "klein init success");
                    }
                });
    }
}
