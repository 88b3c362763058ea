package com.baidu.mobads.sdk.api;

import java.util.List;

/**
 * Stand-in for the Baidu Mobads SDK's feed ad loader (not served in any registry here); only its
 * nested load listener is used.
 */
public class BaiduNativeManager {

    /**
     * Results of one feed load and the later video and landing page events.
     */
    public interface FeedAdListener {

        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int errorCode, String message);

        void onNoAd(int errorCode, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
