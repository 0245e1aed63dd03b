/*
 * Plays level 1 through GameHost and reads the EntityManager's private fields by reflection. It
 * checks spawn pace, scoring, lives, bites, pause handling, the day background after a restart,
 * sound and fall animation by density, and the spawn counts of other levels. play() starts the
 * level, while still() also stops the spawning thread and resets the manager so that only entities
 * added by place() exist. tapped() taps an entity and checks the running total, and @After
 * finishes the host.
 */
package com.tellato.smasher.entity;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.tellato.smasher.Assets;
import com.tellato.smasher.GameHost;
import com.tellato.smasher.screen.ChooseLevelScreen;
import com.tellato.smasher.screen.GameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Level 1 played in AndroidLauncher: spawning, taps, scores, lives, bites, pause, sound and the
 * fall. Private counts are read by name (get).
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    /**
     * Set by play(). It stays null if a test fails before starting, which finish() allows for.
     */
    private GameHost host;
    private EntityManager em;

    @After
    public void finish() throws Exception {
        if (host != null) {
            host.finish();
        }
    }

    @Test
    public void entitiesSpawnOnTheWorkerAtTheLevelPace() throws Exception {
        play();
        int first = get("allEntitesCount");
        // Waiting for the first spawn makes the measured gap start at a spawn rather than at the
        // level start.
        host.runUntil(() -> (int) get("allEntitesCount") < first);
        // The later 600 ms bound is below the shortest level 1 pause of about 870 ms (1000 /
        // 1.15), which leaves room for frame timing.
        long spawned = System.currentTimeMillis();
        host.runUntil(() -> (int) get("allEntitesCount") < first - 1);
        // Level 1 sleeps 1000-2000 ms / 1.15 after each spawn.
        assertTrue(System.currentTimeMillis() - spawned > 600);
    }

    @Test
    public void tapsPayTenPlusTheStreakWhileMissesAndEnemiesEndIt() throws Exception {
        still();
        // A kill pays 10 plus the streak; a tap on a shark with energy left or on water is a miss.
        tapped(place(0, 1, 0), 10);
        // Energy 2 takes two taps. The first only lowers the energy to 1, counts as a miss and
        // leaves the total at 10. The second pays 10 with no streak, giving 20.
        Entity tough = place(1, 2, 0);
        tapped(tough, 10);
        assertEquals(1, tough.energy);
        tapped(tough, 20);
        // A second kill in a row pays 10 + 1, taking the total from 20 to 31.
        tapped(place(2, 1, 0), 31);
        // A tap on open water ends the streak, so the next kill pays 10: 31 + 10 = 41.
        host.tap(1000, 300);
        tapped(place(3, 1, 0), 41);

        // Fish01 (12) is an enemy: a life and the streak.
        tapped(place(12, 1, 0), 41);
        // Two more frames let the lives sprite show the lost life before it is read.
        host.frames(2);
        assertEquals(2, (int) get("currentLivesCount"));
        assertEquals("lives2.png", this.<Sprite>get("lives").getTexture().toString());
        // Losing the life also vibrates the device for 1000 ms.
        assertEquals(1000, shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The enemy ended the streak, so this kill pays 10: 41 + 10 = 51.
        tapped(place(4, 1, 0), 51);
    }

    @Test
    public void aSharkAtTheBoatBitesItAndCostsALife() throws Exception {
        still();
        // The final tap shows the bite ends the streak: it pays 10 for 20 in total, not the 11 a
        // second kill in a row would pay.
        tapped(place(0, 1, 0), 10);
        // Shark01 (0) swims in from the left at the boat's height and bites its left side.
        Entity shark = place(0, 1, 3);
        // At y 430 the shark is at the boat's height, and dx 3 moves it right each frame until it
        // reaches the boat.
        shark.pos.y = 430;
        host.runUntil(() -> (int) get("currentLivesCount") == 2);
        host.frames(2);
        assertEquals("boat/boat_damaged_01.png", this.<Sprite>get("boat").getTexture().toString());
        assertEquals("lives2.png", this.<Sprite>get("lives").getTexture().toString());
        // The biting shark is removed from the entity list.
        assertFalse(this.<Array<Entity>>get("entities").contains(shark, true));
        tapped(place(1, 1, 0), 20);
    }

    @Test
    public void pauseIconAndBackKeyPauseAndTheBoardResumesRestartsOrLeaves() throws Exception {
        still();
        tapped(place(0, 1, 0), 10);
        // The pause icon, then the board's rows: resume (y 390), restart (290), level chooser (190).
        host.tap(278, 573);
        // While paused, the screen itself takes input. The entity manager gets it back on resume.
        assertSame(host.screen(), Gdx.input.getInputProcessor());
        host.tap(640, 390);
        assertSame(em, Gdx.input.getInputProcessor());
        // Back pauses instead of finishing the activity, and a second back resumes.
        host.key(KeyEvent.KEYCODE_BACK);
        assertSame(host.screen(), Gdx.input.getInputProcessor());
        assertFalse(host.launcher.isFinishing());
        host.key(KeyEvent.KEYCODE_BACK);
        assertSame(em, Gdx.input.getInputProcessor());

        host.key(KeyEvent.KEYCODE_BACK);
        // Restarting from the board hands input back to the manager and zeroes the total.
        host.tap(640, 290);
        assertSame(em, Gdx.input.getInputProcessor());
        assertEquals(0, (int) get("totalPoints"));
        // The count falling below 35 shows the restarted level is spawning again.
        host.runUntil(() -> (int) get("allEntitesCount") < 35);

        // Paused longer than the longest gap between spawns (1739 ms at level 1), then resumed.
        host.tap(278, 573);
        int left = get("allEntitesCount");
        // The two-second sleep is longer than any spawn gap, so a spawn during the pause would
        // change the count.
        Thread.sleep(2000);
        assertEquals(left, (int) get("allEntitesCount"));
        host.tap(640, 390);
        host.runUntil(() -> (int) get("allEntitesCount") < left);

        host.key(KeyEvent.KEYCODE_BACK);
        // The board's bottom row leaves for the level chooser.
        host.tap(640, 190);
        host.runUntil(() -> host.screen() instanceof ChooseLevelScreen);
    }

    /**
     * A level started at night and restarted from the pause board after 7:00 takes the day
     * background and water, which only the restart loads.
     */
    @Test
    public void aRestartAfterDaybreakLoadsTheDayBackground() throws Exception {
        // The default zone is saved because localHour replaces it for the whole JVM.
        TimeZone zone = TimeZone.getDefault();
        try {
            localHour(23);
            play();
            // The clock moves to noon only now, so the restart sees the change and the first load
            // does not.
            localHour(12);
            // The pause icon, then the board's restart row.
            host.tap(278, 573);
            host.tap(640, 290);
            host.frames(2);
            assertSame(em, Gdx.input.getInputProcessor());
            assertTrue(Assets.assetManager.isLoaded(Assets.DayBackgrounds.get(0)));
            assertTrue(Assets.assetManager.isLoaded(Assets.DayWaters.get(0)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static void localHour(int hour) {
        // The hour comes from epoch time in UTC. For example, at 10:xx UTC, asking for hour 23
        // gives an offset of +13 h, and at 20:xx UTC asking for hour 12 gives -8 h.
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
    }

    /**
     * Robolectric's default screen is 160 dpi, which AndroidLauncher stores as low density.
     */
    @Test
    public void withSoundOffALowDensityLevelPlaysSilentlyAndFallsAsOneImage() throws Exception {
        // The preference is written before the level starts, so the game reads sound as off.
        RuntimeEnvironment.getApplication().getSharedPreferences("smasher-prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("prefsSound", false).commit();
        still();
        tapped(place(0, 1, 0), 10);
        // The sound still plays through the pool, at volume 0.
        assertEquals(0f, played().get(0).leftVolume, 0);
        // At this density the first fall has frameAnimation set, and at xhdpi it is null.
        assertNotNull(ReflectionHelpers.getField(this.<Array<?>>get("falls").first(), "frameAnimation"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void withSoundOnAHighDensityLevelPlaysAloudAndFallsAnimated() throws Exception {
        still();
        tapped(place(0, 1, 0), 10);
        assertEquals(1f, played().get(0).leftVolume, 0);
        assertNull(ReflectionHelpers.getField(this.<Array<?>>get("falls").first(), "frameAnimation"));
    }

    @Test
    public void spawnCountFollowsTheLevelAndTheScoreTheBestStreak() throws Exception {
        still();
        // 30 kills in a row pay 10 * 30 + 30 * 29 / 2 = 735, the whole score.
        int[] points = {735, 368, 367, 301, 300};
        // The scores match the totals at the same index: 735 scores 100. One point on either side
        // of 367.5 (735 / 2) moves the score between about 50 and 29, and 301 still scores 29
        // while 300 scores 0.
        float[] scores = {100, 50.068f, 29, 29, 0};
        for (int i = 0; i < points.length; i++) {
            ReflectionHelpers.setField(em, "totalPoints", points[i]);
            assertEquals(scores[i], (float) ReflectionHelpers.callInstanceMethod(em, "calculateScore"), 0.001f);
        }

        // reset() sets the counts from the level stored in preferences, so the loop runs between
        // frames on the render thread.
        int[][] counts = host.onGameThread(() -> {
            int[][] found = new int[4][];
            int[] levels = {0, 18, 19, 31};
            for (int i = 0; i < 4; i++) {
                Assets.prefs.putInteger("prefsCurrentLevel", levels[i]).flush();
                em.reset();
                int fixed = 0;
                // allEntitesCount must equal entitiesCount plus the second value of each enemy
                // entry of the level.
                for (int[] enemy : Assets.levels.get(levels[i]).getEnemies()) {
                    fixed += enemy[1];
                }
                found[i] = new int[]{get("entitiesCount"), (int) get("allEntitesCount") - fixed};
            }
            return found;
        });
        // Levels 0, 18, 19 and 31 spawn 30, 102, 146 and 218 entities besides their listed
        // enemies.
        int[] expected = {30, 102, 146, 218};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], counts[i][0]);
            assertEquals(expected[i], counts[i][1]);
        }
    }

    private void play() throws Exception {
        host = GameHost.startLevel1();
        em = ((GameScreen) host.screen()).entityManager;
    }

    /**
     * Opens level 1, ends its spawning (between frames, so nothing moves meanwhile) and starts it
     * over, so that only the test places entities.
     */
    private void still() throws Exception {
        play();
        host.onGameThread(() -> {
            // With nothing left to spawn, the spawning thread's loop ends, so the join below
            // returns.
            ReflectionHelpers.setField(em, "allEntitesCount", 0);
            try {
                ((Thread) ReflectionHelpers.getField(host.screen(), "thread")).join();
            } catch (InterruptedException e) {
                // The supplier cannot throw checked exceptions, so an interrupted join is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            // reset() sets the count from the level again, so it is zeroed a second time.
            em.reset();
            ReflectionHelpers.setField(em, "allEntitesCount", 0);
            return null;
        });
        // Vibration and sound records from the level start are cleared, so assertions see only the
        // test's own events.
        ShadowVibrator.reset();
        played().clear();
    }

    /**
     * Adds an entity made as run() makes it, at y 100 and x 100 + 300 * (id % 4), moving dx a frame.
     */
    private Entity place(int id, int energy, float dx) throws Exception {
        return host.onGameThread(() -> {
            // Ids above 6 are enemies. Both kinds get the level's own boat rectangle and camera,
            // so bites and drawing work as for spawned entities.
            Entity e = id > 6
                    ? new Enemy(id, Assets.getEntityTextureAtlas(Assets.Entities.get(id)), new Vector2(), energy, 0, get("boatRect"), get("camera"))
                    : new Shark(id, Assets.getEntityTextureAtlas(Assets.Entities.get(id)), new Vector2(), energy, 0, get("boatRect"), get("camera"));
            e.setEnemyFactors(id, 1);
            // Ids 0 to 3 land at x 100, 400, 700 and 1000. Ids 4 and 12 land at 100.
            e.pos.set(100 + 300 * (id % 4), 100);
            e.direction.set(dx, 0);
            em.addEntity(e);
            return e;
        });
    }

    private void tapped(Entity entity, int points) throws Exception {
        // The tap lands 50 right of and 40 above the entity's position, aiming at its body rather
        // than its corner.
        host.tap(entity.pos.x + 50, entity.pos.y + 40);
        assertEquals(points, (int) get("totalPoints"));
    }

    private List<ShadowSoundPool.Playback> played() {
        // The Android audio object keeps its SoundPool in a private field, and Robolectric's
        // shadow records each play with its volumes.
        SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        return ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
    }

    /**
     * The method is generic so callers get the field's type. A wrong name fails with a reflection
     * error.
     */
    private <T> T get(String field) {
        return ReflectionHelpers.getField(em, field);
    }
}
