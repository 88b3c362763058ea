package com.anythink.network.sigmob;

import com.anythink.core.api.ATRewardedVideoImpressionListener;
import com.anythink.core.api.ATRewardedVideoLoadListener;

/**
 * Stand-in for the AnyThink Sigmob network adapter's rewarded video adapter: its placement and the
 * listeners its Sigmob callback reports to, set by the adapter when it loads and shows.
 */
public class SigmobATRewardedVideoAdapter {

    String placementId;

    ATRewardedVideoLoadListener mLoadListener;

    ATRewardedVideoImpressionListener mImpressionListener;
}
