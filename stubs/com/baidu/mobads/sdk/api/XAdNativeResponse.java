package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu Mobads SDK's feed ad implementation (not served in any registry here): it
 * keeps the dislike listener set on it, which the SDK tells when the user dislikes the ad.
 */
public class XAdNativeResponse implements NativeResponse {

    private AdDislikeListener adDislikeListener;

    public void setAdDislikeListener(AdDislikeListener adDislikeListener) {
        this.adDislikeListener = adDislikeListener;
    }

    public AdDislikeListener getAdDislikeListener() {
        return adDislikeListener;
    }
}
