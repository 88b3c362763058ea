package com.anythink.nativead.adapter.api;

/**
 * Stand-in for the AnyThink SDK's listener of a wrapped native ad's events; here only the dislike
 * click.
 */
public interface NativeAdEventListener {

    void onAdDislikeButtonClick();
}
