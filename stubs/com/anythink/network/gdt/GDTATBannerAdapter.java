package com.anythink.network.gdt;

import com.anythink.core.api.ATAdLoadListener;
import com.anythink.core.api.ATBannerEventListener;
import com.anythink.core.api.ATTrackingInfo;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Stand-in for the AnyThink GDT network adapter's banner adapter: the state its GDT callbacks read
 * and write. The adapter sets these when it loads and shows a banner.
 */
public class GDTATBannerAdapter {

    ATAdLoadListener mLoadListener;

    ATBannerEventListener bannerEventListener;

    /** Whether app downloads from the banner ask the user through downloadConfirmListener. */
    boolean useDownloadConfirm;

    DownloadConfirmListener downloadConfirmListener;

    UnifiedBannerView bannerView;

    ATTrackingInfo trackingInfo;

    public ATTrackingInfo getTrackingInfo() {
        return trackingInfo;
    }
}
