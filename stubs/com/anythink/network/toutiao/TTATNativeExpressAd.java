package com.anythink.network.toutiao;

import com.anythink.nativead.adapter.base.NativeAd;

/**
 * Stand-in for the AnyThink Toutiao (Pangle) network adapter's express native ad: the wrapper of one
 * express ad, added to the batch when its render succeeds.
 */
public class TTATNativeExpressAd extends NativeAd {

}
