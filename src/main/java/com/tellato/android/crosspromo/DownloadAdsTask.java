/*
 * Builds the list of cross-promotion ads for one AdLocations slot on a background thread, then
 * shows it in a ListView or a PreferenceCategory. If the JSON cache in SharedPreferences is under
 * five minutes old, it is used as is. Otherwise, with a network connected, the API is asked for
 * metadata, and the full list is downloaded and cached again only when the server's modification
 * date is newer. If that yields nothing, ads come from bundled resource arrays. The listeners must
 * be set before the task finishes to reach the adapter or the preferences.
 */
package com.tellato.android.crosspromo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.appspot.cross_promotions.crosspromo.CrossPromotionsAPI;
import com.appspot.cross_promotions.crosspromo.model.AppPromotion;
import com.appspot.cross_promotions.crosspromo.model.CrossPromo;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.R;
import com.tellato.android.crosspromo.components.CrossLinkPreference;
import com.tellato.android.crosspromo.domain.LinkedAd;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * AsyncTask to download Ads.
 *
 */
public class DownloadAdsTask extends AsyncTask<Void, LinkedAd, List<LinkedAd>> implements CrossPromoConst {

    /**
     * One minute is 60,000 ms and one day is 86,400,000 ms; the date helpers below use these as
     * divisors.
     */
    private static final long MILLISECS_PER_MINUTE = 60L * 1000L;
    private static final long MILLISECS_PER_DAY = 24L * 60L * MILLISECS_PER_MINUTE;

    /**
     * Display targets: onPostExecute fills listViewFreeApps if it is set, otherwise
     * preferenceCategory; with neither set, the list is computed but not shown.
     */
    ListView listViewFreeApps = null;
    PreferenceCategory preferenceCategory = null;
    Context context;
    OnCrossClickListener onCrossClickListener = null;
    OnCrossViewListener onCrossViewListener = null;
    Typeface typeFace = null;
    /**
     * Selects both the server query and the SharedPreferences key; every constructor overwrites
     * this default.
     */
    AdLocations adLocations = AdLocations.launcher;

    CrossPromotionsAPI crossPromotionsAPI;

    public DownloadAdsTask(Context context, AdLocations adLocations) {
        this.context = context;
        this.adLocations = adLocations;
        init();
    }

    public DownloadAdsTask(PreferenceCategory preferenceCategory, Context context, AdLocations adLocations) {
        this.context = context;
        this.preferenceCategory = preferenceCategory;
        this.adLocations = adLocations;
        init();
    }

    public DownloadAdsTask(PreferenceCategory preferenceCategory, Context context, AdLocations adLocations, Typeface typeFace) {
        this.context = context;
        this.preferenceCategory = preferenceCategory;
        this.adLocations = adLocations;
        this.typeFace = typeFace;
        init();
    }

    public DownloadAdsTask(ListView listViewFreeApps, Context context, AdLocations adLocations) {
        this.listViewFreeApps = listViewFreeApps;
        this.context = context;
        this.adLocations = adLocations;
        init();
    }

    public DownloadAdsTask(ListView listViewFreeApps, Context context, AdLocations adLocations, Typeface typeFace) {
        this.listViewFreeApps = listViewFreeApps;
        this.context = context;
        this.adLocations = adLocations;
        this.typeFace = typeFace;
        init();
    }


