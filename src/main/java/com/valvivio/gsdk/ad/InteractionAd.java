/*
 * Base for an interaction ad: it stores the platform, ad id, location and a listener through
 * setters and getters, and declares load, show and release for subclasses to supply. Width and
 * height have getters but no setters here, so only a subclass can give them values.
 */
package com.valvivio.gsdk.ad;

public abstract class InteractionAd {
    protected String platform;
    protected String adId;
    protected float width;
    protected float height;

    public String getAdId() {
        return adId;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Unlike the other ad bases, the listener here also has a public getter.
     */
    public IInteractionAdListener getListener() {
        return listener;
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

    protected String loc;

    protected IInteractionAdListener listener;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * As for FeedAd, load takes a size; show takes none.
     */
    public abstract void loadAd(float width, float height);

    public void setListener(IInteractionAdListener listener) {
        this.listener = listener;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public abstract void releaseAd();
    public abstract void showAd();
}
