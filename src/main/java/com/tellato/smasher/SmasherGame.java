package com.tellato.smasher;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.tellato.smasher.screen.GameEventListener;
import com.tellato.smasher.screen.LoadingScreen;
import com.tellato.smasher.screen.Screen;
import com.tellato.smasher.screen.ScreenManager;

/**
 * The libGDX game. It loads the assets, hands itself and the listener to the ScreenManager and
 * starts on the loading screen.
 */
public class SmasherGame extends Game {

    private GameEventListener gameEventListener;

    public SmasherGame(GameEventListener gameEventListener) {
        this.gameEventListener = gameEventListener;
    }

    @Override
    public void create() {
        // The screens handle the back key themselves, so it must not close the activity.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Assets.beforeInit();
        Assets.init();
        ScreenManager.getInstance().initialize(this, gameEventListener);
        gameEventListener.loadAdMob();
        setScreen(new LoadingScreen(this, null, false));
    }

    /**
     * Called by the loading screen once the assets are loaded.
     */
    public void startGame() {
        ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
    }

    /**
     * Called by the listener when the interstitial is done, which happens on the Android UI
     * thread, so the screen is switched on the render thread.
     */
    public void showLevelEndScreen(final Screen screen) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ScreenManager.getInstance().show(screen);
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        ScreenManager.getInstance().dispose();
        Assets.dispose();
    }
}
