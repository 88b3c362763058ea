/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (the SDK is not served in any registry
 * here). The analytics service is not here: it only keeps the page collection mode it is given.
 */
package com.umeng.analytics;

public class MobclickAgent {
    private static PageMode pageCollectionMode;

    /**
     * Only AUTO is here. Umeng's PageMode also has MANUAL.
     */
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageCollectionMode = mode;
    }

    /** Test-only: the mode last given to setPageCollectionMode, or null. */
    public static PageMode getPageCollectionMode() {
        return pageCollectionMode;
    }
}
