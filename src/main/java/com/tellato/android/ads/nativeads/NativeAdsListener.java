package com.tellato.android.ads.nativeads;

/**
 * Hears what happens to a native ad that NativeAds shows.
 */
public interface NativeAdsListener {

    void onShowAd();

    void onCloseAd();

    void onClickAd();
}
