package com.tellato.android.crosspromo;

import com.tellato.android.crosspromo.domain.LinkedAd;

/**
 * Told when the user clicks a cross promotion ad, before its link opens.
 */
public interface OnCrossClickListener {

    void onItemClick(LinkedAd linkedAd);
}
