/*
 * Runnable that registers a dislike listener on the express ad's Baidu response, so a dislike
 * click is passed on to the ad's notifyAdDislikeClick.
 */
package com.anythink.network.baidu;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;

final class BaiduNativeDislikeTask implements Runnable {

    final BaiduATNativeExpressAd ad;

    BaiduNativeDislikeTask(BaiduATNativeExpressAd baiduATNativeExpressAd) {
        this.ad = baiduATNativeExpressAd;
    }

    /**
     * The cast requires the stored response to be an XAdNativeResponse; any other type throws
     * ClassCastException when the task runs.
     */
    @Override
    public final void run() {
        ((XAdNativeResponse) ad.nativeResponse).setAdDislikeListener(new NativeResponse.AdDislikeListener() {
            @Override
            public final void onDislikeClick() {
                ad.notifyAdDislikeClick();
            }
        });
    }
}
