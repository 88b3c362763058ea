package com.anythink.nativead.adapter.base;

/**
 * Stand-in for the AnyThink SDK's older native ad base class that the Sigmob and Toutiao adapters
 * wrap each network ad in (the kind a {@link NativeLoadListener} receives).
 */
public abstract class NativeAd {

}
