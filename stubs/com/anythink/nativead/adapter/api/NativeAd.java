package com.anythink.nativead.adapter.api;

/**
 * Stand-in for the AnyThink SDK's native ad that a network adapter wraps each network ad in (the
 * kind a {@link NativeAdLoadListener} receives). It passes the user's dislike click on to its event
 * listener.
 */
public abstract class NativeAd {

    private NativeAdEventListener eventListener;

    public void setNativeEventListener(NativeAdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void notifyAdDislikeClick() {
        if (eventListener != null) {
            eventListener.onAdDislikeButtonClick();
        }
    }
}
