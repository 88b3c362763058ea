package com.sigmob.windad.natives;

/**
 * Stand-in for the Sigmob SDK's native ad (not served in any registry here): one ad of a native
 * load, only passed on to the adapter's wrapper.
 */
public interface NativeADData {

}
