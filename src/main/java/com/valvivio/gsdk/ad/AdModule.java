/*
 * Serves video, banner, feed, interstitial and splash ads for an ad location ("loc"). For reward
 * and fullscreen videos it keeps a FIFO cache of preloaded ads per platform and ad id.
 * prepareVideoAd walks the location config and starts one preload per distinct ad id. Each
 * successful preload adds the ad to rewardAdCache or fullscreenAdCache, and each failed one
 * retries itself after five seconds. A show request first takes an ad from the cache; if none is
 * there it loads one live. When a live load fails, the request moves on to the next platform that
 * supports the type and has config for the loc, tracking tried platforms in one list per request.
 */
package com.valvivio.gsdk.ad;

import android.app.Activity;
import android.util.Log;

import com.valvivio.gsdk.AdInitParam;
import com.valvivio.gsdk.ClassifyConfManager;
import com.valvivio.gsdk.utils.ArrayHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AdModule {
    /**
     * Eagerly created shared instance returned by getInstance; the preload callbacks clear the
     * error maps on this instance.
     */
    private static final AdModule ourInstance = new AdModule();
    /**
     * Delay in milliseconds, given to Timer.schedule, before a new preload replaces a shown ad
     * after it closes or fails.
     */
    private final int RELOAD_DELAY = 100;  //重新填充间隔

    /**
     * Error maps keyed by string; the shown code only clears them, which happens on every
     * successful reward (or fullscreen) preload, whatever its platform or ad id.
     */
    public HashMap<String,Boolean> rewardAdErrorList=new HashMap<>();
    public HashMap<String,Boolean> fullScreenAdErrorList=new HashMap<>();

    /**
     * Layout is platform -> ad_id -> queue of ads that have finished loading. Inner maps and
     * queues are created lazily on the first successful preload for that pair and never removed,
     * so an empty queue means every cached ad has been taken.
     */
    private final HashMap<String, HashMap<String, Queue<RewardVideoAd>>> rewardAdCache;
    private final HashMap<String, HashMap<String, Queue<FullScreenVideoAd>>> fullscreenAdCache;

    public static AdModule getInstance() {
        return ourInstance;
    }

    /**
     * Both caches start empty, so nothing can be shown from cache until prepareVideoAd or a refill
     * has completed a load.
     */
    public AdModule() {
        rewardAdCache = new HashMap<>();
        fullscreenAdCache = new HashMap<>();
    }

    /**
     * Static pass-through to AdManager.init; every ad object in this class is then created through
     * AdManager.
     */
    public static void init(AdInitParam params, Activity activity){
        AdManager.getInstance().init(params,activity);
    }

    /**
     * 展示全屏视频，加载失败时切换到其他支持的平台重试
     *
     * @param platform
     * @param loc
     * @param listener
     * @param retryList 已尝试过的平台
     */
    private void innerShowFullscreenVideo(String platform,final String loc,final IFullScreenVideoAdListener listener,List<String> retryList){
        // With no config for this loc on this platform the method returns without any callback, so
        // the caller's listener hears nothing.
        JSONObject config = ClassifyConfManager.getInstance().getADConfig(loc, platform);
        if (config != null) {
            final String adId = config.optString("ad_id");
            if (adId != null) {
                Queue<FullScreenVideoAd> adCache = null;
                // The lookup key is the config's ad_id, so two locs that share an ad_id on one
                // platform draw from the same queue.
                if (fullscreenAdCache.containsKey(platform) && Objects.requireNonNull(fullscreenAdCache.get(platform)).containsKey(adId)) {
                    adCache = Objects.requireNonNull(Objects.requireNonNull(fullscreenAdCache.get(platform)).get(adId));
                }
                if (adCache != null && !adCache.isEmpty()) {
                    // remove takes the oldest loaded ad; the queue stays one shorter until the
                    // close or error handler schedules a refill.
                    FullScreenVideoAd ad = adCache.remove();
                    // The wrapper forwards events to the caller's listener and adds refill logic;
                    // onAdLoaded does nothing because this ad was already loaded when it was
                    // cached.
                    ad.setListener(new IFullScreenVideoAdListener() {
                        @Override
                        public void onAdClick(FullScreenVideoAd ad) {
                            if (listener != null) {
                                listener.onAdClick(ad);
                            }
                        }

                        @Override
                        public void onAdClose(FullScreenVideoAd ad) {
                            if (listener != null) {
                                listener.onAdClose(ad);
                            }
                            // After the caller hears of the close, one new preload for the same
                            // platform and loc starts RELOAD_DELAY later on a fresh Timer thread,
                            // so the queue regains the ad just used.
                            TimerTask reTask = new TimerTask() {
                                @Override
                                public void run() {
                                    prepareFullscreenVideo(platform,loc);
                                }
                            };
                            new Timer().schedule(reTask, RELOAD_DELAY);
                        }

                        @Override
                        public void onAdComplete(FullScreenVideoAd ad) {
                            if (listener != null){
                                listener.onAdComplete(ad);
                            }
                        }

                        @Override
                        public void onAdLoaded(FullScreenVideoAd ad) {

                        }

                        @Override
                        public void onAdShow(FullScreenVideoAd ad) {
                            if (listener != null) {
                                listener.onAdShow(ad);
                            }
                        }

                        @Override
                        public void onAdSkip(FullScreenVideoAd ad) {
                            if (listener != null) {
                                listener.onAdSkip(ad);
                            }
                        }

                        @Override
                        public void onError(FullScreenVideoAd ad, int errorCode, String message) {
                            if (listener != null) {
                                listener.onError(ad,errorCode,message);
                            }
                            // The failed ad has left the queue: one is preloaded in its place, and
                            // the request goes on with the next cached ad or a live load.
                            TimerTask reTask = new TimerTask() {
                                @Override
                                public void run() {
                                    prepareFullscreenVideo(platform,loc);
                                }
                            };
                            new Timer().schedule(reTask, RELOAD_DELAY);
                            innerShowFullscreenVideo(platform,loc,listener,retryList);
                        }
                    });
                    // The cached ad gets the requesting loc, since it was cached by ad_id and may
                    // have been preloaded for another loc sharing that ad_id.
                    ad.setLoc(loc);
                    ad.showAd();
                }else{
                    // Cache miss: a new ad is created and loaded now, and shown from its own
                    // onAdLoaded callback instead of going into the cache.
                    final FullScreenVideoAd adBack = AdManager.getInstance().createFullScreenVideoAd(platform,loc);
                    adBack.setListener(new IFullScreenVideoAdListener() {
                        @Override
                        public void onAdClick(FullScreenVideoAd ad) {
                            if (listener != null) {
                                listener.onAdClick(ad);
                            }
                        }

                        @Override
                        public void onAdClose(FullScreenVideoAd ad) {
                            if (listener != null) {
                                listener.onAdClose(ad);
                            }
                            try {
                                // A refill is scheduled only when the queue for this ad_id is
                                // empty; if the platform or ad_id has no queue yet, requireNonNull
                                // throws, the catch prints the trace and no refill is scheduled.
                                if (Objects.requireNonNull(Objects.requireNonNull(fullscreenAdCache.get(platform)).get(adId)).isEmpty()){
                                    TimerTask reTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            prepareFullscreenVideo(platform,loc);
                                        }
                                    };
                                    new Timer().schedule(reTask, RELOAD_DELAY);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdComplete(FullScreenVideoAd ad) {
                            if (listener != null){
                                listener.onAdComplete(ad);
                            }
                        }

                        @Override
                        public void onAdLoaded(FullScreenVideoAd ad) {
                            // A live-loaded ad shows as soon as it loads.
                            ad.showAd();
                        }

                        @Override
                        public void onAdShow(FullScreenVideoAd ad) {
                            if (listener != null) {
                                listener.onAdShow(ad);
                            }
                        }

                        @Override
                        public void onAdSkip(FullScreenVideoAd ad) {
                            if (listener != null) {
                                listener.onAdSkip(ad);
                            }
                        }

                        @Override
                        public void onError(FullScreenVideoAd ad, int errorCode, String message) {
                            if (listener != null) {
                                listener.onError(ad,errorCode,message);
                            }

                            // retryList is the same list object in every recursive call of one
                            // show request, so each platform that failed a live load stays
                            // excluded for the rest of that request.
                            retryList.add(platform);
                            List<String> validPlatforms =new ArrayList<>();
                            // Candidates are rebuilt on each failure: a platform qualifies when
                            // its backend lists FULLSCREEN_VIDEO among its abilities and
                            // ClassifyConfManager has config for this loc on it.
                            String[] platforms = AdManager.getSupportAdPlatforms();
                            for(int i=0;i<platforms.length;i++){

                                String candidate= platforms[i];
                                if (ArrayHelper.ArrayContain(AdManager.getInstance().getAdBackend(candidate).getBackendAbility(),AdType.FULLSCREEN_VIDEO)
                                        && ClassifyConfManager.getInstance().getADConfig(loc, candidate) != null){
                                    validPlatforms.add(candidate);
                                }
                            }
                            // Example: supported platforms A, B and C all qualify. A fails, so
                            // retryList is [A] and B is tried. B fails, so it is [A, B] and C is
                            // tried. When C fails no candidate is left and the request ends, with
                            // the caller having received one onError per failed platform.
                            for(String key:retryList){
                                validPlatforms.remove(key);
                            }

                            if (!validPlatforms.isEmpty()) {
                                // The next platform is the first in getSupportAdPlatforms order
                                // that supports FULLSCREEN_VIDEO, has this loc and has not been
                                // tried yet.
                                String toPlatform=validPlatforms.get(0);
                                innerShowFullscreenVideo(toPlatform,loc,listener,retryList);
                            }
                        }
                    });
                    // Only a live-load error moves to another platform; an error from a cached ad
                    // retries the same platform without adding it to retryList.
                    adBack.loadAd();
                }
            }
        }
    }

    /**
     * 展示激励视频
     *
     * @param platform
     * @param loc
     * @param listener
     */
    private void innerShowRewardVideo(String platform,final String loc,final IRewardVideoAdListener listener,List<String> retryList){
        // Mirrors innerShowFullscreenVideo for reward videos: cache first by platform and ad_id,
        // otherwise a live load with platform fallback, and no callback at all when the loc has no
        // config on the platform.
        JSONObject config = ClassifyConfManager.getInstance().getADConfig(loc, platform);
        if (config != null) {
            final String adId = config.optString("ad_id");
            if (adId != null) {
                Queue<RewardVideoAd> adCache = null;
                if (rewardAdCache.containsKey(platform) && Objects.requireNonNull(rewardAdCache.get(platform)).containsKey(adId)) {
                    adCache = Objects.requireNonNull(Objects.requireNonNull(rewardAdCache.get(platform)).get(adId));
                }
                if (adCache != null && !adCache.isEmpty()) {
                    // The oldest cached reward ad is taken and given the requesting loc before its
                    // listener is replaced.
                    RewardVideoAd ad = adCache.remove();
                    ad.setLoc(loc);
                    ad.setListener(new IRewardVideoAdListener() {
                        @Override
                        public void onAdClick(RewardVideoAd ad) {
                            if (listener != null) {
                                listener.onAdClick(ad);
                            }
                        }

                        @Override
                        public void onAdClose(RewardVideoAd ad) {
                            if (listener != null) {
                                listener.onAdClose(ad);
                            }
                            // On close, one preload for the same platform and loc is scheduled
                            // after RELOAD_DELAY to put a fresh ad back in the queue.
                            TimerTask reTask = new TimerTask() {
                                @Override
                                public void run() {
                                    prepareRewardVideo(platform,loc);
                                }
                            };
                            new Timer().schedule(reTask, RELOAD_DELAY);
                        }

                        @Override
                        public void onAdComplete(RewardVideoAd ad) {
                            if (listener != null){
                                listener.onAdComplete(ad);
                            }
                        }

                        @Override
                        public void onAdLoaded(RewardVideoAd ad) {

                        }

                        @Override
                        public void onAdShow(RewardVideoAd ad) {
                            if (listener != null) {
                                listener.onAdShow(ad);
                            }
                        }

                        // The reward verification result is passed through unchanged; this module
                        // keeps no record of it.
                        @Override
                        public void onAdVerify(RewardVideoAd ad, boolean success) {
                            if (listener != null) {
                                listener.onAdVerify(ad,success);
                            }
                        }

                        @Override
                        public void onError(RewardVideoAd ad, int errorCode, String message) {
                            if (listener != null) {
                                listener.onError(ad,errorCode,message);
                            }
                            TimerTask reTask = new TimerTask() {
                                @Override
                                public void run() {
                                    prepareRewardVideo(platform,loc);
                                }
                            };
                            new Timer().schedule(reTask, RELOAD_DELAY);
                            // The same retryList is passed on, so if this retry ends in a live
                            // load that fails, platforms already tried in this request are still
                            // skipped.
                            innerShowRewardVideo(platform,loc,listener,retryList);
                        }
                    });
                    ad.showAd();
                }else{
                    final RewardVideoAd adBack = AdManager.getInstance().createRewardVideoAd(platform,loc);
                    adBack.setListener(new IRewardVideoAdListener() {
                        @Override
                        public void onAdClick(RewardVideoAd ad) {
                            if (listener != null) {
                                listener.onAdClick(ad);
                            }
                        }

                        @Override
                        public void onAdClose(RewardVideoAd ad) {
                            if (listener != null) {
                                listener.onAdClose(ad);
                            }
                            try {
                                // As in the fullscreen path, the refill runs only when the ad_id
                                // queue is empty, and a missing platform map or ad_id queue ends
                                // in the caught exception with no refill.
                                if (Objects.requireNonNull(Objects.requireNonNull(rewardAdCache.get(platform)).get(adId)).isEmpty()){
                                    TimerTask reTask = new TimerTask() {
                                        @Override
                                        public void run() {

                                            prepareRewardVideo(platform,loc);
                                        }
                                    };
                                    new Timer().schedule(reTask, RELOAD_DELAY);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdComplete(RewardVideoAd ad) {
                            if (listener != null){
                                listener.onAdComplete(ad);
                            }
                        }

                        @Override
                        public void onAdLoaded(RewardVideoAd ad) {
                            // A live-loaded reward ad shows as soon as it loads; it is never added
                            // to the cache.
                            ad.showAd();
                        }

                        @Override
                        public void onAdShow(RewardVideoAd ad) {
                            if (listener != null) {
                                listener.onAdShow(ad);
                            }
                        }

                        @Override
                        public void onAdVerify(RewardVideoAd ad, boolean success) {
                            if (listener != null) {
                                listener.onAdVerify(ad,success);
                            }
                        }

                        @Override
                        public void onError(RewardVideoAd ad, int errorCode, String message) {
                            if (listener != null) {
                                listener.onError(ad,errorCode,message);
                            }
                            // Platforms are tried in getSupportAdPlatforms order, limited to those
                            // that support REWARD_VIDEO and have this loc, until all have failed once.
                            retryList.add(platform);
                            List<String> validPlatforms =new ArrayList<>();
                            String[] platforms = AdManager.getSupportAdPlatforms();
                            for(int i=0;i<platforms.length;i++){

                                String candidate= platforms[i];
                                if (ArrayHelper.ArrayContain(AdManager.getInstance().getAdBackend(candidate).getBackendAbility(),AdType.REWARD_VIDEO)
                                        && ClassifyConfManager.getInstance().getADConfig(loc, candidate) != null){
                                    validPlatforms.add(candidate);
                                }
                            }
                            // Removing tried platforms leaves the rest in getSupportAdPlatforms
                            // order, so get(0) is the earliest untried one.
                            for(String key:retryList){
                                validPlatforms.remove(key);
                            }

                            // With no candidate left the request stops; the caller has already had
                            // an onError for each failure.
                            if (!validPlatforms.isEmpty()) {
                                String toPlatform=validPlatforms.get(0);
                                innerShowRewardVideo(toPlatform,loc,listener,retryList);
                            }
                        }
                    });
                    adBack.loadAd();
                }
            }
        }
    }

    /**
     * 创建横幅广告
     *
     * @param loc
     * @return
     */
    public BannerAd createBanner(String loc, IBannerAdListener listener) {
        // The platform list is only checked for null; the platform actually used comes from
        // randomLocPlatform for this loc.
        String[] platforms = AdManager.getSupportAdPlatforms();
        if (platforms == null) {
            return null;
        }

        String platform = ClassifyConfManager.getInstance().randomLocPlatform(loc);
        BannerAd bannerAd = AdManager.getInstance().createBannerAd(platform, loc);
        // Null is returned when AdManager creates no banner, just as when the platform list is
        // null.
        if (bannerAd == null) {
            return null;
        }

        // The caller's listener is set directly, with no wrapper; loading and showing are left to
        // the caller through the BannerAd methods.
        bannerAd.setListener(listener);
        return bannerAd;
    }

    /**
     * 创建信息流广告
     *
     * @param loc
     * @param listener
     * @return
     */
    public FeedAd createFeed(String loc, IFeedAdListener listener) {
        // Same flow as createBanner: null when there is no platform list or no feed ad is created,
        // otherwise the FeedAd from AdManager carrying the caller's listener.
        String[] platforms = AdManager.getSupportAdPlatforms();
        if (platforms == null) {
            return null;
        }
        String platform = ClassifyConfManager.getInstance().randomLocPlatform(loc);
        FeedAd feedAd = AdManager.getInstance().createFeedAd(platform, loc);
        if (feedAd == null) {
            return null;
        }

        feedAd.setListener(listener);
        return feedAd;
    }

    /**
     * 预加载所有配置中的奖励视频（激励视频、全屏视频）
     */
    
    public void prepareAllVideoAd() {
        // Preloads across every platform AdManager reports as supported.
        prepareVideoAd(AdManager.getSupportAdPlatforms());
    }

    /**
     * 预加载指定广告平台的配置中的奖励视频
     * （激励视频、全屏视频）
     * @param platforms
     */
    public void prepareVideoAd(String[] platforms) {
        //先把列表转换成hashmap
        HashMap<String,Boolean> adIds = new HashMap<>();
        // Maps loc to ad type, built only from locs whose ad_types string is non-empty and maps to
        // a known AdType; other locs are never preloaded.
        HashMap<String, AdType> allLocs = new HashMap<>();
        HashMap<String, JSONObject> totalLocConfig = ClassifyConfManager.getInstance().getTotalLocConfig();
        for (Map.Entry<String,JSONObject> entry : totalLocConfig.entrySet()){
            String typeStr = entry.getValue().optString("ad_types");
            if (typeStr != null && !typeStr.isEmpty()){
                AdType locAdType = AdManager.transformAdType(typeStr);
                if (locAdType == AdType.UNKNOWN) {
                    continue;
                }
                allLocs.put(entry.getKey(), locAdType);
            }
        }


        // For each platform and loc pair, a preload starts only when the platform has config for
        // the loc and the config's ad_id has not been seen yet in this call.
        for (String platform : platforms) {
            for (Map.Entry<String, AdType> entry : allLocs.entrySet()) {

                String loc = entry.getKey();
                AdType locType = entry.getValue();

                JSONObject config = ClassifyConfManager.getInstance().getADConfig(loc, platform);
                if (config == null) {
                    continue;
                }
                //判断这个广告ID是否已经预加载
                final String adId = config.optString("ad_id");
                // adIds is shared across platforms and locs, so each ad_id is preloaded once per
                // call. HashMap iteration order decides which loc wins. Example: locs L1 and L2,
                // both REWARD_VIDEO with ad_id X on platform A, give a single
                // prepareRewardVideo(A, L1 or L2).
                if (adId == null || adIds.containsKey(adId)){
                    continue;
                }
                // adIds lives only for this call, so calling prepareVideoAd again starts another
                // preload per ad_id and a queue can hold more than one ad.
                adIds.put(adId,true);
                // Only REWARD_VIDEO and FULLSCREEN_VIDEO locs are preloaded; any other type falls
                // to default, though its ad_id is already marked as seen.
                switch (locType) {
                    case REWARD_VIDEO: {
                        prepareRewardVideo(platform,loc);
                    }
                    break;
                    case FULLSCREEN_VIDEO: {
                        prepareFullscreenVideo(platform,loc);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 缓存全屏视频
     *
     * @param platform 平台
     * @param loc
     */
    private void prepareFullscreenVideo(final String platform,final String loc) {

        Log.i("LWSDK:","全屏视频缓冲开始"+loc);
        FullScreenVideoAd adBack = AdManager.getInstance().createFullScreenVideoAd(platform, loc);
        // A null from AdManager ends the preload with nothing cached and no retry scheduled.
        if (adBack != null) {
            // These empty handlers apply only while the ad waits in the cache; innerShow replaces
            // this listener when it takes the ad out.
            adBack.setListener(new IFullScreenVideoAdListener() {
                @Override
                public void onAdClick(FullScreenVideoAd ad) {

                }

                @Override
                public void onAdClose(FullScreenVideoAd ad) {

                }

                @Override
                public void onAdComplete(FullScreenVideoAd ad) {

                }

                @Override
                public void onAdLoaded(FullScreenVideoAd ad) {
                    //清理错误信息
                    if (AdModule.getInstance().fullScreenAdErrorList!=null)
                    {
                        AdModule.getInstance().fullScreenAdErrorList.clear();
                    }

                    // The platform map and the ad_id queue are created on first use, so a new
                    // platform or ad_id needs no prior registration.
                    if (!fullscreenAdCache.containsKey(platform))
                    {
                        fullscreenAdCache.put(platform,new HashMap<>());
                    }
                    if (!Objects.requireNonNull(fullscreenAdCache.get(platform)).containsKey(ad.adId)){
                        Objects.requireNonNull(fullscreenAdCache.get(platform)).put(ad.adId,new ArrayDeque<>());
                    }
                    // The ad is filed under its own adId field, which is the key
                    // innerShowFullscreenVideo later looks up with the config's ad_id.
                    Objects.requireNonNull(Objects.requireNonNull(fullscreenAdCache.get(platform)).get(ad.adId)).add(ad);
                    Log.d("LWSDK", "全屏视频缓冲完成: "+ platform +" adId: "+ad.adId);
                }

                @Override
                public void onAdShow(FullScreenVideoAd ad) {

                }

                @Override
                public void onAdSkip(FullScreenVideoAd ad) {

                }

                @Override
                public void onError(FullScreenVideoAd ad, int errorCode, String message) {
                    Log.e("LWSDK", message);
                    TimerTask reTask = new TimerTask() {
                        @Override
                        public void run() {
                            prepareFullscreenVideo(platform,loc);
                        }
                    };
                    // A failed preload retries itself every 5000 ms, each time on a new Timer,
                    // with no limit in the shown code, until a load succeeds.
                    new Timer().schedule(reTask, 5000);
                }
            });
            adBack.loadAd();
        }
    }

    /**
     * 缓存激励视频
     * @param platform 平台
     */
    private void prepareRewardVideo(final String platform,final String loc) {
        // Same flow as prepareFullscreenVideo without the start log. The ad is created through
        // AdManager and, once loaded, filed under its platform and adId. A failed load retries
        // after five seconds, and a null from AdManager ends the preload.
        RewardVideoAd adBack = AdManager.getInstance().createRewardVideoAd(platform, loc);
        if (adBack != null) {
            adBack.setListener(new IRewardVideoAdListener() {
                @Override
                public void onAdClick(RewardVideoAd ad) {

                }

                @Override
                public void onAdClose(RewardVideoAd ad) {

                }

                @Override
                public void onAdComplete(RewardVideoAd ad) {

                }

                @Override
                public void onAdLoaded(RewardVideoAd ad) {
                    // Any successful reward preload resets the reward error map, whatever its
                    // platform or ad id.
                    if (AdModule.getInstance().rewardAdErrorList != null) {
                        AdModule.getInstance().rewardAdErrorList.clear();
                    }

                    if (!rewardAdCache.containsKey(platform)) {
                        rewardAdCache.put(platform, new HashMap<>());
                    }
                    if (!Objects.requireNonNull(rewardAdCache.get(platform)).containsKey(ad.adId)) {
                        Objects.requireNonNull(rewardAdCache.get(platform)).put(ad.adId, new ArrayDeque<>());
                    }
                    Objects.requireNonNull(Objects.requireNonNull(rewardAdCache.get(platform)).get(ad.adId)).add(ad);
                    Log.d("LWSDK", "激励视频缓冲完成: " + platform +" adId: "+ad.adId);
                }

                @Override
                public void onAdShow(RewardVideoAd ad) {

                }

                @Override
                public void onAdVerify(RewardVideoAd ad, boolean success) {

                }

                @Override
                public void onError(RewardVideoAd ad, int errorCode, String message) {
                    Log.e("LWSDK", message);
                    TimerTask reTask = new TimerTask() {
                        @Override
                        public void run() {
                            prepareRewardVideo(platform,loc);
                        }
                    };
                    new Timer().schedule(reTask, 5000);
                }
            });

            adBack.loadAd();
        }
    }

    /**
     * 展示全屏视频
     *
     * @param loc
     * @param listener 监听器
     */
    public void showFullscreenVideo(String loc, IFullScreenVideoAdListener listener) {
        String[] platforms = AdManager.getSupportAdPlatforms();
        if (platforms == null) {
            return;
        }

        // The random platform only seeds the request; other platforms are tried only inside
        // innerShowFullscreenVideo after a live-load failure.
        String platform = ClassifyConfManager.getInstance().randomLocPlatform(loc);
        showFullscreenVideo(platform,loc, listener);
    }

    /**
     * 展示插屏
     *
     * @param loc
     * @param listener
     */
    public void showInteraction(String loc, IInteractionAdListener listener) {
        String[] platforms = AdManager.getSupportAdPlatforms();
        if (platforms == null) {
            return;
        }

        // Interstitials use one random platform for the loc, with no cache and no fallback.
        String platform = ClassifyConfManager.getInstance().randomLocPlatform(loc);
        showInteraction(platform, loc, listener);
    }

    /**
     * 展示奖励视频
     *
     * @param loc      广告位
     * @param listener 监听器
     */
    public void showRewardVideo(String loc, IRewardVideoAdListener listener) {
        String[] platforms = AdManager.getSupportAdPlatforms();
        if (platforms == null) {
            return;
        }

        // The randomly chosen platform is tried first; cache use and fallback follow in
        // innerShowRewardVideo.
        String platform = ClassifyConfManager.getInstance().randomLocPlatform(loc);
        showRewardVideo(platform,loc, listener);
    }

    /**
     * 展示开屏广告
     *
     * @param loc
     * @param listener
     */
    public void showSplashAd(String loc, ISplashAdListener listener) {
        String[] platforms = AdManager.getSupportAdPlatforms();
        if (platforms == null) {
            return;
        }

        // Splash ads use one random platform for the loc, with no cache and no fallback.
        String platform = ClassifyConfManager.getInstance().randomLocPlatform(loc);
        showSplashAd(platform, loc, listener);
    }

    /**
     * 展示全屏视频广告（带有重复填充功能）
     *
     * @param platform
     * @param listener
     */
    public void showFullscreenVideo(String platform,final String loc, IFullScreenVideoAdListener listener) {
        // A fresh retryList per request, so a platform that failed in an earlier request is tried
        // again.
        final List<String> retryList =new ArrayList<>();
        innerShowFullscreenVideo(platform,loc,listener,retryList);
    }

    /**
     * 展示插屏广告
     *
     * @param platform
     * @param listener
     */
    public void showInteraction(String platform, String loc, IInteractionAdListener listener) {
        // Returns without calling the listener when AdManager creates no interstitial.
        InteractionAd interactionAd = AdManager.getInstance().createInteractionAd(platform, loc);
        if (interactionAd == null) {
            return;
        }

        interactionAd.setListener(new IInteractionAdListener() {
            @Override
            public void onAdClick(InteractionAd ad) {
                if (listener != null) {
                    listener.onAdClick(ad);
                }
            }

            @Override
            public void onAdClose(InteractionAd ad) {
                if (listener != null) {
                    listener.onAdClose(ad);
                }
            }

            @Override
            public void onAdLoaded(InteractionAd ad) {
                // The interstitial shows itself once loaded; errors are only forwarded, with no
                // retry or fallback.
                ad.showAd();
            }

            @Override
            public void onAdShow(InteractionAd ad) {
                if (listener != null) {
                    listener.onAdShow(ad);
                }
            }

            @Override
            public void onError(InteractionAd ad, int errorCode, String message) {
                if (listener != null) {
                    listener.onError(ad, errorCode, message);
                }
            }
        });
        // loadAd gets the fixed values 200 and 100; showing follows from onAdLoaded.
        interactionAd.loadAd(200, 100);
    }

    /**
     * 展示奖励视频
     *
     * @param platform
     * @param loc      广告位
     * @param listener 监听器
     */
    public void showRewardVideo(String platform, String loc, IRewardVideoAdListener listener) {
        // Each reward request gets its own retry list, shared by every fallback step inside it.
        final List<String> retryList =new ArrayList<>();
        //丢到重复填充功能中去
        innerShowRewardVideo(platform,loc,listener,retryList);
    }

    /**
     * 展示开屏广告
     *
     * @param platform
     * @param listener
     */
    public void showSplashAd(String platform, String loc, ISplashAdListener listener) {
        // Splash ads follow the interstitial pattern: nothing happens if creation fails, the ad
        // shows on load, and errors are forwarded without retry.
        SplashAd splashAd = AdManager.getInstance().createSplashAd(platform, loc);
        if (splashAd == null) {
            return;
        }

        splashAd.setListener(new ISplashAdListener() {
            @Override
            public void onAdClick(SplashAd ad) {
                if (listener != null) {
                    listener.onAdClick(ad);
                }
            }

            @Override
            public void onAdClose(SplashAd ad) {
                if (listener != null) {
                    listener.onAdClose(ad);
                }
            }

            @Override
            public void onAdLoaded(SplashAd ad) {
                ad.showAd();
            }

            @Override
            public void onAdShow(SplashAd ad) {
                if (listener != null) {
                    listener.onAdShow(ad);
                }
            }

            @Override
            public void onError(SplashAd ad, int errorCode, String message) {
                if (listener != null) {
                    listener.onError(ad, errorCode, message);
                }
            }
        });
        splashAd.loadAd();
    }

}
