/*
 * Contract for one ad platform: it is initialised with an app id and a sign key, reports the
 * AdType values it supports through getBackendAbility, and builds each ad kind from an ad id and a
 * location string.
 */
package com.valvivio.gsdk.ad;

/**
 * 广告平台后端抽象类, 由AdManager按平台名称注册
 */
public abstract class AdBackend {
    public abstract BannerAd createBannerAd(String adId, String loc);

    public abstract FeedAd createFeedAd(String adId, String loc);

    public abstract FullScreenVideoAd createFullScreenVideoAd(String adId, String loc);

    public abstract InteractionAd createInteractionAd(String adId, String loc);

    public abstract RewardVideoAd createRewardVideoAd(String adId, String loc);

    public abstract SplashAd createSplashAd(String adId, String loc);

    /**
     * 该平台支持的广告类型
     */
    public abstract AdType[] getBackendAbility();

    public abstract void init(String appId, String signKey);
}
