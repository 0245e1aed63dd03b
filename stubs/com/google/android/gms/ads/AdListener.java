// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (no ad SDK is served here).
package com.google.android.gms.ads;

/**
 * Hears what happens to an ad request. Every call does nothing unless overridden.
 */
public abstract class AdListener {

    /**
     * An ad arrived.
     */
    public void onAdLoaded() {
    }

    /**
     * The request failed; errorCode is one of the AdRequest.ERROR_CODE_* values.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * A full-screen ad was closed and the app is back on screen.
     */
    public void onAdClosed() {
    }
}
