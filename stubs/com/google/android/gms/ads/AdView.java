// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (no ad SDK is served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view. No ad network answers here, so every load ends in onAdFailedToLoad with
 * ERROR_CODE_NETWORK_ERROR, delivered later on the main looper as a network reply would be.
 */
public class AdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    /**
     * The pending reply of the last loadAd; destroy drops it.
     */
    private final Runnable failedReply = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Size and unit id must be set first, as the real view requires.
     */
    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        mainHandler.removeCallbacks(failedReply);
        mainHandler.post(failedReply);
    }

    /**
     * Nothing refreshes here, so there is nothing to hold back.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Drops a reply that has not arrived yet; the listener hears nothing more.
     */
    public void destroy() {
        mainHandler.removeCallbacks(failedReply);
        adListener = null;
    }
}
