/*
 * Stores the platform, ad id, location and listener of a splash ad through setters and getters.
 * Subclasses supply load, show, hide and release, and none of these takes arguments.
 */
package com.valvivio.gsdk.ad;

public abstract class SplashAd {
    protected String platform;
    protected String adId;
    protected String loc;
    protected ISplashAdListener listener;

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

    /**
     * Splash, like FeedAd, has a hide step that the video and interaction bases lack.
     */
    abstract public void hideAd();

    public abstract void loadAd();

    public void setListener(ISplashAdListener listener) {
        this.listener = listener;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public abstract void showAd();

    public abstract void releaseAd();
}
