package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import d.c.d.b.n;
import d.c.d.b.p;

/**
 * Stand-in for TopOn's banner view (not served in any registry here). A load answers on the main
 * thread: loaded, with a plain view as its content, or the failure set with {@link n#failNextLoad}.
 * The show callback comes once per loaded ad, when the view is attached and visible; a click on the
 * content reports a click. Both carry an ad info naming the placement.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private b_2 listener;
    private boolean loaded;
    private boolean shownReported;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String id) {
        placementId = id;
    }

    public void setBannerAdListener(b_2 l) {
        listener = l;
    }

    /** Loads an ad. */
    public void b() {
        final p error = n.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (listener != null) {
                    listener.onBannerFailed(error);
                }
                return;
            }
            removeAllViews();
            View content = new View(getContext());
            content.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClicked(info());
                }
            });
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loaded = true;
            shownReported = false;
            if (listener != null) {
                listener.onBannerLoaded();
            }
            reportShowIfVisible();
        });
    }

    /** Destroys the banner. */
    public void a() {
        removeAllViews();
        loaded = false;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShowIfVisible();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        reportShowIfVisible();
    }

    private void reportShowIfVisible() {
        if (loaded && !shownReported && isAttachedToWindow() && isShown()) {
            shownReported = true;
            if (listener != null) {
                listener.onBannerShow(info());
            }
        }
    }

    private d.c.d.b.b_2 info() {
        return new d.c.d.b.b_2(d.c.d.b.b_2.STAND_IN_FIRM_ID, placementId);
    }
}
