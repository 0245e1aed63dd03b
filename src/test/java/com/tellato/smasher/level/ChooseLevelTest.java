/*
 * Drives the level chooser through GameHost against real shared preferences. Each test seeds
 * scores and unlock flags, starts the game, then checks the recorded draws, the stored current
 * level and the launcher's state. A saved flag unlocks the level after it, so LEVEL_1active opens
 * level 2. The chooser stores the chosen level zero-based in prefsCurrentLevel.
 */
package com.tellato.smasher.level;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.tellato.smasher.Assets;
import com.tellato.smasher.GameHost;
import com.tellato.smasher.screen.ChooseLevelScreen;
import com.tellato.smasher.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The level chooser. Tile centres on the 1280x720 screen: level 1 (100, 360),
 * level 2 (260, 320), level 3 (420, 368); after the arrow (640, 46), levels 17 and 18 sit where
 * levels 1 and 2 were.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseLevelTest {

    /**
     * Tests write the preferences the game reads its scores and unlock flags from, and read back
     * what the game stores there.
     */
    private final SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("smasher-prefs", 0);

    /**
     * The tiles of the last frame: the chooser draws its background, "select level", then tiles.
     */
    private static List<String> tiles(GameHost.Drawn drawn, int count) {
        // Skips the background and the heading at indices 0 and 1; with count 3 it returns entries
        // 2 to 4, the first three tiles in level order.
        return drawn.frame.subList(2, 2 + count);
    }

    @Test
    public void openTileLoadsItsLevelAfterItsWarning() throws Exception {
        // Level 1 with score 60 shows two stars, and LEVEL_1active opens level 2 with no score.
        // Nothing opens level 3. LEVEL_17active opens level 18 on the second page.
        saved.edit().putFloat("LEVEL_1score", 60).putBoolean("LEVEL_1active", true)
                .putBoolean("LEVEL_17active", true).commit();
        GameHost host = GameHost.start();
        GameHost.Drawn drawn = host.record();
        host.frames(2);
        assertEquals(Arrays.asList("tile_active_2.png", "tile_active.png", "tile_inactive.png"), tiles(drawn, 3));

        Sprite arrow = ReflectionHelpers.getField(ReflectionHelpers.getField(host.screen(), "levelManager"), "arrow");
        // Tapping the locked level 3 does nothing, and the arrow then turns the page, flipping its
        // sprite.
        host.tap(420, 368);
        host.tap(640, 46);
        assertTrue(arrow.isFlipX());
        // Level 17 sits here but is locked because LEVEL_16active is unset, so no current level is
        // stored.
        host.tap(100, 360);
        assertFalse(saved.contains("prefsCurrentLevel"));
        host.tap(640, 46);
        assertFalse(arrow.isFlipX());
        host.tap(260, 320);
        // Level 2 is stored as index 1, and its warning screen replaces the chooser.
        assertEquals(1, saved.getInt("prefsCurrentLevel", -1));
        assertEquals(Arrays.asList("warn02.png", "taptostart.png"), drawn.frame.subList(1, 3));

        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals("select_level.png", drawn.frame.get(1));
        host.tap(640, 46);
        host.tap(260, 320);
        // Level 18 is stored as 17 and shows its own warning.
        assertEquals(17, saved.getInt("prefsCurrentLevel", -1));
        assertEquals("warn08.png", drawn.frame.get(1));
        // Emptied so the checks below see only the draws from tapping the warning until the game
        // screen is up.
        drawn.all.clear();
        host.tap(640, 360);
        host.runUntil(() -> host.screen() instanceof GameScreen);
        assertTrue(drawn.all.contains("loading.png"));
        // The loading bar is recorded as full.png with a size suffix, and one of these draws must
        // have the bar's height. The last draw is full.png with no size.
        assertTrue(drawn.all.stream().anyMatch(s -> s.startsWith("full.png ") && s.endsWith("x" + (int) Assets.loadingBarHeight)));
        assertEquals("full.png", drawn.all.get(drawn.all.size() - 1));
        assertFalse(host.launcher.isFinishing());
        host.finish();
    }

    @Test
    public void backKeyOnTheGridExits() throws Exception {
        GameHost host = GameHost.start();
        host.key(KeyEvent.KEYCODE_BACK);
        // Back on the chooser finishes the launcher while the chooser stays the current screen.
        host.runUntil(host.launcher::isFinishing);
        assertTrue(host.screen() instanceof ChooseLevelScreen);
        host.finish();
    }

    @Test
    public void tileStarsFollowTheSavedScoreAndLockedTilesShowNone() throws Exception {
        float[] scores = {28, 29, 50, 51, 75, 76, 90};
        SharedPreferences.Editor edit = saved.edit();
        for (int i = 0; i < scores.length; i++) {
            // Score keys use i + 1 but unlock keys use i, so LEVEL_0active to LEVEL_5active open
            // levels 1 to 6. Level 7 stays locked despite its score of 90.
            edit.putFloat("LEVEL_" + (i + 1) + "score", scores[i]).putBoolean("LEVEL_" + i + "active", i < 6);
        }
        edit.commit();
        GameHost host = GameHost.start();
        GameHost.Drawn drawn = host.record();
        host.frames(2);
        // Stars need a score above 28, 50 and 75: 28 gives none, 29 and 50 one, 51 and 75 two, 76
        // three. The locked level 7 shows the inactive tile.
        assertEquals(Arrays.asList("tile_active.png", "tile_active_1.png", "tile_active_1.png", "tile_active_2.png",
                "tile_active_2.png", "tile_active_3.png", "tile_inactive.png"), tiles(drawn, 7));
        host.finish();
    }
}
