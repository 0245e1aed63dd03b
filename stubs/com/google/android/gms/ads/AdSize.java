// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (no ad SDK is served here).
package com.google.android.gms.ads;

/**
 * The size of a banner in dp.
 */
public final class AdSize {

    /**
     * The standard 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
