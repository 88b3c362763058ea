/*
 * Abstract banner holding the platform, location, ad id, size and listener that every banner
 * implementation shares; subclasses supply loading, showing at a position, hiding and release.
 * AdModule.createBanner sets the listener before returning it.
 */
package com.valvivio.gsdk.ad;

/**
 * 横幅广告抽象类
 */
public abstract class BannerAd {
    protected String platform;
    public String loc;
    public String adId;
    /**
     * Only read here through getters; nothing in this class writes width or height, so their
     * values come from subclasses.
     */
    protected float width;
    protected float height;
    /**
     * setListener replaces this single listener rather than adding another.
     */
    protected IBannerAdListener listener;

    /**
     * 获取广告ID
     */
    public String getAdId() {
        return adId;
    }

    /**
     * 获取当前高度
     * @return
     */
    public float getHeight() {
        return height;
    }

    /**
     * 获取广告位
     */
    public String getLoc() {
        return loc;
    }

    /**
     * 获取广告投放平台
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * 获取当前宽度
     *
     * @return
     */
    public float getWidth() {
        return width;
    }

    /**
     * 设置广告ID
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * 设置广告位
     *
     * @param loc
     */
    public void setLoc(String loc) {
        this.loc = loc;
    }

    /**
     * 设置广告投放平台
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * 隐藏横幅
     */
    public abstract void hideAd();

    /**
     * 加载横幅广告
     */
    public abstract void loadAd(float width, float height);

    /**
     * 释放横幅广告
     */
    public abstract void releaseAd();

    /**
     * 显示广告
     *
     * @param x
     * @param y
     */
    public abstract void showAd(float x, float y);
}
