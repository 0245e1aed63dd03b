/*
 * Drives the settings screen the way a user would, starting from the menu's settings button. One
 * test checks that tapping the first list row stores the sound preference as off and that a game
 * started afterwards runs at volume 0. The other checks that the recommended-apps category and the
 * free-apps list each end up with one entry per bundled ad title.
 */
package com.jalbeza.game.shark_smasher;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceCategory;

import com.tellato.smasher.Assets;
import com.tellato.smasher.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Opens the settings from the menu; the ads tasks run as they are started.
     */
    private SettingsActivity open() {
        // AsyncTask bodies run synchronously on the caller, so the settings' ad work completes
        // during activity setup and not on a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_settings).performClick();
        // The menu only records the intent it started, so the settings activity is built from that
        // same intent, as the system would launch it.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    @Test
    public void soundOffIsStoredForTheGameWhichMutes() throws Exception {
        SettingsActivity settings = open();
        // Position 0 is the row that controls prefsSound: one click turns it from its default of
        // on to off, which the next assertion reads back.
        settings.getListView().performItemClick(null, 0, 0);
        assertFalse(settings.getSharedPreferences("smasher-prefs", Context.MODE_PRIVATE).getBoolean("prefsSound", true));

        // Starting the game reads the stored preference. finish() follows at once so that frames
        // and spawning stop before the volume is checked.
        GameHost.start().finish();
        assertEquals(0f, Assets.Volume, 0f);
    }

    @Test
    public void recommendedAppsAndTheListFillWithTheAds() {
        SettingsActivity settings = open();
        // Idling delivers the results the ad task posted to the preference category and to the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        String[] titles = settings.getResources().getStringArray(R.array.adsTitles);
        PreferenceCategory apps = (PreferenceCategory) settings.findPreference("recommendedApps");
        assertEquals(titles.length, apps.getPreferenceCount());
        assertEquals(titles[0], apps.getPreference(0).getTitle());
        assertEquals(titles.length, settings.listViewFreeApps.getAdapter().getCount());
    }
}
