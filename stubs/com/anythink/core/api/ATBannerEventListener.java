package com.anythink.core.api;

/**
 * Stand-in for the AnyThink SDK's banner event listener that a banner adapter reports display
 * events to.
 */
public interface ATBannerEventListener {

    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
