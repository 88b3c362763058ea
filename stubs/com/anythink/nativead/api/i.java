package com.anythink.nativead.api;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for a loaded TopOn native ad (obfuscated name, not served in any registry here). It
 * renders through the app's renderer into an {@link ATNativeAdView}; registering the click views adds
 * a plain close (dislike) view as the container's last child and reports the impression. Clicks,
 * the impression and the close carry an ad info naming the placement.
 */
public class i {
    private final String placementId;
    private final com.anythink.nativead.c.b.a_2 material;
    private f_2 eventListener;
    private d_2 dislikeListener;
    private boolean impressed;

    public i(String placementId, com.anythink.nativead.c.b.a_2 material) {
        this.placementId = placementId;
        this.material = material;
    }

    /** Sets the event listener. */
    public void a(f_2 l) {
        eventListener = l;
    }

    /** Sets the dislike (close button) listener. */
    public void a(d_2 l) {
        dislikeListener = l;
    }

    /** Renders the ad into the view through the renderer. */
    public void a(ATNativeAdView view, b_2<? super com.anythink.nativead.c.b.a_2> renderer) {
        View content = renderer.createView(view.getContext(), d.c.d.b.b_2.STAND_IN_FIRM_ID);
        if (content.getParent() == null) {
            view.addView(content);
        }
        renderer.renderAdView(content, material);
    }

    /** Registers the click views, adds the close view and reports the impression. */
    public void a(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams closeParams) {
        final d.c.d.b.b_2 info = new d.c.d.b.b_2(d.c.d.b.b_2.STAND_IN_FIRM_ID, placementId);
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onAdClicked(view, info);
                }
            });
        }
        View close = new View(view.getContext());
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(view, info);
            }
        });
        view.addView(close, closeParams != null ? closeParams : new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        if (!impressed) {
            impressed = true;
            if (eventListener != null) {
                eventListener.onAdImpressed(view, info);
            }
        }
    }
}
