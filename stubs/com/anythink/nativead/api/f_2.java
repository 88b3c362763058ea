package com.anythink.nativead.api;

/**
 * Stand-in for TopOn's native ad event listener (obfuscated name, not served in any registry here).
 */
public interface f_2 {
    void onAdImpressed(ATNativeAdView view, d.c.d.b.b_2 info);

    void onAdClicked(ATNativeAdView view, d.c.d.b.b_2 info);

    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int percent);
}
