package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Baidu Mobads SDK's banner view (not served in any registry here): a plain view
 * that a banner adapter puts into its container.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }
}
