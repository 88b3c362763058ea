package com.anythink.nativead.api;

import d.c.d.b.p;

/**
 * Stand-in for TopOn's native ad request listener (obfuscated name, not served in any registry
 * here).
 */
public interface g {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(p error);
}
