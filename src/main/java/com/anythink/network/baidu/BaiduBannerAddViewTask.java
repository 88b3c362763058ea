/*
 * Runnable that adds the adapter's Baidu ad view to its banner container at full width, with
 * content height and centered gravity; it does nothing when the container is null.
 */
package com.anythink.network.baidu;

import android.view.Gravity;
import android.widget.FrameLayout;

final class BaiduBannerAddViewTask implements Runnable {

    final BaiduATBannerAdapter adapter;

    BaiduBannerAddViewTask(BaiduATBannerAdapter baiduATBannerAdapter) {
        this.adapter = baiduATBannerAdapter;
    }

    @Override
    public final void run() {
        // The container and view are read when the task runs, not when it is built, so a container
        // cleared in between is skipped.
        if (adapter.bannerContainer != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            adapter.bannerContainer.addView(adapter.adView, layoutParams);
        }
    }
}
