package com.jalbeza.game.shark_smasher;

import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Game;
import com.tellato.smasher.screen.ChooseLevelScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import gpu.RenderThread;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part. Robolectric starts MenuActivity, Play is clicked, and the
 * renderer stand-in runs AndroidLauncher's game frames until the level chooser shows. Each screen the
 * game shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        System.out.println("Shows " + menu.getClass().getSimpleName());
        menu.findViewById(R.id.menu_play).performClick();
        AndroidLauncher launcher = launch(shadowOf(menu).getNextStartedActivity());
        System.out.println("Shows " + launcher.getClass().getSimpleName());
        RenderThread gpu = new RenderThread(launcher, 1280, 720);
        gpu.start();
        Game game = (Game) launcher.getApplicationListener();
        Object[] shown = {null};
        runUntil(gpu, () -> {
            if (game.getScreen() != shown[0]) {
                shown[0] = game.getScreen();
                System.out.println("Game shows " + (shown[0] == null ? "nothing" : shown[0].getClass().getSimpleName()));
            }
            return shown[0] instanceof ChooseLevelScreen;
        });
        gpu.finish();
    }

    /**
     * Starts the AndroidLauncher that an intent names, as the system would. The device's media
     * player plays the game's sounds: each lasts a second.
     */
    public static AndroidLauncher launch(Intent intent) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return Robolectric.buildActivity(AndroidLauncher.class, intent).setup().get();
    }

    /**
     * Lets the render thread draw frames, and the main thread carry out what the game posts to it,
     * until the condition holds; fails after 120 seconds or when the render thread stops.
     */
    public static void runUntil(RenderThread gpu, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (gpu.failure() != null) {
                throw new AssertionError("render thread stopped", gpu.failure());
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
