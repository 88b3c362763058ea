package com.anythink.network.baidu;

import com.anythink.nativead.adapter.api.NativeAdLoadListener;
import com.baidu.mobads.sdk.api.StyleParams;

/**
 * Stand-in for the AnyThink Baidu network adapter's feed (native) adapter: the state its feed
 * callback reads. The adapter sets these when it loads.
 */
public class BaiduATAdapter {

    NativeAdLoadListener mLoadListener;

    /** The style express ads are built with. */
    StyleParams.Builder styleParamsBuilder = new StyleParams.Builder();

    /** The kind of feed ad asked for; 1 is the express kind. */
    int nativeAdType;
}
