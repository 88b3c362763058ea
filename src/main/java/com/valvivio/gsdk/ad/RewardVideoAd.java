/*
 * Keeps the platform, ad id, location and listener of a reward video ad through setters and
 * getters, and leaves load, show and release abstract. None of the three takes a size or a
 * position.
 */
package com.valvivio.gsdk.ad;

public abstract class RewardVideoAd {
    protected String platform;
    protected String adId;
    protected String loc;
    protected IRewardVideoAdListener listener;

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

    public void setListener(IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public abstract void loadAd();
    public abstract void releaseAd();

    abstract public void showAd();
}
