/*
 * Callbacks the game calls on the hosting platform: level events, interstitial loading and AdMob
 * banner toggles.
 */
package com.tellato.smasher.screen;

import com.tellato.smasher.SmasherGame;

public interface GameEventListener {
    void sendEvent(int txt);
    void loadInterstitialWithAction(SmasherGame game, Screen screen);
    void loadAdMob();
    void enableAdMobBanner();
    void disableAdMobBanner();
}
