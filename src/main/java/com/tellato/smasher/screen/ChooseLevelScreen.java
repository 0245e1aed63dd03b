/*
 * Shows the level chooser. The constructor builds a batch, a camera and a LevelManager that shares
 * that camera, and loads the menu background once. show() refreshes the manager's tiles and hides
 * the AdMob banner. hide() asks ScreenManager to dispose the CHOOSE_LEVEL screen, while dispose()
 * itself releases only the batch.
 */
package com.tellato.smasher.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.level.LevelManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

/**
 * Level chooser screen. It draws the menu background across the whole viewport and then the level
 * manager's content, all between sb.begin() and sb.end().
 */
public class ChooseLevelScreen implements com.badlogic.gdx.Screen, Const {

    // Elements
    private LevelManager levelManager;

    // Graphics
    private SpriteBatch sb = null;
    private OrthoCamera camera;
    private Texture background;

    public ChooseLevelScreen() {
        sb = new SpriteBatch();
        camera = new OrthoCamera();
        camera.resize();
        // The manager gets this screen's camera, so its drawing uses the same projection and
        // viewport size as the background.
        levelManager = new LevelManager(camera);
        background = Assets.assetManager.get("backgrounds/background_menu.jpg",
				Texture.class);
    }

    @Override
    public void dispose() {
        sb.dispose();
    }

    @Override
    public void hide() {
        // Leaving this screen hands disposal to ScreenManager by screen id rather than freeing
        // resources directly here.
        ScreenManager.getInstance().dispose(Screen.CHOOSE_LEVEL);
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        // Clear screen
        Gdx.gl.glClearColor(255.0f, 255.0f, 255.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The projection is set on every frame, so a viewport change made by camera.resize() takes
        // effect on the next draw.
        sb.setProjectionMatrix(camera.combined);
        sb.begin();

        sb.draw(background, 0, 0, camera.viewportWidth,
                camera.viewportHeight);

        levelManager.render(sb);
        sb.end();
    }

    @Override
    public void resize(int width, int height) {
        // The width and height arguments are not passed on; camera.resize() recomputes the
        // viewport by itself.
        camera.resize();
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        // Tiles are rebuilt each time the screen becomes current, not once in the constructor, so
        // returning from a level shows up-to-date tiles.
        levelManager.refreshTiles();
        Assets.hideAdmobBanner();
    }
}
