// Stand-in for StartApp's com.startapp.android.publish.nativead.NativeAdDetails (no ad SDK is served here).
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.util.Log;

/**
 * One StartApp native ad. Impressions and clicks would be reported to the network; with none here
 * they are counted and logged.
 */
public class NativeAdDetails {

    private int impressions = 0;
    private int clicks = 0;

    public void sendImpression(Context context) {
        impressions++;
        Log.i("NativeAdDetails", "Impression " + impressions);
    }

    public void sendClick(Context context) {
        clicks++;
        Log.i("NativeAdDetails", "Click " + clicks);
    }

    public int getImpressions() {
        return impressions;
    }

    public int getClicks() {
        return clicks;
    }
}
