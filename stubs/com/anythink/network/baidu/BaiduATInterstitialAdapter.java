package com.anythink.network.baidu;

import com.anythink.core.api.ATAdLoadListener;
import com.anythink.core.api.ATInterstitialEventListener;

/**
 * Stand-in for the AnyThink Baidu network adapter's interstitial adapter: the listeners its Baidu
 * callback reports to, set by the adapter when it loads and shows.
 */
public class BaiduATInterstitialAdapter {

    ATAdLoadListener mLoadListener;

    ATInterstitialEventListener interstitialEventListener;
}
