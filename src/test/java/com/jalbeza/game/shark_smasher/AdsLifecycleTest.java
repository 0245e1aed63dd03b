/*
 * Checks that HelpActivity, by way of BaseActivity, and SettingsActivity hand their pause, resume
 * and destroy callbacks to the AdsManager in their adsManager field, passing themselves. It also
 * checks that the recreated flag is set only on a recreated activity.
 */
package com.jalbeza.game.shark_smasher;

import android.app.Activity;

import com.tellato.android.ads.AdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsLifecycleTest {

    /**
     * Runs the activity through pause, resume, pause, stop and destroy with an AdsManager that
     * notes what it is told, and returns the notes.
     */
    private List<String> lifecycle(Class<? extends Activity> type, Class<?> owner) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        Activity activity = controller.get();
        List<String> heard = new ArrayList<>();
        // The field is looked up on the class that declares it, which is BaseActivity for
        // HelpActivity. It is swapped in after setup, so calls made while the activity was created
        // and resumed are not heard.
        Field field = owner.getDeclaredField("adsManager");
        field.setAccessible(true);
        // The stub still runs AdsManager's constructor, which requests an interstitial; only the
        // three overridden methods are replaced.
        field.set(activity, new AdsManager(activity) {
            public void onPause(Activity a) {
                heard.add("pause" + (a == activity));
            }

            public void onResume(Activity a) {
                heard.add("resume" + (a == activity));
            }

            public void onDestroy(Activity a) {
                heard.add("destroy" + (a == activity));
            }
        });
        controller.pause().resume().pause().stop().destroy();
        return heard;
    }

    @Test
    public void baseAndSettingsActivitiesPassPauseResumeAndDestroyOn() throws Exception {
        // Stop adds no note, since only pause, resume and destroy reach the manager. Each note
        // ends in true when the activity passed itself.
        List<String> expected = Arrays.asList("pausetrue", "resumetrue", "pausetrue", "destroytrue");
        assertEquals(expected, lifecycle(HelpActivity.class, BaseActivity.class));
        assertEquals(expected, lifecycle(SettingsActivity.class, SettingsActivity.class));
    }

    @Test
    public void recreatedIsSetOnlyAfterARecreate() {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        assertFalse(controller.get().recreated);
        // recreate builds a new activity instance, and get returns that one, not the first.
        assertTrue(controller.recreate().get().recreated);
    }
}
