package com.anythink.nativead.api;

/**
 * Stand-in for TopOn's native ad dislike (close button) listener (obfuscated name, not served in any
 * registry here).
 */
public interface d_2 {
    void onAdCloseButtonClick(ATNativeAdView view, d.c.d.b.b_2 info);
}
