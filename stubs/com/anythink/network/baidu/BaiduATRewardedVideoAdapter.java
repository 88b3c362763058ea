package com.anythink.network.baidu;

import com.anythink.core.api.ATAdLoadListener;
import com.anythink.core.api.ATRewardedVideoEventListener;

/**
 * Stand-in for the AnyThink Baidu network adapter's rewarded video adapter: the listeners its Baidu
 * callback reports to, set by the adapter when it loads and shows.
 */
public class BaiduATRewardedVideoAdapter {

    ATAdLoadListener mLoadListener;

    ATRewardedVideoEventListener mImpressionListener;
}
