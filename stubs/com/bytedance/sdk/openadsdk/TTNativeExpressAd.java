package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the Toutiao (Pangle) SDK's express native ad (not served in any registry here); only
 * its nested interaction listener is used.
 */
public interface TTNativeExpressAd {

    /**
     * Render result and interaction events of one express ad.
     */
    interface ExpressAdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
