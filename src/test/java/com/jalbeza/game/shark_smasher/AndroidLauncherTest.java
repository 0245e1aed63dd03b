/*
 * Checks three things AndroidLauncher does. It records in smasher-prefs whether the screen density
 * is low, it hides the banner container when the banner fails to load, and it moves the game to
 * the level-end screen when no interstitial is ready.
 */
package com.jalbeza.game.shark_smasher;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.tellato.smasher.GameHost;
import com.tellato.smasher.screen.LevelFailedScreen;
import com.tellato.smasher.screen.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private AndroidLauncher launch(String qualifiers) {
        // Qualifiers are set before the activity is built so the launcher sees the chosen density
        // when it is created.
        RuntimeEnvironment.setQualifiers(qualifiers);
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    private boolean lowDensity(String qualifiers) {
        return launch(qualifiers).getSharedPreferences("smasher-prefs", Context.MODE_PRIVATE)
                .getBoolean("prefsDensity", false);
    }

    @Test
    public void densityUpTo240DpiIsLow() {
        // hdpi is 240 dpi and xhdpi 320, so these two cases fall on either side of the cut-off.
        assertTrue(lowDensity("hdpi"));
        assertFalse(lowDensity("xhdpi"));
    }

    @Test
    public void aBannerThatFailsToLoadHidesItsContainer() {
        AndroidLauncher launcher = launch("");
        ViewGroup container = launcher.findViewById(R.id.bannerContainer);
        // The container is made visible first, so GONE afterwards can only come from the failed
        // load.
        container.setVisibility(View.VISIBLE);
        launcher.loadAdMob();
        assertTrue(container.getChildAt(0) instanceof AdView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void withNoInterstitialTheLevelEndScreenShows() throws Exception {
        GameHost host = GameHost.start();
        try {
            host.launcher.loadInterstitialWithAction(host.game, Screen.LEVEL_FAILED);
            host.runUntil(() -> host.screen() instanceof LevelFailedScreen);
        } finally {
            // Reached even when runUntil throws, so the host started above is always finished.
            host.finish();
        }
    }
}
