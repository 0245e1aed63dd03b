// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeContentAd (no ad SDK is served here).
package com.google.android.gms.ads.formats;

/**
 * A native content ad; NativeAdContainer only holds it.
 */
public abstract class NativeContentAd {
}
