/*
 * Checks under Robolectric that ToponFeedAdRender fills one reused item view from a self-rendered
 * material and then from an express one, twice over. The second round shows that each render
 * undoes what the other did to the same view. A self-rendered pass must set the four texts, the
 * icon, image and logo URLs, and a click list of icon, image, title, description and button, all
 * visible. An express pass must leave only the material's media view in the content area, hide the
 * rest and clear the click list.
 */
package com.valvivio.gsdk.backend.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.c.b.a_2;
import com.bcxgame.lw.gsdk_admodule.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed renderer fills native_ad_item, self-rendered and express. */
@RunWith(RobolectricTestRunner.class)
public class ToponFeedAdRenderTest {
    @Test
    public void fillsTheItemRebuildsClickViewsAndShowsOnlyTheMediaViewWhenExpress() {
        // A set-up Activity gives the renderer a real context to inflate the item layout with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The override gives the logo a URL of its own, so the URL assertion shows the logo view
        // is filled from getAdChoiceIconUrl.
        a_2 self = new a_2("Title", "Desc", "Play", "Studio", "u://icon", "u://image") {
            @Override
            public String getAdChoiceIconUrl() {
                return "u://logo";
            }
        };
        // The express material hands back this exact instance, so assertSame can prove the
        // renderer placed the material's own view rather than a copy.
        View media = new View(activity);
        a_2 express = new a_2("T", "D", "C", "S", "u://i", "u://m") {
            @Override
            public boolean isNativeExpress() {
                return true;
            }

            @Override
            public View getAdMediaView(ViewGroup parent, int width) {
                return media;
            }
        };
        ToponFeedAdRender render = new ToponFeedAdRender(activity);
        // A single view from createView, with network firm id 0, is rendered four times, the way a
        // recycled list item would be.
        View item = render.createView(activity, 0);
        // Round two begins right after an express render, so the self-rendered pass must restore
        // hidden views and swap the media view back out of the content area.
        for (int i = 0; i < 2; i++) {
            render.renderAdView(item, self);
            assertEquals("Title Desc Play Studio", text(item, R.id.native_ad_title) + " " + text(item, R.id.native_ad_desc)
                    + " " + text(item, R.id.native_ad_install_btn) + " " + text(item, R.id.native_ad_from));
            ATNativeImageView icon = (ATNativeImageView) child(item, R.id.native_ad_image);
            ATNativeImageView image = (ATNativeImageView) child(item, R.id.native_ad_content_image_area);
            assertEquals("u://icon u://image u://logo", icon.getImageUrl() + " " + image.getImageUrl() + " "
                    + ((ATNativeImageView) item.findViewById(R.id.native_ad_logo)).getImageUrl());
            // List equality compares element by element, so the click views must come in exactly
            // this order.
            assertEquals(Arrays.<View>asList(icon, image, item.findViewById(R.id.native_ad_title),
                    item.findViewById(R.id.native_ad_desc), item.findViewById(R.id.native_ad_install_btn)),
                    render.getClickView());
            // In round two this passes only if the self-rendered pass sets the title visible again
            // after the express pass hid it.
            assertEquals(View.VISIBLE, item.findViewById(R.id.native_ad_title).getVisibility());

            render.renderAdView(item, express);
            assertSame(media, child(item, R.id.native_ad_content_image_area));
            for (int id : new int[] {R.id.native_ad_title, R.id.native_ad_desc, R.id.native_ad_install_btn,
                    R.id.native_ad_logo, R.id.native_ad_image}) {
                assertEquals(View.GONE, item.findViewById(id).getVisibility());
            }
            // An express render leaves no click views, even though the previous render registered
            // five.
            assertEquals(0, render.getClickView().size());
        }
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** The one view inside a container of the item. */
    private static View child(View item, int id) {
        // Requiring exactly one child makes any render that adds to a container without first
        // emptying it fail.
        FrameLayout area = item.findViewById(id);
        assertEquals(1, area.getChildCount());
        return area.getChildAt(0);
    }
}
