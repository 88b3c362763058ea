package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu Mobads SDK's feed ad (not served in any registry here): one ad of a feed
 * load; only its nested dislike listener is used.
 */
public interface NativeResponse {

    /**
     * Told when the user dislikes the ad.
     */
    interface AdDislikeListener {

        void onDislikeClick();
    }
}
