package com.anythink.banner.api;

import d.c.d.b.p;

/**
 * Stand-in for TopOn's banner listener (obfuscated name, not served in any registry here).
 */
public interface b_2 {
    void onBannerLoaded();

    void onBannerFailed(p error);

    void onBannerClicked(d.c.d.b.b_2 info);

    void onBannerShow(d.c.d.b.b_2 info);

    void onBannerClose(d.c.d.b.b_2 info);

    void onBannerAutoRefreshed(d.c.d.b.b_2 info);

    void onBannerAutoRefreshFail(p error);
}
