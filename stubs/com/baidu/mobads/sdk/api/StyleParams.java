package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu Mobads SDK's express feed style (not served in any registry here); it
 * carries no style settings, since nothing here sets any.
 */
public class StyleParams {

    /**
     * Builds the style of express feed ads.
     */
    public static class Builder {

        public StyleParams build() {
            return new StyleParams();
        }
    }
}
