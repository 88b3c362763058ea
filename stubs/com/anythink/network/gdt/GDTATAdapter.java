package com.anythink.network.gdt;

import com.anythink.nativead.adapter.api.NativeAdLoadListener;

/**
 * Stand-in for the AnyThink GDT network adapter's native adapter: the state its GDT callback reads,
 * set by the adapter when it loads.
 */
public class GDTATAdapter {

    NativeAdLoadListener mLoadListener;

    /** The kind of native ad asked for; 4 is the patch (pre-roll) kind. */
    int nativeAdType;

    boolean videoMute;

    int videoMaxDuration;

    int videoMinDuration;
}
