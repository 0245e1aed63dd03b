/*
 * Common base for the app's plain activities. onCreate creates an AdsManager, and pause, resume
 * and destroy are forwarded to it. It also remembers whether the activity was restored from saved
 * state, and offers banner show and hide plus cross-promo list loading. Subclasses must call
 * super.onCreate before anything uses adsManager.
 */
package com.jalbeza.game.shark_smasher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tellato.android.ads.AdsManager;
import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.DownloadAdsTask;
import com.google.android.gms.ads.AdView;

public abstract class BaseActivity extends Activity implements Const {

    /**
     * Key in the saved-state bundle. onSaveInstanceState writes true under it, so onCreate reads
     * true only when the activity is rebuilt after state was saved.
     */
    public static final String RECREATED = "RECREATED";

    protected ImageView buttonMoreFreeApps = null;
    protected boolean mIsPremium = false;
    protected Handler handler = new Handler();
    /**
     * Both banner methods do nothing while this is null.
     */
    private AdView adView;
    protected AdsManager adsManager;
    protected boolean recreated = false;

    protected void disableAdmobBanner() {

        if( adView != null  ){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(View.GONE);
                }
            });

        }
    }

    protected void enableAdmobBanner() {

        if( adView != null  ){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * Default cross-promo loader for the launcher location; AdsViewActivity overrides it to use
     * the offerwall location.
     */
    protected void loadCrossPromo( ListView listView ) {
        new DownloadAdsTask(listView, this, AdLocations.launcher).execute();
    }

    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        adsManager = new AdsManager(this);

        // The bundle is null on a first launch, so recreated stays false.
        if( savedInstanceState != null ) {
            recreated = savedInstanceState.getBoolean(RECREATED);
        }
    }

    @Override
    public void onDestroy() {

        // The ads manager is torn down before the framework's destroy, and in onResume it resumes
        // only after super, so ads act within the activity's active window.
        adsManager.onDestroy(this);

        super.onDestroy();
    }

    protected void onPause() {

        adsManager.onPause(this);
        super.onPause();
    }

    protected void onResume() {

        super.onResume();
        adsManager.onResume(this);
    }

    public void onSaveInstanceState( final Bundle outState ) {

        outState.putBoolean(RECREATED, true);
        super.onSaveInstanceState( outState );
    }
}
