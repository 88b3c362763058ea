package com.anythink.nativead.c.b;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the material of a TopOn native ad that a renderer fills its view from (obfuscated
 * name, not served in any registry here). It is self-rendered: texts and image URLs, no network
 * views, no ad-choices logo.
 */
public class a_2 {
    private final String title;
    private final String descriptionText;
    private final String callToActionText;
    private final String adFrom;
    private final String iconImageUrl;
    private final String mainImageUrl;

    public a_2(String title, String descriptionText, String callToActionText, String adFrom,
            String iconImageUrl, String mainImageUrl) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
        this.adFrom = adFrom;
        this.iconImageUrl = iconImageUrl;
        this.mainImageUrl = mainImageUrl;
    }

    /** Whether the network draws the whole ad itself (then only the media view is used). */
    public boolean isNativeExpress() {
        return false;
    }

    /** The network's own media view, or null when the app shows the main image. */
    public View getAdMediaView(ViewGroup parent, int width) {
        return null;
    }

    /** The network's own icon view, or null when the app shows the icon URL. */
    public View getAdIconView() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    /** URL of the ad-choices logo, or null when there is none. */
    public String getAdChoiceIconUrl() {
        return null;
    }
}
