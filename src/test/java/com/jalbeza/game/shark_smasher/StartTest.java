/*
 * Follows the play button from the menu into the game. It checks that the menu starts
 * AndroidLauncher and launches it with the recorded intent. It then drives frames on a 1280x720
 * RenderThread until the level chooser shows, and verifies that loading finished with the shark
 * texture and the music in memory.
 */
package com.jalbeza.game.shark_smasher;

import android.content.Intent;

import com.badlogic.gdx.Game;
import com.tellato.smasher.Assets;
import com.tellato.smasher.screen.ChooseLevelScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gpu.RenderThread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void playReachesTheLevelChooserWithTheGameAssetsLoaded() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.menu_play).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), intent.getComponent().getClassName());

        // The launcher is created from the intent the menu produced, not from one built here.
        AndroidLauncher launcher = Start.launch(intent);
        RenderThread gpu = new RenderThread(launcher, 1280, 720);
        gpu.start();
        Game game = (Game) launcher.getApplicationListener();
        Start.runUntil(gpu, () -> game.getScreen() instanceof ChooseLevelScreen);
        // The render thread is stopped before the asserts, so no later frame changes the asset
        // manager while it is read.
        gpu.finish();

        // A progress of exactly 1 requires every queued asset to be loaded, not only enough to
        // show the chooser.
        assertEquals(1f, Assets.assetManager.getProgress(), 0f);
        assertTrue(Assets.assetManager.isLoaded(Assets.Shark01));
        assertTrue(Assets.assetManager.isLoaded(Assets.Music));
    }
}
