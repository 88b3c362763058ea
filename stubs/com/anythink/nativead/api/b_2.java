package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for TopOn's native ad renderer interface (obfuscated name, not served in any registry
 * here): the app makes the ad's view and fills it from the ad's material.
 */
public interface b_2<T> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T material);
}
