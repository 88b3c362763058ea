package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT (Tencent ads) SDK's native ad (not served in any registry here): one ad of a
 * native load, only passed on to the adapter's wrappers.
 */
public interface NativeUnifiedADData {

}
