package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Stand-in for the GDT (Tencent ads) SDK's banner view (not served in any registry here): it keeps
 * the download confirm listener set on it, which the SDK asks before an app download.
 */
public class UnifiedBannerView extends FrameLayout {

    private DownloadConfirmListener downloadConfirmListener;

    public UnifiedBannerView(Context context) {
        super(context);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener downloadConfirmListener) {
        this.downloadConfirmListener = downloadConfirmListener;
    }

    public DownloadConfirmListener getDownloadConfirmListener() {
        return downloadConfirmListener;
    }
}
