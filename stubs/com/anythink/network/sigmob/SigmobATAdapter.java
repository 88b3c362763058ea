package com.anythink.network.sigmob;

import com.anythink.nativead.adapter.base.NativeLoadListener;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

/**
 * Stand-in for the AnyThink Sigmob network adapter's native adapter: the state its Sigmob callback
 * reads, set by the adapter when it loads.
 */
public class SigmobATAdapter {

    NativeLoadListener mLoadListener;

    /** The Sigmob loader of the current load. */
    WindNativeUnifiedAd nativeUnifiedAd;
}
