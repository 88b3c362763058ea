package com.anythink.network.toutiao;

import com.anythink.nativead.adapter.base.NativeLoadListener;

/**
 * Stand-in for the AnyThink Toutiao (Pangle) network adapter's native adapter: the load listener its
 * render callbacks report to, set by the adapter when it loads.
 */
public class TTATAdapter {

    NativeLoadListener mLoadListener;
}
