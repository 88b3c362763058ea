package com.anythink.network.baidu;

import android.widget.FrameLayout;

import com.anythink.core.api.ATAdLoadListener;
import com.anythink.core.api.ATBannerEventListener;
import com.baidu.mobads.sdk.api.AdView;

/**
 * Stand-in for the AnyThink Baidu network adapter's banner adapter: the state its Baidu callbacks
 * read. The adapter sets these when it loads and shows a banner.
 */
public class BaiduATBannerAdapter {

    ATAdLoadListener mLoadListener;

    ATBannerEventListener bannerEventListener;

    /** The container the banner view is put in. */
    FrameLayout bannerContainer;

    AdView adView;
}
