/*
 * Shows the app's preferences from R.xml.settings, stored in the smasher-prefs file that
 * AndroidLauncher also writes to. It fills two promo areas: the recommendedApps preference
 * category and a bound list view. Because it extends PreferenceActivity rather than BaseActivity,
 * it creates its own AdsManager and forwards pause, resume and destroy to it the same way. It also
 * registers itself as a listener for preference changes.
 */
package com.jalbeza.game.shark_smasher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellato.android.ads.AdsManager;
import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.DownloadAdsTask;

public class SettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, com.tellato.smasher.Const {

    @BindView(R.id.listFreeApps)
    ListView listViewFreeApps;

    SharedPreferences mSettings;
    private AdsManager adsManager;

    /**
     * Opens the address with ACTION_VIEW and lets the system pick a handler; startActivity throws
     * ActivityNotFoundException if no app matches.
     */
    protected void launchLink( String linkAddress ) {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkAddress));
        startActivity(browserIntent);
    }

    protected void loadCrossPromo( ListView listView ) {
        new DownloadAdsTask(listView, this, AdLocations.launcher).execute();
    }

    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);
        adsManager = new AdsManager(this);

        // Name and mode are set before addPreferencesFromResource and getSharedPreferences, so
        // preferences load and save in smasher-prefs rather than the default file.
        getPreferenceManager().setSharedPreferencesName("smasher-prefs");
        getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);


        addPreferencesFromResource(R.xml.settings);
        setContentView(R.layout.activity_settings);
        // Binding follows setContentView so that listFreeApps exists in the inflated layout when
        // ButterKnife looks it up.
        ButterKnife.bind(this);

        // The cast throws ClassCastException if recommendedApps is not a category; if the key is
        // absent, the task receives null.
        PreferenceCategory parentCategory = (PreferenceCategory) getPreferenceScreen().findPreference("recommendedApps");
        new DownloadAdsTask(parentCategory, this, AdLocations.launcher).execute();

        mSettings = getPreferenceManager().getSharedPreferences();
        mSettings.registerOnSharedPreferenceChangeListener(this);

        loadCrossPromo(listViewFreeApps);

    }

    @Override
    public void onDestroy() {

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

    public void onSharedPreferenceChanged(SharedPreferences p, String key) {
    }

}
