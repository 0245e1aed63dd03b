/*
 * Overlays a single ad on a caller's view group. The ad is laid out from the Facebook native ad in
 * a NativeAdContainer or, when the container has none, built in code as a random promo image
 * pinned to the bottom-right corner. Both paths follow one lifecycle: add the view, record it in
 * nativeAdReference, and play a fade-in. The close button plays a fade-out whose end removes the
 * view and calls onCloseAd. removeNativeAd skips both the animation and the callback.
 */
package com.tellato.android.ads.nativeads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.R;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.Random;

/**
 * Shows a native ad: the FB ad when available, otherwise a local promo image
 */
public class NativeAds {

    /**
     * Each time the local promo is built, one of these six drawables is picked uniformly at
     * random.
     */
    static int[] images = {R.drawable.ads_prezent, R.drawable.ads_prezent2, R.drawable.ads_prezent3,
            R.drawable.ads_prezent4, R.drawable.ads_prezent5, R.drawable.ads_prezent6};
    /**
     * Holds the ad view, FB or local promo, while it is on screen. While it is non-null, both
     * showNativeAd overloads return at once, so only one ad is shown at a time. The fade-out end or
     * removeNativeAd clears it.
     */
    private static RelativeLayout nativeAdReference = null;

    /**
     * Everything here is static, so no instances are made.
     */
    private NativeAds() {}

    /**
     * The container must be non-null because its nativeAd field is read at once. Only that field
     * decides the path, so a container holding just the Google ad objects gets the local promo.
     */
    public static void showNativeAd(final Context context, final NativeAdContainer nativeAdContainer,
                                    final ViewGroup parent, final NativeAdsListener nativeAdsListener) {
        if (nativeAdReference == null) {
            if (nativeAdContainer.nativeAd != null) {
                CCLog.i("nativeAdCM displaying FB");
                final Animation animationFadeIn = AnimationUtils.loadAnimation(context, R.anim.ads_fade_in);
                final Animation animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.ads_fade_out);

                // Inflating against parent with attachToRoot false gives layout params of the
                // parent's type without attaching the view; the addView below does the attaching.
                final RelativeLayout adView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.native_ad_fb, parent, false);
                parent.addView(adView);
                // Set right after adding, so isNativeAdShowing reports true and further show calls
                // return until the fade-out ends.
                nativeAdReference = adView;

                animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removal waits for the animation end so the fade-out is visible. The
                        // reference is cleared last, so a show call made from inside onCloseAd
                        // still finds an ad on record and returns.
                        parent.removeView(adView);
                        nativeAdsListener.onCloseAd();
                        nativeAdReference = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                final ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                ImageView nativeAdCloseBtn = adView.findViewById(R.id.native_ad_close);

                // Setting the Text
                nativeAdCallToAction.setText(nativeAdContainer.nativeAd.getAdCallToAction());
                nativeAdTitle.setText(nativeAdContainer.nativeAd.getAdTitle());
                nativeAdBody.setText(nativeAdContainer.nativeAd.getAdBody());

                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = nativeAdContainer.nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and setting the cover image.
                nativeAdContainer.nativeAd.getAdCoverImage();
                // The MediaView takes the ad object and shows that ad's own cover media.
                nativeAdMedia.setNativeAd(nativeAdContainer.nativeAd);

                nativeAdCloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CCLog.i("Ad closed");
                        // This only starts the fade-out; the view stays attached and
                        // nativeAdReference stays set until the animation ends.
                        adView.startAnimation(animationFadeOut);
                    }
                });

                // Hands the call-to-action button and the icon to the ad SDK for click handling;
                // the close button is handled locally instead.
                nativeAdContainer.nativeAd.registerViewForInteraction(nativeAdCallToAction);
                nativeAdContainer.nativeAd.registerViewForInteraction(nativeAdIcon);

                // Play animation for FB
                adView.startAnimation(animationFadeIn);
            } else {
                CCLog.i("nativeAdCM FB not available");
                // The container holds no Facebook ad, so the locally built promo is shown in its
                // place.
                showNativeAd(context, parent, nativeAdsListener);
            }
        }
    }

    /**
     * Builds the promo view entirely in code. The parent should be a RelativeLayout, since the
     * corner rules below are RelativeLayout rules and only take effect there.
     */
    public static void showNativeAd(final Context context, final ViewGroup parent, final NativeAdsListener nativeAdsListener) {
        if (nativeAdReference == null) {

            final Animation animationFadeIn = AnimationUtils.loadAnimation(context, R.anim.ads_fade_in);
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // Converts 80 by 110 dp to pixels, truncated: at density 1.5 this gives 120 by 165 px,
            // and at 2.0 it gives 160 by 220 px.
            final float scale = metrics.density;
            final int adWidth = (int) (80 * scale);
            final int adHeight = (int) (110 * scale);
            RelativeLayout.LayoutParams nativeAdParams = new RelativeLayout.LayoutParams(adWidth, adHeight);

            nativeAdParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            nativeAdParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            final RelativeLayout adView = new RelativeLayout(context);
            adView.setLayoutParams(nativeAdParams);

            final Animation animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.ads_fade_out);
            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parent.removeView(adView);
                    nativeAdsListener.onCloseAd();
                    nativeAdReference = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            ImageView img = new ImageView(context);
            // A tap on the picture only notifies the listener; what the tap opens is left to
            // onClickAd.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CCLog.i("Ad clicked");
                    nativeAdsListener.onClickAd();
                }
            });

            Random rand = new Random();
            // nextInt(images.length) returns 0 to 5 here, so every pick is a valid index.
            img.setImageResource(images[rand.nextInt(images.length)]);
            RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(imgLayoutParams);
            adView.addView(img);

            // The close icon is added after the picture, so it is drawn on top of it at the
            // top-right.
            ImageView close = new ImageView(context);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CCLog.i("Ad closed");
                    adView.startAnimation(animationFadeOut);
                }
            });
            close.setImageResource(R.drawable.ads_close);
            RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            close.setLayoutParams(closeLayoutParams);
            adView.addView(close);

            // The view is attached only after both children are in place, then recorded so the
            // gate is closed before the listener runs.
            parent.addView(adView);
            nativeAdReference = adView;

            // Play fade-in animation for the local ad
            adView.startAnimation(animationFadeIn);
            // onShowAd is reported as soon as the fade-in starts, not when it finishes.
            nativeAdsListener.onShowAd();
        }
    }

    /**
     * Returns true from the moment a view is added until its fade-out ends or removeNativeAd runs.
     */
    public static boolean isNativeAdShowing() {
        return nativeAdReference != null;
    }

    /**
     * Removes the current ad at once, with no fade-out and no onCloseAd; parent should be the
     * group the ad was added to. Any exception is logged and swallowed.
     */
    public static void removeNativeAd(RelativeLayout parent) {
        try {
            if(nativeAdReference != null) {
                parent.removeView(nativeAdReference);
                nativeAdReference = null;
            }
        } catch (Exception e) {
            CCLog.e("Failed to remove ad");
        }
    }
}
