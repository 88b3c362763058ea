/*
 * Holds the platform, ad id, location and listener of a full-screen video ad behind plain setters
 * and getters, and leaves loading, showing and releasing to subclasses. Unlike FeedAd, load and
 * show take no size or position.
 */
package com.valvivio.gsdk.ad;

public abstract class FullScreenVideoAd {
    protected String platform;
    protected String adId;
    protected String loc;

    protected IFullScreenVideoAdListener listener;

    public String getAdId() {
        return adId;
    }

    public String getLoc() {
        return loc;
    }

    public String getPlatform() {
        return platform;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setListener(IFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public abstract void showAd();
    public abstract void loadAd();
    public abstract void releaseAd();
}