    /**
     * Builds the generated API client over the Android HTTP transport with Gson parsing. The
     * initializer gives every request 5000 ms to connect and 5000 ms to read, so a slow server
     * ends in the catch in doInBackground rather than holding the task.
     */
    private void init() {
        crossPromotionsAPI = new CrossPromotionsAPI.Builder(AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),null)
                .setHttpRequestInitializer(new HttpRequestInitializer() {
                    @Override
                    public void initialize(HttpRequest request) throws IOException {
                        request.setConnectTimeout(5000);
                        request.setReadTimeout(5000);
                    }
                })
                .build();
    }

    @Override
    protected List<LinkedAd> doInBackground(Void... voids) {
        List<LinkedAd> linkedAdList = new ArrayList<>();

        String packageName = context.getPackageName();
        SavedState savedState = deserialiseAds();
        // getSignedDiffInMinutes(now, last) is now minus last in whole minutes, truncated. Saved 4
        // min 59 s ago gives 4 and the cache is used; saved 5 min ago gives 5 and the network path
        // runs. A saved date in the future gives a negative value and also uses the cache.
        if (savedState != null &&
                savedState.getLastDownloadDate() != null &&
                getSignedDiffInMinutes(new Date(), savedState.getLastDownloadDate()) < 5) {
            CCLog.i("Cross promotion from local cache");
            linkedAdList = savedState.getAds();
        } else {
            // With neither Wi-Fi nor mobile connected, the list stays empty and the bundled ads
            // below are used.
            if (isNetAvailable(context)) {
                try {
                    // Only the metadata is fetched first; its modification date decides whether
                    // the full promotion list is downloaded.
                    CrossPromo crossPromoMetadata = crossPromotionsAPI.takeCrossPromoMetadataForApp(packageName, adLocations.getValue()).execute();
                    // Downloads when nothing usable is cached or when the server's date is later
                    // than the one stored by serialiseAds. Otherwise the cached ads are returned
                    // directly, skipping the bundled fallback.
                    if (savedState == null ||
                            savedState.getLastDownloadDate() == null ||
                            savedState.getLastModificationDate().before(new Date(crossPromoMetadata.getLastModificationDate().getValue()))) {
                        CCLog.i("Update cross promotion from network");
                        CrossPromo crossPromo = crossPromotionsAPI.takeCrossPromoForApp(packageName, adLocations.getValue()).execute();
                        for (AppPromotion ap : crossPromo.getAppPromotions()) {
                            // For each promotion, the crosspromo folder on external storage is
                            // created if missing, or emptied of its files if present.
                            String path = Environment.getExternalStorageDirectory().getPath();
                            File f = new File(path + "/" + "crosspromo");
                            if (!f.exists()) {
                                f.mkdirs();
                            }else {
                                try {
                                    File[] files = f.listFiles();
                                    for(File file : files) {
                                        file.delete();
                                    }
                                }catch (Exception ex) {
                                    Log.e("crosspromo", "Failed to list files");
                                }
                            }

                            // Network ads carry a preview image URL and no resource id, the
                            // reverse of the bundled ads below.
                            LinkedAd linkedAd = new LinkedAd(ap.getSequenceNo(),
                                    ap.getApp().getPreviewImageURL(),
                                    ap.getApp().getAppDownloadURL(),
                                    ap.getApp().getTitle(),
                                    null,
                                    ap.getApp().getName(),
                                    ap.getAdViewEventId(),
                                    ap.getAdClickEventId(),
                                    crossPromo.getKeyString(),
                                    packageName);

                            linkedAdList.add(linkedAd);
                        }

                        // Stores the list with now as the download date, plus the server's
                        // modification date that later runs compare against.
                        serialiseAds(linkedAdList, new Date(), new Date(crossPromo.getLastModificationDate().getValue()));
                    } else {
                        CCLog.i("Cross remains he same");
                        return savedState.getAds();
                    }
                }catch (Exception ex) {
                    Log.e("crosspromo", "Failed to download Cross Promo", ex);
                }
            }

            // Bundled fallback: the five arrays are read in parallel by index, with the count
            // taken from adsImages, so the others need at least as many entries. Each
            // action_to_make in the tracking template is replaced to give one view and one click
            // event name per ad; for example, a_action_to_make_b becomes a_view_b and a_click_b.
            if(linkedAdList.size() == 0) {
                TypedArray links = context.getResources().obtainTypedArray(R.array.adsLinks);
                TypedArray titles = context.getResources().obtainTypedArray(R.array.adsTitles);
                TypedArray images = context.getResources().obtainTypedArray(R.array.adsImages);
                TypedArray names = context.getResources().obtainTypedArray(R.array.adsNames);
                TypedArray ga = context.getResources().obtainTypedArray(R.array.adsGA);
                for (int i = 0; i < images.length(); i++) {
                    int resId = images.getResourceId(i, -1);
                    String link = links.getString(i);
                    String title = titles.getString(i);
                    String name = names.getString(i);
                    String gaEvent = ga.getString(i);
                    String gaEventView = gaEvent.replaceAll("action_to_make", "view");
                    String gaEventClick = gaEvent.replaceAll("action_to_make", "click");

                    LinkedAd linkedAd = new LinkedAd(i, null, link,
                            title, resId, name, gaEventView, gaEventClick, null, packageName);
                    linkedAdList.add(linkedAd);

                }
                // The platform requires TypedArrays to be recycled after use, which returns them
                // to the shared pool.
                images.recycle();
                titles.recycle();
                links.recycle();
                names.recycle();
                ga.recycle();
            }
        }

        return linkedAdList;
    }

    @Override
    protected void onPostExecute(List<LinkedAd> linkedAdList) {
        // onPostExecute runs on the main thread, so the adapter or preferences are attached here
        // rather than in doInBackground. The listener fields are read at this point.
        if (listViewFreeApps != null) {
            final AdAdapter adAdapter = new AdAdapter(context, linkedAdList);
            adAdapter.setOnCrossClickListener(onCrossClickListener);
            adAdapter.setOnCrossViewListener(onCrossViewListener);
            adAdapter.setTypeFace(typeFace);
            listViewFreeApps.setAdapter(adAdapter);
            listViewFreeApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // On a tap, notifies the click listener, opens the ad's link with ACTION_VIEW,
                    // then reports the click with ClickAdsTask. If starting the activity throws,
                    // the click is not reported and the error is only logged.
                    LinkedAd linkedAd = (LinkedAd) listViewFreeApps.getItemAtPosition(position);
                    if (linkedAd != null) {
                        CCLog.i("Linkedad: " + linkedAd);
                        try {
                            if (onCrossClickListener != null) {
                                onCrossClickListener.onItemClick(linkedAd);
                            }
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedAd.getLink()));
                            context.startActivity(i);
                            new ClickAdsTask(context, linkedAd).execute();

                        } catch (Exception ex) {
                            CCLog.e("Failed to launch cross promo");
                        }
                    }
                }
            });
            adAdapter.notifyDataSetChanged();

        } else if (preferenceCategory != null) {
            // Adds one CrossLinkPreference per ad, in list order.
            for (final LinkedAd linkedAd : linkedAdList) {
                CrossLinkPreference crossLinkPreference = new CrossLinkPreference(context, linkedAd);
                crossLinkPreference.setOnCrossClickListener(onCrossClickListener);
                crossLinkPreference.setOnCrossViewListener(onCrossViewListener);
                preferenceCategory.addPreference(crossLinkPreference);
            }
        }

        CCLog.i("Cross promo Finished !");
    }

    /**
     * Writes the state as JSON under the location value in the private CROSSPROMO_STATE
     * preferences. serializeNulls keeps null fields such as the missing image URL in the output,
     * and apply writes asynchronously.
     */
    protected void serialiseAds(List<LinkedAd> ads, Date lastDownloadDate, Date lastModificationDate) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        SavedState savedState = new SavedState(ads, lastDownloadDate);
        savedState.setLastModificationDate(lastModificationDate);
        CCLog.i("Last modificaiton date: " + lastDownloadDate);
        SharedPreferences sp = context.getSharedPreferences("CROSSPROMO_STATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String json = gson.toJson(savedState);
        editor.putString(adLocations.getValue(), json);
        editor.apply();
    }

    /**
     * Reads the cached ads for this location at once, with no age or network check; if no state
     * can be read, it returns an empty list.
     */
    public List<LinkedAd> loadLocalAds() {
        SavedState savedState = deserialiseAds();
        if (savedState == null) {
            return Collections.emptyList();

        }
        return savedState.getAds();
    }

    protected SavedState deserialiseAds() {
        SavedState savedState = null;
        try {
            Gson gson = new GsonBuilder().create();
            SharedPreferences sp = context.getSharedPreferences("CROSSPROMO_STATE", Context.MODE_PRIVATE);
            String json = sp.getString(adLocations.getValue(), "");
            savedState = gson.fromJson(json, SavedState.class);
        } catch (Exception ex) {
            SharedPreferences.Editor editor = context.getSharedPreferences("CROSSPROMO_STATE", Context.MODE_PRIVATE).edit();
            editor.remove(adLocations.getValue());
            editor.apply();
            CCLog.e("Failed to deserialise ads." ,ex);
        }

        return savedState;
    }

    private static long getDateToLong(Date date) {
        // Returns midnight UTC of the date's local calendar day, built from the deprecated
        // getYear/getMonth/getDate fields, so the time of day is dropped.
        return Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0);
    }

    /**
     * Returns endDate minus beginDate in whole calendar days, positive when endDate is later; two
     * dates three days apart at any hours give 3.
     */
    public static int getSignedDiffInDays(Date beginDate, Date endDate) {
        long beginMS = getDateToLong(beginDate);
        long endMS = getDateToLong(endDate);
        long diff = (endMS - beginMS) / (MILLISECS_PER_DAY);
        return (int) diff;
    }

    /**
     * Note the order: beginDate minus endDate in whole minutes, truncated toward zero. So 119,999
     * ms gives 1, and an earlier beginDate gives a negative count.
     */
    public static int getSignedDiffInMinutes(Date beginDate, Date endDate) {
        long beginMS = beginDate.getTime();
        long endMS = endDate.getTime();
        long diff = (beginMS - endMS) / (MILLISECS_PER_MINUTE);
        return (int) diff;
    }

    /**
     * Gives the absolute day distance, whatever the argument order.
     */
    public static int getUnsignedDiffInDays(Date beginDate, Date endDate) {
        return Math.abs(getSignedDiffInDays(beginDate, endDate));
    }

    /**
     * Gson payload for one location's cache; Gson uses the private no-argument constructor when
     * reading it back, and lastModificationDate is set after construction.
     */
    protected static class SavedState {
        List<LinkedAd> ads;
        Date lastDownloadDate;
        Date lastModificationDate;

        private SavedState() {
        }

        private SavedState(List<LinkedAd> ads, Date lastDownloadDate) {
            this.ads = ads;
            this.lastDownloadDate = lastDownloadDate;
        }

        public List<LinkedAd> getAds() {
            return ads;
        }

        public void setAds(List<LinkedAd> ads) {
            this.ads = ads;
        }

        public Date getLastDownloadDate() {
            return lastDownloadDate;
        }

        public void setLastDownloadDate(Date lastDownloadDate) {
            this.lastDownloadDate = lastDownloadDate;
        }

        public Date getLastModificationDate() {
            return lastModificationDate;
        }

        public void setLastModificationDate(Date lastModificationDate) {
            this.lastModificationDate = lastModificationDate;
        }
    }

    /**
     * Returns true when either Wi-Fi or mobile is connected. Any exception, such as calling
     * isConnected on a null NetworkInfo for a network type the device lacks, is logged and gives
     * false.
     */
    private boolean isNetAvailable(Context activity) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            NetworkInfo mobileInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifiInfo.isConnected() || mobileInfo.isConnected()) {
                return true;
            }
        } catch (Exception ex) {
            CCLog.e("Error checking connection", ex);
        }
        return false;
    }

    public OnCrossClickListener getOnCrossClickListener() {
        return onCrossClickListener;
    }

    /**
     * Read when onPostExecute runs and, for list taps, again at tap time, so it must be set before
     * the task finishes.
     */
    public void setOnCrossClickListener(OnCrossClickListener onCrossClickListener) {
        this.onCrossClickListener = onCrossClickListener;
    }

    public OnCrossViewListener getOnCrossViewListener() {
        return onCrossViewListener;
    }

    public void setOnCrossViewListener(OnCrossViewListener onCrossViewListener) {
        this.onCrossViewListener = onCrossViewListener;
    }
}
