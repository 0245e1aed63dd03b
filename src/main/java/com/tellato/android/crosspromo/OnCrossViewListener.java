package com.tellato.android.crosspromo;

import com.tellato.android.crosspromo.domain.LinkedAd;

/**
 * Told each time a cross promotion ad is shown.
 */
public interface OnCrossViewListener {

    void onItemView(LinkedAd linkedAd);
}
