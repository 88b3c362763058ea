/*
 * Supplies the layout and content for native feed ads. createView inflates one item layout and
 * reuses it across calls. renderAdView fills the layout's subviews from the ad and records which
 * views take clicks. Express ads get only their media view, with the text, icon and logo views
 * hidden. Other ads get a title, description, call-to-action, an optional advertiser line, an
 * ad-choice logo, an icon and a media area, where the icon and media fall back to images loaded
 * from URLs when the ad supplies no view.
 */
package com.valvivio.gsdk.backend.topon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.b_2;
import com.anythink.nativead.c.b.a_2;
import com.bcxgame.lw.gsdk_admodule.R;

import java.util.ArrayList;
import java.util.List;

public class ToponFeedAdRender implements b_2<a_2> {
    /**
     * One list is reused across renders. renderAdView clears it at the start, and getClickView
     * hands out this same object.
     */
    List<View> mClickView = new ArrayList<>();
    int mNetworkType;
    /**
     * The inflated item layout, created by the first createView and returned again by later calls.
     */
    View mDevelopView;
    Context mContext;

    /**
     * The context is used to build the fallback image views in renderAdView.
     */
    public ToponFeedAdRender(Context context) {
        this.mContext = context;
    }


    @Override
    public View createView(Context context, int networkType) {
        if(mDevelopView == null) {
            mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        }
        mNetworkType = networkType;
        // A reused layout may still sit in an earlier parent; detaching it lets the caller attach
        // it again.
        if(mDevelopView.getParent() != null){
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    public List<View> getClickView() {
        return mClickView;
    }

    /*
     * Fills the ad elements into the inflated view and collects the click views.
     */
    @Override
    public void renderAdView(View view, a_2 nativeAd) {
        // Clearing first keeps views from an earlier render out of the list.
        mClickView.clear();

        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView textView = view.findViewById(R.id.native_ad_desc);
        TextView ctaView = view.findViewById(R.id.native_ad_install_btn);
        TextView advertiserView = view.findViewById(R.id.native_ad_from);
        FrameLayout mediaView = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout iconView = view.findViewById(R.id.native_ad_image);
        ATNativeImageView adLogoView = view.findViewById(R.id.native_ad_logo);

        /**
         * Initialization subviews to prevent use of subviews cached.
         */
        titleView.setText("");
        textView.setText("");
        ctaView.setText("");
        advertiserView.setText("");
        titleView.setText("");
        mediaView.removeAllViews();
        iconView.removeAllViews();
        adLogoView.setImageDrawable(null);

        // The network's media view is requested with the media area's current width.
        View mediaViewNetwork = nativeAd.getAdMediaView(mediaView, mediaView.getWidth());

        // Express ads render themselves: only the media view is shown
        if (nativeAd.isNativeExpress()) {
            titleView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            ctaView.setVisibility(View.GONE);
            adLogoView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            // The network view may still belong to an earlier container, and Android allows a view
            // only one parent.
            if (mediaViewNetwork.getParent() != null) {
                ((ViewGroup) mediaViewNetwork.getParent()).removeView(mediaViewNetwork);
            }
            mediaView.addView(mediaViewNetwork, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return;
        }

        // Visibility is restored because an earlier express render on the same reused layout may
        // have hidden these views.
        titleView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        ctaView.setVisibility(View.VISIBLE);
        adLogoView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);

        //Custom rendering
        {
            titleView.setText(nativeAd.getTitle());
            textView.setText(nativeAd.getDescriptionText());
            ctaView.setText(nativeAd.getCallToActionText());

            // The advertiser line is shown only when there is text; otherwise it is hidden.
            if (!TextUtils.isEmpty(nativeAd.getAdFrom())) {
                advertiserView.setText(nativeAd.getAdFrom() != null ? nativeAd.getAdFrom() : "");
                advertiserView.setVisibility(View.VISIBLE);
            } else {
                advertiserView.setVisibility(View.GONE);
            }

            // Without an ad-choice URL, the logo stays cleared but visible.
            if (!TextUtils.isEmpty(nativeAd.getAdChoiceIconUrl())) {
                adLogoView.setImage(nativeAd.getAdChoiceIconUrl());
            }

            View adIconView = nativeAd.getAdIconView();

            ATNativeImageView imageView = new ATNativeImageView(mContext);
            // With no icon view from the network, an image loaded from the icon URL stands in and
            // takes clicks. A network icon view is added without joining the click list.
            if (adIconView == null) {
                iconView.addView(imageView);
                imageView.setImage(nativeAd.getIconImageUrl());
                mClickView.add(imageView);
            } else {
                iconView.addView(adIconView);
            }

            if (mediaViewNetwork != null) {
                if (mediaViewNetwork.getParent() != null) {
                    ((ViewGroup) mediaViewNetwork.getParent()).removeView(mediaViewNetwork);
                }
                mediaView.addView(mediaViewNetwork, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                // With no network media view, the main image URL fills the area, and that image is
                // clickable.
                ATNativeImageView atNativeImageView = new ATNativeImageView(mContext);
                atNativeImageView.setImage(nativeAd.getMainImageUrl());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                atNativeImageView.setLayoutParams(layoutParams);
                mediaView.addView(atNativeImageView, layoutParams);
                mClickView.add(atNativeImageView);
            }

            /**
             Add click views.
             */
            mClickView.add(titleView);
            mClickView.add(textView);
            mClickView.add(ctaView);
        }
    }
}
