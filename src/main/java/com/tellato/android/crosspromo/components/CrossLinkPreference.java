/*
 * A preference showing one cross promotion ad that reports each bind to an optional view listener.
 * On click it tells an optional click listener, opens the ad's link through an ACTION_VIEW intent,
 * then starts a task that logs the click. Either listener may be set at any time or left null, in
 * which case it is skipped.
 */
package com.tellato.android.crosspromo.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.view.View;

import com.tellato.android.ads.CCLog;
import com.tellato.android.crosspromo.ClickAdsTask;
import com.tellato.android.crosspromo.OnCrossClickListener;
import com.tellato.android.crosspromo.OnCrossViewListener;
import com.tellato.android.crosspromo.domain.LinkedAd;

/**
 * A preference showing one ad: its title, and its drawable when it is a bundled ad. A click
 * opens its link.
 */
public class CrossLinkPreference extends Preference {

    LinkedAd linkedAd;
    OnCrossClickListener onCrossClickListener = null;
    OnCrossViewListener onCrossViewListener = null;

    public CrossLinkPreference(Context context, LinkedAd linkedAd) {
        super(context);
        this.linkedAd = linkedAd;
        setTitle(linkedAd.getTitle());
        // Only bundled ads carry a drawable id; for server ads it is null and the title shows
        // alone.
        if (linkedAd.getResId() != null) {
            setIcon(linkedAd.getResId());
        }
    }

    /**
     * Tells the view listener each time the preference is shown.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The bind runs each time the row is shown, so the listener may hear one ad many times.
        if (onCrossViewListener != null) {
            onCrossViewListener.onItemView(linkedAd);
        }
    }

    @Override
    protected void onClick() {
        CCLog.i("Linkedad: " + linkedAd);
        try {
            if (onCrossClickListener != null) {
                onCrossClickListener.onItemClick(linkedAd);
            }
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedAd.getLink()));
            getContext().startActivity(i);
            // Reached only after startActivity returns; when no activity opens the link, the
            // exception skips this and only the error is logged.
            new ClickAdsTask(getContext(), linkedAd).execute();

        } catch (Exception ex) {
            CCLog.e("Failed to launch cross promo");
        }
    }

    public void setOnCrossClickListener(OnCrossClickListener onCrossClickListener) {
        this.onCrossClickListener = onCrossClickListener;
    }

    public void setOnCrossViewListener(OnCrossViewListener onCrossViewListener) {
        this.onCrossViewListener = onCrossViewListener;
    }
}
