/*
 * Opens the offerwall from the menu's More games button with one ad prepared in the
 * CROSSPROMO_STATE cache. It checks that the list shows that ad, that a tap opens its link and
 * logs the click through CCLog, and that close finishes the activity. It also checks that a link
 * nothing can open logs no click.
 */
package com.jalbeza.game.shark_smasher;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellato.android.crosspromo.domain.LinkedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {

    /**
     * The line ClickAdsTask logs for the ad below: its prefix followed by the ad's click event id,
     * offer_click.
     */
    private static final String CLICK = "Cross promo click: offer_click";
    private AdsViewActivity wall;

    /**
     * The offerwall's ads, freshly fetched, sit in the cross-promotion cache; the launcher
     * location has none, so it would show the bundled ads.
     */
    @Before
    public void openFromTheMenu() {
        // AsyncTasks run at once on the calling thread, so the click is logged before the
        // asserting lines run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> cache = new HashMap<>();
        // The ad carries a drawable id, so AdAdapter shows the bundled image and nothing is
        // fetched.
        cache.put("ads", Collections.singletonList(new LinkedAd(0, null, "https://example.com/offer", "Offer",
                R.drawable.ads_app2, "offer", "offer_view", "offer_click", null, app.getPackageName())));
        cache.put("lastDownloadDate", new Date());
        // The cache is stored under the offerwall key, which is AdLocations.offerwall's value, as
        // JSON holding the ads and their download date.
        app.getSharedPreferences("CROSSPROMO_STATE", Context.MODE_PRIVATE).edit()
                .putString("offerwall", new Gson().toJson(cache)).commit();

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.buttonMoreGames).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The offerwall is built from the intent the More games click started, as a real launch
        // from the menu would be.
        wall = Robolectric.buildActivity(AdsViewActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean clickRecorded() {
        return ShadowLog.getLogsForTag("CCLog").stream().anyMatch(log -> log.msg.equals(CLICK));
    }

    @Test
    public void listShowsTheOfferwallAdsATapOpensTheLinkAndRecordsTheClickAndCloseFinishes() {
        ListView list = wall.listViewFreeApps;
        // One ad in the cache gives exactly one row.
        assertEquals(1, list.getChildCount());
        assertEquals("Offer", ((TextView) list.getChildAt(0).findViewById(R.id.crosspromo_title)).getText().toString());

        list.performItemClick(null, 0, 0);
        Intent link = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/offer", link.getDataString());
        assertTrue(clickRecorded());

        wall.buttonCloseAds.performClick();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void aLinkNothingCanOpenRecordsNoClick() {
        // With this on, starting an activity that nothing resolves throws, so the ad's https link
        // cannot open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        wall.listViewFreeApps.performItemClick(null, 0, 0);
        assertNull(shadowOf(wall).getNextStartedActivity());
        assertFalse(clickRecorded());
    }
}
