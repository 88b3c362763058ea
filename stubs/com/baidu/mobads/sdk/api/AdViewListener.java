package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu Mobads SDK's banner listener (not served in any registry here): the events
 * the SDK reports for one {@link AdView}.
 */
public interface AdViewListener {

    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
