package com.tellato.smasher.screen;

import com.badlogic.gdx.graphics.g2d.l_2;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.level.LevelManager;

import i.b.a.g;
import i.b.a.o;
import i.b.a.t.m_2;

/**
 * Level chooser screen. It draws the menu background across the whole viewport and then the level
 * manager's content, all between sb.begin() and sb.e().
 */
public class ChooseLevelScreen implements o, Const {

    // Elements
    private LevelManager levelManager;

    // Graphics
    private l_2 sb = null;
    private OrthoCamera camera;
    private m_2 background;

    public ChooseLevelScreen() {
        sb = new l_2();
        camera = new OrthoCamera();
        // The camera is resized before the level manager receives it, so the manager sees the
        // resized viewport from the start.
        camera.resize();
        levelManager = new LevelManager(camera);
        background = Assets.assetManager.C("backgrounds/background_menu.jpg",
				m_2.class);
    }

    @Override
    public void dispose() {
        sb.dispose();
    }

    @Override
    public void hide() {
        // Leaving this screen hands it to the screen manager's dispose for CHOOSE_LEVEL.
        ScreenManager.getInstance().dispose(Screen.CHOOSE_LEVEL);
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        // Clear screen (16384 = color buffer bit)
        g.f.c(255.0f, 255.0f, 255.0f, 1.0f);
        g.f.H(16384);

        sb.x(camera.combined);
        sb.begin();

        sb.z(background, 0, 0, camera.viewportWidth,
                camera.viewportHeight);

        levelManager.render(sb);
        sb.e();
    }

    @Override
    public void resize(int width, int height) {
        camera.resize();
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        // Tiles are refreshed on every show, not just once in the constructor.
        levelManager.refreshTiles();
        Assets.hideAdmobBanner();
    }
}
