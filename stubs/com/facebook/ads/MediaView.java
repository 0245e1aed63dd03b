// Stand-in for Facebook Audience Network's com.facebook.ads.MediaView (no ad SDK is served here).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a native ad's cover image.
 */
public class MediaView extends ImageView {

    public MediaView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), this);
    }
}
