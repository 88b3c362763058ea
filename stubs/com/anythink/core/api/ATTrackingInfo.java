package com.anythink.core.api;

/**
 * Stand-in for the AnyThink SDK's tracking record of one ad request; here it holds only the show key
 * that identifies one impression.
 */
public class ATTrackingInfo {

    private final String showKey;

    public ATTrackingInfo(String showKey) {
        this.showKey = showKey;
    }

    public String getShowKey() {
        return showKey;
    }
}
