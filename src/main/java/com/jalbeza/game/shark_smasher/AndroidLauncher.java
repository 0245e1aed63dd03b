/*
 * Hosts the libGDX game inside an Android layout and acts as its GameEventListener. Through it,
 * game code can show, hide or load the banner and show an interstitial before a level-end screen.
 * onCreate creates the ads manager and finds both containers before the game view is built, since
 * the listener callbacks use those fields. Each callback posts its work with runOnUiThread, so
 * view changes happen on the UI thread whichever thread calls. At startup a screen-density flag is
 * saved to the smasher-prefs file that SettingsActivity also uses.
 */
package com.jalbeza.game.shark_smasher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.AdsManager;
import com.tellato.smasher.SmasherGame;
import com.tellato.smasher.screen.GameEventListener;
import com.tellato.smasher.screen.Screen;
import com.google.android.gms.ads.AdListener;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication implements GameEventListener, com.tellato.smasher.Const {

    private AdsManager adsManager;
    private View gameView;
    private RelativeLayout bannerContainer;
    private RelativeLayout libgdxLayout;
    /**
     * When true, enableAdmob skips loading the banner.
     */
    protected boolean mIsPremium = false;

    /**
     * Stores under prefsDensity whether the screen density is at or below DENSITY_HIGH (240 dpi).
     * For example, a 240 dpi device stores true and a 320 dpi device stores false.
     */
    private void checkCurrentDensity(){
        boolean isLowDensityScreen = getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH;
        SharedPreferences settings = getSharedPreferences("smasher-prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean("prefsDensity", isLowDensityScreen);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // onCreate does not wait on storage.
        edit.apply();
    }

    @Override
    public void disableAdMobBanner() {

        // Posted to the UI thread because view visibility may only be changed there, and the
        // caller may be on the game's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void enableAdMobBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Loads a banner only when the layout exists and mIsPremium is false. The listener shows the
     * layout when an ad loads and hides it on failure, so a failed request leaves no empty strip
     * on screen.
     */
    protected void enableAdmob(final RelativeLayout layout) {

        if( layout != null && !mIsPremium ) {

            adsManager.loadAdmobBanner(AndroidLauncher.this, layout, new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    super.onAdFailedToLoad(errorCode);
                    Log.d("AdsManager", "Admob banner failed to load: " + errorCode);
                    layout.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {

                    super.onAdLoaded();
                    layout.setVisibility(View.VISIBLE);
                    Log.d("AdsManager", "Admob banner loaded");
                }

            });
        }
    }

    @Override
    public void loadAdMob() {

        // Runs enableAdmob on the UI thread because its listener changes bannerContainer's
        // visibility.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                enableAdmob(bannerContainer);
            }
        });

    }

    /**
     * The switch to the level-end screen for the given screen happens only when AdsManager calls
     * startAction, so the game stays on its current screen until then.
     */
    @Override
    public void loadInterstitialWithAction(final SmasherGame smasherGame, final Screen screen) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adsManager.showInterstitial(AndroidLauncher.this, new ActionAdListener() {
                    @Override
                    public void startAction() {

                        smasherGame.showLevelEndScreen(screen);

                        Log.d("Smasher", "startAction entered");
                    }
                });
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must contain layoutGdxHelper and bannerContainer, since both lookups below
        // feed fields that later callbacks use.
        setContentView(R.layout.android_launcher_layou);

        adsManager = new AdsManager(AndroidLauncher.this);
        libgdxLayout = findViewById(R.id.layoutGdxHelper);
        bannerContainer = findViewById(R.id.bannerContainer);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        // initializeForView returns the game's view instead of making it the content view, so it
        // can be added to a container beside the banner; the activity itself is passed to the
        // game.
        gameView = initializeForView(new SmasherGame(AndroidLauncher.this), config);

        libgdxLayout.addView(gameView);

        checkCurrentDensity();
    }


    /* =======================================================
    * Communication activity <--> game
    * ======================================================= */

    @Override
    public void sendEvent(int eventCode) {
    }

}
