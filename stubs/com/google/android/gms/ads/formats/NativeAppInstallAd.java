// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAppInstallAd (no ad SDK is served here).
package com.google.android.gms.ads.formats;

/**
 * A native app-install ad; NativeAdContainer only holds it.
 */
public abstract class NativeAppInstallAd {
}
