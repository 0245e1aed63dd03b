// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (no ad SDK is served here).
package com.google.android.gms.ads;

/**
 * One ad request, built with AdRequest.Builder and handed to loadAd.
 */
public final class AdRequest {

    /**
     * The request could not reach the ad network.
     */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {}

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
