/*
 * Turns Baidu feed-ad load results into the adapter's native ad objects and reports them, or the
 * failure, to the adapter's load listener. On load, each response is wrapped as an express ad when
 * the adapter's native type is 1 and as a plain native ad otherwise. All express ads in one batch
 * share a single StyleParams. Landing-page and video download callbacks are ignored.
 */
package com.anythink.network.baidu;

import android.content.Context;

import com.anythink.nativead.adapter.api.NativeAd;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.StyleParams;

import java.util.ArrayList;
import java.util.List;

final class BaiduFeedAdListener implements BaiduNativeManager.FeedAdListener {

    final BaiduATAdapter adapter;
    /**
     * Context handed to every ad wrapper created on load.
     */
    final Context        context;

    BaiduFeedAdListener(BaiduATAdapter baiduATAdapter, Context context) {
        this.adapter = baiduATAdapter;
        this.context = context;
    }

    @Override
    public final void onLpClosed() {

    }

    @Override
    public final void onNativeFail(int code, String msg) {
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError(String.valueOf(code), msg);
        }
    }

    @Override
    public final void onNativeLoad(List<NativeResponse> list) {
        List<NativeAd> nativeAdList = new ArrayList<>();
        // Built once per batch, before the loop, so express ads in the batch share this style
        // object; it is built even when every ad ends up plain.
        StyleParams styleParams = adapter.styleParamsBuilder.build();
        for (NativeResponse nativeResponse : list) {
            if (adapter.nativeAdType == 1) {
                nativeAdList.add(new BaiduATNativeExpressAd(context, nativeResponse, styleParams));
            } else {
                nativeAdList.add(new BaiduATNativeAd(context, nativeResponse));
            }
        }

        // An empty response list gives a zero-length array, which is still reported as a
        // successful load.
        NativeAd[] allNativeAds = nativeAdList.toArray(new NativeAd[nativeAdList.size()]);
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onNativeAdsLoaded(allNativeAds);
        }

    }

    /**
     * No-fill is reported the same way as a failure, with the numeric code turned into text, so
     * code 5 becomes "5".
     */
    @Override
    public final void onNoAd(int code, String msg) {
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError(String.valueOf(code), msg);
        }
    }

    @Override
    public final void onVideoDownloadFailed() {

    }

    @Override
    public final void onVideoDownloadSuccess() {

    }
}
