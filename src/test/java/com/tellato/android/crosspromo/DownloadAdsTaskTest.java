/*
 * Tests DownloadAdsTask per ad location against a local PromoServer. It covers fetching metadata
 * and promotions, caching them in the CROSSPROMO_STATE preferences, and using cache age and the
 * server's modification date to decide what to ask again. It also covers falling back to the
 * bundled app1 to app3 ads when the server fails or there is no network. Each test gets a fresh
 * server in @Before that is closed in @After. run() executes a task and blocks for its list,
 * show() binds a ListView, and waitFor() pumps the main looper while polling.
 */
package com.tellato.android.crosspromo;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceCategory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.api.client.util.DateTime;
import com.jalbeza.game.shark_smasher.AdsViewActivity;
import com.jalbeza.game.shark_smasher.SettingsActivity;
import com.tellato.android.ads.R;
import com.tellato.android.crosspromo.domain.LinkedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadAdsTaskTest {

    /**
     * One minute in milliseconds, used for the five-minute cache window and for the freshness
     * check on download dates.
     */
    static final long MINUTE = 60000L;

    Application app;
    String pkg;
    PromoServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        // A new server per test has its own port and image path, so no request cached from an
        // earlier test answers this one.
        server = new PromoServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void offerwallDownloadsCachesAndListsEachPromotion() throws Exception {
        // The names become promotions in order, so a and b get sequence numbers 0 and 1.
        server.apps.put("offerwall", "a,b");
        AdsViewActivity activity = Robolectric.buildActivity(AdsViewActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewFreeApps);
        // The adapter is set only after the result reaches the main thread, so the looper is
        // pumped until then.
        waitFor(() -> list.getAdapter() != null);

        String at = "/crosspromo/v1/apps/" + pkg + "/locations/offerwall/";
        // The first two requests must be metadata and then promotion. subList drops any later
        // requests, such as preview image fetches.
        assertEquals(asList(at + "metadata", at + "promotion"), new ArrayList<>(server.paths).subList(0, 2));
        assertEquals(2, list.getAdapter().getCount());
        // These are b's fields in fields() order: sequence 1, its image URL on this server, the
        // market link, the title, no bundled drawable, the name, the view and click event ids, the
        // feed's keyString and the app's own package.
        List<Object> b = asList(1, server.url(server.images + "b"), "market://details?id=b", "Title b", null,
                "b", "b_view", "b_click", "key1", pkg);
        assertEquals(b, fields((LinkedAd) list.getAdapter().getItem(1)));

        // A new task for the same location reads what the first one stored, so every field and
        // both dates must survive the cache.
        DownloadAdsTask.SavedState saved = new DownloadAdsTask(app, AdLocations.offerwall).deserialiseAds();
        assertEquals(b, fields(saved.getAds().get(1)));
        assertEquals(DateTime.parseRfc3339(PromoServer.DATE).getValue(), saved.getLastModificationDate().getTime());
        // The stored download date must be the time of this run, within a minute.
        assertTrue(new Date().getTime() - saved.getLastDownloadDate().getTime() < MINUTE);
    }

    @Test
    public void settingsCategoryAndListShowTheLauncherPromotions() throws Exception {
        server.apps.put("launcher", "a,b");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceCategory category = (PreferenceCategory) activity.findPreference("recommendedApps");
        ListView list = activity.findViewById(R.id.listFreeApps);
        // The category and the list are filled by separate tasks, so both are waited for.
        waitFor(() -> category.getPreferenceCount() > 0 && list.getAdapter() != null);

        assertEquals(asList("Title a", "Title b"),
                asList(category.getPreference(0).getTitle(), category.getPreference(1).getTitle()));
        assertEquals(2, category.getPreferenceCount());
        assertEquals(2, list.getAdapter().getCount());
        // The two tasks run one after the other: the second reads what the first cached.
        assertEquals(1, server.count("/launcher/promotion"));
    }

    @Test
    public void cacheAgeAndModificationDateDecideWhatIsAsked() throws Exception {
        server.apps.put("launcher", "a");
        // The first run caches a alone, after one metadata request and one promotion request.
        run(AdLocations.launcher);
        DownloadAdsTask task = new DownloadAdsTask(app, AdLocations.launcher);
        DownloadAdsTask.SavedState saved = task.deserialiseAds();
        // The server now offers a and b, and the runs below show when that change is picked up.
        server.apps.put("launcher", "a,b");

        // Writing a download date 4 min 50 s ago (5 * 60000 - 10000 ms) keeps the cache fresh. The
        // run asks nothing, so paths stays at the first run's two requests.
        task.serialiseAds(saved.getAds(), new Date(new Date().getTime() - 5 * MINUTE + 10000), saved.getLastModificationDate());
        assertEquals(asList("a"), names(run(AdLocations.launcher)));
        assertEquals(2, server.paths.size());

        // At exactly five minutes old the cache is stale, so metadata is asked again. Its date
        // matches the cached one, so no promotion is fetched and a stays alone.
        task.serialiseAds(saved.getAds(), new Date(new Date().getTime() - 5 * MINUTE), saved.getLastModificationDate());
        assertEquals(asList("a"), names(run(AdLocations.launcher)));
        assertEquals(2, server.count("/metadata"));
        assertEquals(1, server.count("/promotion"));

        // A newer modification date makes the next run fetch the promotion again and pick up b.
        server.date = "2024-01-02T03:04:06Z";
        assertEquals(asList("a", "b"), names(run(AdLocations.launcher)));
        assertEquals(2, server.count("/promotion"));
        // loadLocalAds reads only the cache, so this shows that the stored list and date were
        // replaced as well.
        assertEquals(asList("a", "b"), names(task.loadLocalAds()));
        assertEquals(DateTime.parseRfc3339(server.date).getValue(), task.deserialiseAds().getLastModificationDate().getTime());
    }

    @Test
    public void serverFailureAndNoPromotionsGiveTheBundledAds() throws Exception {
        // Every API answer now carries 500.
        server.status = 500;
        List<LinkedAd> ads = run(AdLocations.offerwall);
        // Bundled entries carry a sequence number, no image URL, a web link, a drawable resource,
        // crosspromo_ event ids and no keyString. app1 has sequence 0.
        assertEquals(asList(0, null, "https://example.com/app1", "Example App One", R.drawable.ads_app1,
                "app1", "crosspromo_app1_view", "crosspromo_app1_click", null, pkg), fields(ads.get(0)));
        assertEquals(asList("app1", "app2", "app3"), names(ads));
        // A failed download leaves no cache entry for the location.
        assertFalse(cache().contains("offerwall"));

        // Once the server answers, offerwall has no promotions. The empty list also gives the
        // bundled ads, and only one promotion request reached the server over both runs.
        server.status = 200;
        assertEquals(asList("app1", "app2", "app3"), names(run(AdLocations.offerwall)));
        assertEquals(1, server.count("/offerwall/promotion"));
    }

    @Test
    public void noNetworkGivesTheBundledAdsAndDropsAnUnreadableCache() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Wifi and mobile are both marked disconnected, so the task sees no network.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // The stored JSON holds a number where the ads belong, so it cannot be read as a list.
        cache().edit().putString("launcher", "{\"ads\":5}").commit();
        assertEquals(asList("app1", "app2", "app3"), names(run(AdLocations.launcher)));
        // Without a network no request reaches the server.
        assertTrue(server.paths.isEmpty());
        assertFalse(cache().contains("launcher"));

        // Reconnecting wifi alone is enough for the next run to download.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server.apps.put("launcher", "a");
        assertEquals(asList("a"), names(run(AdLocations.launcher)));
    }

    @Test
    public void eachLocationKeepsItsOwnCache() throws Exception {
        DownloadAdsTask launcher = new DownloadAdsTask(app, AdLocations.launcher);
        // A location that has never run has an empty local list, not the bundled ads.
        assertTrue(launcher.loadLocalAds().isEmpty());
        server.apps.put("launcher", "a");
        server.apps.put("offerwall", "b,c");
        assertEquals(asList("a"), names(run(AdLocations.launcher)));
        assertEquals(asList("b", "c"), names(run(AdLocations.offerwall)));
        // The offerwall run left the launcher entry untouched, because each location is stored
        // under its own key.
        assertEquals(asList("a"), names(launcher.loadLocalAds()));
        assertEquals(asList("b", "c"), names(new DownloadAdsTask(app, AdLocations.offerwall).loadLocalAds()));
    }

    @Test
    public void previewImagesLoadThroughPicassoAndBundledAdsShowTheirDrawables() throws Exception {
        server.apps.put("offerwall", "a");
        ListView list = show(AdLocations.offerwall);
        // Building the row starts the preview image load, and the wait ends once the server has
        // seen that image request.
        list.getAdapter().getView(0, null, list);
        waitFor(() -> server.count(server.images + "a") > 0);

        // With the server failing, the launcher list falls back to the bundled ads, whose rows
        // show drawable resources.
        server.status = 500;
        list = show(AdLocations.launcher);
        // Position 1 is app2 in the bundled order.
        View row = list.getAdapter().getView(1, null, list);
        ImageView image = row.findViewById(R.id.crosspromo_image);
        assertEquals(R.drawable.ads_app2, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    List<LinkedAd> run(AdLocations location) throws Exception {
        // get blocks the test thread for up to 30 s on the background result, which does not need
        // the main looper.
        return new DownloadAdsTask(app, location).execute().get(30, TimeUnit.SECONDS);
    }

    /** Runs the task for a list view, as the activities do, until the list has its adapter. */
    ListView show(AdLocations location) throws Exception {
        ListView list = new ListView(app);
        // With a ListView given, the task sets the list's adapter when it finishes, which show()
        // waits for.
        new DownloadAdsTask(list, app, location).execute();
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    SharedPreferences cache() {
        // Mode 0 is MODE_PRIVATE. The tests read each location's entry under its name, such as
        // launcher or offerwall.
        return app.getSharedPreferences("CROSSPROMO_STATE", 0);
    }

    /**
     * Flattening an ad into a list lets one assertEquals compare every field and print any
     * mismatch.
     */
    static List<Object> fields(LinkedAd ad) {
        return asList(ad.getSequenceNo(), ad.getPreviewImageURL(), ad.getLink(), ad.getTitle(), ad.getResId(),
                ad.getName(), ad.getViewEventId(), ad.getClickEventId(), ad.getKeyString(), ad.getPackageName());
    }

    static List<String> names(List<LinkedAd> ads) {
        List<String> names = new ArrayList<>();
        for (LinkedAd ad : ads) {
            names.add(ad.getName());
        }
        return names;
    }

    /** Idles the main looper until the condition holds, for at most 30 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked right after each idle, so one that already holds returns
        // without sleeping. Otherwise the loop sleeps 20 ms per round.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // When the deadline passes, the test fails instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }
}
