package com.tellato.android.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the AdMob banner and interstitial for one activity and passes that activity's lifecycle on
 * to its ad views.
 */
public class AdsManager {

    private final Context context;
    private final List<AdView> adViews = new ArrayList<>();
    private final InterstitialAd interstitialAd;

    /**
     * Requests the interstitial at once, so it may be ready by the time showInterstitial is called.
     */
    public AdsManager(Context context) {
        this.context = context;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ads_admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                CCLog.e("Interstitial failed to load: " + errorCode);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Adds a banner at the bottom centre of the layout and loads it; the listener hears the result.
     */
    public void loadAdmobBanner(Activity activity, RelativeLayout layout, AdListener adListener) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.ads_admob_banner_id));
        adView.setAdListener(adListener);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(adView, params);
        adViews.add(adView);

        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one is loaded and runs the action when it closes, then requests
     * the next one. With none loaded the action runs at once.
     */
    public void showInterstitial(Activity activity, final ActionAdListener actionAdListener) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    actionAdListener.startAction();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            interstitialAd.show();
        } else {
            CCLog.i("Interstitial not loaded");
            actionAdListener.startAction();
        }
    }

    public void onPause(Activity activity) {
        for (AdView adView : adViews) {
            adView.pause();
        }
    }

    public void onResume(Activity activity) {
        for (AdView adView : adViews) {
            adView.resume();
        }
    }

    /**
     * Destroys the banners and forgets them.
     */
    public void onDestroy(Activity activity) {
        for (AdView adView : adViews) {
            adView.destroy();
        }
        adViews.clear();
    }
}
