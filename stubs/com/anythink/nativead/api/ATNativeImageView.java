package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for TopOn's image view that loads a picture from a URL (not served in any registry here).
 * Nothing is fetched: it keeps the URL and shows a solid grey placeholder.
 */
public class ATNativeImageView extends ImageView {
    private String imageUrl;

    public ATNativeImageView(Context context) {
        super(context);
    }

    /** Used when the view is inflated from a layout. */
    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        imageUrl = url;
        setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
