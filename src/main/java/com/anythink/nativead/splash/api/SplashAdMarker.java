/*
 * Empty marker interface with no methods, so implementing it only tags a type.
 */
package com.anythink.nativead.splash.api;

public interface SplashAdMarker {

}
