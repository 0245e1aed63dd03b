/*
 * Drives MenuActivity under Robolectric. Each button must start its activity, the gift must add
 * one promo whose present opens the offerwall and which leaves after a fade, and Help must show
 * the help text. JUnit builds a new test instance for each test, so each test gets a fresh menu.
 */
package com.jalbeza.game.shark_smasher;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellato.android.ads.nativeads.NativeAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

    @After
    public void clearPromo() {
        // Runs after every test so that a promo shown by the gift test does not carry into the
        // next one.
        NativeAds.removeNativeAd(new RelativeLayout(menu));
    }

    /**
     * Clicks the view, lets its click re-enable (ButterKnife lets one click through per frame),
     * and returns the activity the click started.
     */
    private String opens(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the oldest started intent off the queue, so each call sees
        // the activity its own click started.
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirActivities() {
        assertEquals(AndroidLauncher.class.getName(), opens(menu.findViewById(R.id.menu_play)));
        assertEquals(HelpActivity.class.getName(), opens(menu.findViewById(R.id.menu_help)));
        assertEquals(SettingsActivity.class.getName(), opens(menu.findViewById(R.id.menu_settings)));
        assertEquals(AdsViewActivity.class.getName(), opens(menu.findViewById(R.id.buttonMoreGames)));
    }

    @Test
    public void giftShowsOnePresentThatOpensTheOfferwallAndFadesOnClose() {
        ViewGroup layout = menu.findViewById(R.id.layoutMenu);
        int views = layout.getChildCount();
        // The gift is tapped twice but only one new child is expected, so a second tap must not
        // add a second promo.
        for (int tap = 0; tap < 2; tap++) {
            menu.findViewById(R.id.menu_gift).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(views + 1, layout.getChildCount());

        // The promo is the child added after the menu's own views. Its first child is the present
        // and its second the control that closes it.
        ViewGroup promo = (ViewGroup) layout.getChildAt(views);
        ImageView present = (ImageView) promo.getChildAt(0);
        assertNotNull(present.getDrawable());
        assertEquals(AdsViewActivity.class.getName(), opens(present));

        promo.getChildAt(1).performClick();
        // Closing does not remove the promo at once; after a second of main looper time it is
        // gone.
        assertEquals(views + 1, layout.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(views, layout.getChildCount());
    }

    @Test
    public void helpShowsTheHelpPage() {
        menu.findViewById(R.id.menu_help).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();
        // The help page is the first view in the content frame, and its first child holds the help
        // text.
        ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.help_text), ((TextView) page.getChildAt(0)).getText().toString());
    }
}
