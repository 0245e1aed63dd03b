package com.tellato.android.crosspromo;

import android.content.Context;
import android.os.AsyncTask;

import com.tellato.android.ads.CCLog;
import com.tellato.android.crosspromo.domain.LinkedAd;

/**
 * AsyncTask to record a click on an ad under its click event id.
 */
public class ClickAdsTask extends AsyncTask<Void, Void, Void> {

    Context context;
    LinkedAd linkedAd;

    public ClickAdsTask(Context context, LinkedAd linkedAd) {
        this.context = context;
        this.linkedAd = linkedAd;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CCLog.i("Cross promo click: " + linkedAd.getClickEventId());
        return null;
    }
}
