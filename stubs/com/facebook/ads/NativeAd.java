// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd (no ad SDK is served here).
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

/**
 * A native ad for one placement. Its texts and images come from the ad network, and none answers
 * here, so they stay absent (null) and views filled from them stay empty.
 */
public class NativeAd {

    /**
     * An ad image as the network describes it. None arrives here.
     */
    public static class Image {
    }

    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /**
     * Puts the image into the view. Nothing can be downloaded here, so the view is left empty.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    /**
     * Makes a click on the view count as a click on this ad. With no network the click is only
     * logged: there is no advertiser link to open.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("NativeAd", "Ad clicked, placement " + placementId);
            }
        });
    }
}
