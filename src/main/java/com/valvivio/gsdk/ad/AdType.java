/*
 * Ad kinds that are matched against a backend's getBackendAbility list, plus UNKNOWN.
 */
package com.valvivio.gsdk.ad;

/**
 * 广告类型
 */
public enum AdType {
    UNKNOWN, BANNER, FEED, FULLSCREEN_VIDEO, INTERACTION, REWARD_VIDEO, SPLASH
}
