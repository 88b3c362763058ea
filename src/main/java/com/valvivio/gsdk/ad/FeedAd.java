package com.valvivio.gsdk.ad;

/**
 * Base for a feed ad; load takes a size and show a position, while width and height are only read
 * here and set by subclasses.
 */
public abstract class FeedAd {
    protected String platform;
    protected String adId;
    protected float width;
    protected float height;
    protected String loc;

    public String getAdId() {
        return adId;
    }

    public float getHeight() {
        return height;
    }

    public String getLoc() {
        return loc;
    }

    public String getPlatform() {
        return platform;
    }

    public float getWidth() {
        return width;
    }

    protected IFeedAdListener listener;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Subclasses decide what hide, load, release and show do, and in what order they may be
     * called.
     */
    public abstract void hideAd();
    public abstract void loadAd(float width, float height);

    public void setListener(IFeedAdListener listener) {
        this.listener = listener;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
    public abstract void releaseAd();
    public abstract void showAd(float x, float y);
}
