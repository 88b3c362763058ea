/*
 * Callback contract for native loads, reporting either an error code with a message or any number
 * of loaded ads.
 */
package com.anythink.network.gdt;

import com.anythink.nativead.adapter.api.NativeAd;

interface GdtNativeLoadCallback {

    void notifyError(String errorCode, String errorMsg);

    void notifyLoaded(NativeAd... allNativeAds);

}
