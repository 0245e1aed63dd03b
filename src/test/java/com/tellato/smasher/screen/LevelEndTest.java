/*
 * Plays levels to their end through GameHost and checks what the end screens draw, store and lead
 * to. A test either plays a level out by tapping entities added to the game, or jumps straight to
 * an end screen through ScreenManager on the game thread. It then reads shared preferences and the
 * recorded frame. Interstitial requests are checked through log lines, because the LoadingScreen
 * between screens is gone before a frame can show it. Stars follow the score past 28, 50 and 75,
 * and the current level is stored zero-based.
 */
package com.tellato.smasher.screen;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.jalbeza.game.shark_smasher.R;
import com.tellato.smasher.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A level lost, a level cleared and the banner, and the end screens' rules.
 * Buttons on the 1280x720 screen: LEVEL_FAILED levels (440, 60), repeat (840, 60); LEVEL_CLEAR_FIRST
 * next (640, 256); LEVEL_CLEAR levels (360, 228), repeat (640, 228), next (920, 228).
 */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {

    /**
     * The same preferences the game writes scores, unlock flags and the current level to.
     */
    private final SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("smasher-prefs", 0);

    /**
     * Kills 21 sharks in a row, more than 300 points, with nothing more to spawn.
     */
    private static void clear(GameHost host) throws Exception {
        // Emptying the spawn queue leaves only the 21 added sharks, so the level can end once they
        // are killed.
        host.emptySpawnQueue();
        for (int i = 0; i < 21; i++) {
            host.addEntity(0, 200, 150);
        }
        for (int i = 0; i < 21; i++) {
            host.tap(300, 200);
        }
        // A level cleared with no earlier saved score ends on LevelClearFirstScreen, not
        // LevelClearScreen.
        until(host, LevelClearFirstScreen.class);
    }

    /**
     * Waits for the screen and its first frames, which set its input processor.
     */
    private static void until(GameHost host, Class<?> screen) throws InterruptedException {
        host.runUntil(() -> screen.isInstance(host.screen()));
        host.frames(2);
    }

    private static void show(GameHost host, Screen screen) throws InterruptedException {
        // Screens are switched on the game thread. The task returns null only because onGameThread
        // takes a task that returns a value.
        host.onGameThread(() -> {
            ScreenManager.getInstance().show(screen);
            return null;
        });
    }

    private static int count(List<String> drawn, String name) {
        return Collections.frequency(drawn, name);
    }

    /**
     * Whether a LoadingScreen asked AndroidLauncher for the interstitial before the screen, and the
     * launcher's action ran (the screen passes too fast to be seen between frames).
     */
    private static boolean interstitialRequested(Screen screen) {
        // Both log lines must exist: the LoadingScreen's request naming the next screen by its
        // toString, and the launcher entering its action.
        return ShadowLog.getLogsForTag("smasher-shark").stream().anyMatch(l -> l.msg.equals("Launching interstitial before " + screen))
                && ShadowLog.getLogsForTag("Smasher").stream().anyMatch(l -> l.msg.equals("startAction entered"));
    }

    @Test
    public void levelLostShowsLevelFailedAfterTheInterstitialRequest() throws Exception {
        GameHost host = GameHost.startLevel1();
        GameHost.Drawn drawn = host.record();
        // Each round adds an entity of kind 12 and taps it. After three rounds the boat's man is
        // drawn dead and the level is lost.
        for (int i = 0; i < 3; i++) {
            host.addEntity(12, 600, 150);
            host.tap(660, 185);
        }
        host.runUntil(() -> drawn.frame.contains("boat/man_dead.png"));
        until(host, LevelFailedScreen.class);
        // LevelFailedScreen is reached through a LoadingScreen that asked for an interstitial.
        assertTrue(interstitialRequested(Screen.LEVEL_FAILED));

        // Repeat restarts the level with three lives and the man drawn alive again.
        host.tap(840, 60);
        until(host, GameScreen.class);
        assertTrue(drawn.frame.contains("lives3.png"));
        assertFalse(drawn.frame.contains("boat/man_dead.png"));
        host.finish();
    }

    @Test
    public void levelClearedSavesTheScoreAndGoesOnToTheNextLevel() throws Exception {
        GameHost host = GameHost.startLevel1();
        clear(host);
        float score = saved.getFloat("prefsCurrentScore", 0);
        int points = saved.getInt("prefsCurrentPoints", 0);
        // Over 300 points and a score above 28, so at least one star.
        assertTrue(points > 300 && score > 28);
        // With no earlier score, the level's saved score becomes this run's score.
        assertEquals(score, saved.getFloat("LEVEL_1score", 0), 0);
        // LEVEL_1active is the flag that unlocks level 2 in the chooser.
        assertTrue(saved.getBoolean("LEVEL_1active", false));

        // The first-clear screen's single button leads to LevelClearScreen, again after an
        // interstitial request.
        host.tap(640, 256);
        until(host, LevelClearScreen.class);
        assertTrue(interstitialRequested(Screen.LEVEL_CLEAR));
        GameHost.Drawn drawn = host.record();
        host.frames(2);
        // Each threshold the score passes adds one gold star: a score of 60 gives 1 + 1 + 0 = 2.
        assertEquals((score > 28 ? 1 : 0) + (score > 50 ? 1 : 0) + (score > 75 ? 1 : 0), count(drawn.frame, "star_gold.png"));
        List<String> digits = new ArrayList<>();
        // The points are the frame's last draws, one digit image each, least significant first:
        // 315 ends the frame with 5, 1, 3.
        for (char c : new StringBuilder().append(points).reverse().toString().toCharArray()) {
            digits.add("digits/" + c + ".png");
        }
        assertEquals(digits, drawn.frame.subList(drawn.frame.size() - digits.size(), drawn.frame.size()));

        host.tap(920, 228);
        // Next moves the stored index from 0 to 1, which is level 2, and shows its warning before
        // the game.
        assertEquals(1, saved.getInt("prefsCurrentLevel", -1));
        assertEquals(Arrays.asList("warn02.png", "taptostart.png"), drawn.frame.subList(1, 3));
        host.tap(640, 360);
        until(host, GameScreen.class);
        host.finish();
    }

    @Test
    public void aLowerScoreKeepsTheSavedOne() throws Exception {
        saved.edit().putFloat("LEVEL_1score", 99).commit();
        GameHost host = GameHost.startLevel1();
        clear(host);
        // The replay scores below the saved 99, and the saved score stays at 99.
        assertTrue(saved.getFloat("prefsCurrentScore", 0) < 99);
        assertEquals(99, saved.getFloat("LEVEL_1score", 0), 0);
        host.finish();
    }

    @Test
    public void bannerShowsOnlyWhileALevelRuns() throws Exception {
        GameHost host = GameHost.startLevel1();
        View banner = host.launcher.findViewById(R.id.bannerContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A first back hides the banner and a second back shows it again.
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, banner.getVisibility());
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // An end screen hides the banner as well.
        show(host, Screen.LEVEL_FAILED);
        assertEquals(View.GONE, banner.getVisibility());
        host.finish();
    }

    @Test
    public void clearScreenStarsFollowTheScoreAndTheLastLevelEndsTheGame() throws Exception {
        GameHost.start(); // a game played before in the same process
        GameHost host = GameHost.start();
        // Shown once before recording starts, so each pass of the loop only shows it again.
        show(host, Screen.LEVEL_CLEAR);
        GameHost.Drawn drawn = host.record();
        float[] scores = {28, 29, 50, 51, 75, 76};
        int[] gold = {0, 1, 1, 2, 2, 3};
        // Each show reads prefsCurrentScore again, and the scores sit on both sides of every
        // threshold: 28 gives 0, 29 gives 1, 51 gives 2, 76 gives 3.
        for (int i = 0; i < scores.length; i++) {
            saved.edit().putFloat("prefsCurrentScore", scores[i]).commit();
            show(host, Screen.LEVEL_CLEAR);
            host.frames(2);
            assertEquals("score " + scores[i], gold[i], count(drawn.frame, "star_gold.png"));
        }
        // From index 31, next draws only game_end.jpg instead of opening a level.
        saved.edit().putInt("prefsCurrentLevel", 31).commit();
        show(host, Screen.LEVEL_CLEAR);
        host.frames(2);
        host.tap(920, 228);
        assertEquals(Collections.singletonList("game_end.jpg"), drawn.frame);
        host.finish();
    }

    @Test
    public void endScreenButtonsLeadToTheChooserOrALevel() throws Exception {
        GameHost host = GameHost.startLevel1();
        show(host, Screen.LEVEL_FAILED);
        // The levels button on the failed screen and back on that screen both lead to the chooser.
        host.tap(440, 60);
        assertTrue(host.screen() instanceof ChooseLevelScreen);
        show(host, Screen.LEVEL_FAILED);
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.screen() instanceof ChooseLevelScreen);

        show(host, Screen.LEVEL_CLEAR);
        host.tap(360, 228);
        assertTrue(host.screen() instanceof ChooseLevelScreen);
        show(host, Screen.LEVEL_CLEAR);
        // Repeat switches to the game screen at once, with no wait.
        host.tap(640, 228);
        assertTrue(host.screen() instanceof GameScreen);
        // Next raises the stored index from 1 to 2 before the game screen appears.
        saved.edit().putInt("prefsCurrentLevel", 1).commit();
        show(host, Screen.LEVEL_CLEAR);
        host.tap(920, 228);
        until(host, GameScreen.class);
        assertEquals(2, saved.getInt("prefsCurrentLevel", -1));
        host.finish();
    }
}
