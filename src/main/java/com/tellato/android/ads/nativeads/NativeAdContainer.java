/*
 * Wraps one native ad from whichever network produced it. Each constructor fills only its own
 * field or fields and leaves the rest null, so callers such as NativeAds tell the ad kind apart by
 * which field is non-null.
 */
package com.tellato.android.ads.nativeads;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.startapp.android.publish.nativead.NativeAdDetails;

/**
 * This class is an ad container for any of providers
 */
public class NativeAdContainer {

    /**
     * These fields are package-private so NativeAds can test them directly; of the four, NativeAds
     * reads only nativeAd.
     */
    NativeAdDetails nativeAdDetails = null;
    NativeAd nativeAd = null;
    NativeAppInstallAd nativeAppInstallAd = null;
    NativeContentAd nativeContentAd = null;

    public NativeAdContainer(NativeAdDetails nativeAd) {
        this.nativeAdDetails = nativeAd;
    }

    public NativeAdContainer(com.facebook.ads.NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeAdContainer(NativeAppInstallAd nativeAppInstallAd, NativeContentAd nativeContentAd) {
        this.nativeAppInstallAd = nativeAppInstallAd;
        this.nativeContentAd = nativeContentAd;
    }

    @Override
    public String toString() {
        return "NativeAdContainer{" +
                "nativeAdDetails=" + nativeAdDetails +
                ", nativeAd=" + nativeAd +
                '}';
    }

    /**
     * Impression and click reports are forwarded only for a NativeAdDetails ad; for any other
     * kind, these calls do nothing.
     */
    public void sendImpression(Context context) {
        if(nativeAdDetails != null) {
            nativeAdDetails.sendImpression(context);
        }
    }

    public void sendClick(Context context) {
        if(nativeAdDetails != null) {
            nativeAdDetails.sendClick(context);
        }
    }
}
