/*
 * Exercises NativeAds with the two sources a NativeAdContainer can wrap: a Facebook NativeAd
 * subclassed to return fixed texts, and a StartApp NativeAdDetails. Each test shows ads in one
 * RelativeLayout and checks the inflated views, the listener callbacks collected in heard, and the
 * impression and click counts. The @After hook removes whatever ad is left, so that no ad outlives
 * a test.
 */
package com.tellato.android.ads;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.tellato.android.ads.nativeads.NativeAds;
import com.tellato.android.ads.nativeads.NativeAdsListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own activity, parent and empty
     * heard list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RelativeLayout parent = new RelativeLayout(activity);
    private final List<String> heard = new ArrayList<>();
    /**
     * Callbacks are recorded by name and in order, so a test can compare the whole sequence with
     * one expected list.
     */
    private final NativeAdsListener listener = new NativeAdsListener() {
        public void onShowAd() {
            heard.add("show");
        }

        public void onCloseAd() {
            heard.add("close");
        }

        public void onClickAd() {
            heard.add("click");
        }
    };

    @After
    public void removeAd() {
        NativeAds.removeNativeAd(parent);
    }

    /**
     * The view is looked up inside parent, so it must belong to the inflated ad layout.
     */
    private String text(int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aFacebookAdFillsItsLayoutAndClosesWithAFade() {
        NativeAd ad = new NativeAd(activity, "placement") {
            public String getAdTitle() {
                return "Title";
            }

            public String getAdBody() {
                return "Body";
            }

            public String getAdCallToAction() {
                return "Install";
            }
        };
        NativeAds.showNativeAd(activity, new NativeAdContainer(ad), parent, listener);
        // A second show must not stack another ad view: the parent still holds one child
        // afterwards.
        NativeAds.showNativeAd(activity, new NativeAdContainer(ad), parent, listener);
        assertEquals(1, parent.getChildCount());
        assertEquals("Title", text(R.id.native_ad_title));
        assertEquals("Body", text(R.id.native_ad_body));
        assertEquals("Install", text(R.id.native_ad_call_to_action));

        // Close starts a fade. The view is still attached right after the click and is gone only
        // once the looper has run a second of delayed work.
        parent.findViewById(R.id.native_ad_close).performClick();
        assertEquals(1, parent.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, parent.getChildCount());
        // Only close is heard: neither show of this Facebook ad called onShowAd.
        assertEquals(Collections.singletonList("close"), heard);
    }

    @Test
    public void withoutOneARandomPresentShowsUntilRemovedAtOnce() {
        Set<Integer> presents = new HashSet<>();
        // With six present drawables, thirty draws make it practically certain that more than one
        // is picked, so the size check below does not fail by chance.
        for (int i = 0; i < 30; i++) {
            NativeAds.showNativeAd(activity, new NativeAdContainer(new NativeAdDetails()), parent, listener);
            // The present image is expected as the first child of the ad's root view.
            ImageView present = (ImageView) ((ViewGroup) parent.getChildAt(0)).getChildAt(0);
            presents.add(shadowOf(present.getDrawable()).getCreatedFromResId());
            // Removal takes effect immediately, without the fade the close button uses.
            NativeAds.removeNativeAd(parent);
            assertEquals(0, parent.getChildCount());
            assertFalse(NativeAds.isNativeAdShowing());
        }
        assertTrue(presents.size() > 1);
        assertTrue(Arrays.asList(R.drawable.ads_prezent, R.drawable.ads_prezent2, R.drawable.ads_prezent3,
                R.drawable.ads_prezent4, R.drawable.ads_prezent5, R.drawable.ads_prezent6).containsAll(presents));
        // Unlike the Facebook case, each of the 30 StartApp shows reported onShowAd.
        assertEquals(Collections.nCopies(30, "show"), heard);
    }

    @Test
    public void onlyStartAppDetailsHearImpressionsAndClicks() {
        NativeAdDetails details = new NativeAdDetails();
        NativeAdContainer startApp = new NativeAdContainer(details);
        // One impression and two clicks are sent, and the details object counts each call.
        startApp.sendImpression(activity);
        startApp.sendClick(activity);
        startApp.sendClick(activity);
        assertEquals(1, details.getImpressions());
        assertEquals(2, details.getClicks());

        // The test requires only that these calls on a Facebook container do not throw.
        NativeAdContainer facebook = new NativeAdContainer(new NativeAd(activity, "placement"));
        facebook.sendImpression(activity);
        facebook.sendClick(activity);
    }
}
