package com.tellato.smasher.screen;

import com.badlogic.gdx.utils.IntMap;
import com.tellato.smasher.Const;
import com.tellato.smasher.SmasherGame;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

/**
 * <p/>
 * This class is responsable for managing the different screens of the libGDX game.
 * It holds a pool of already-created screens and allows you to get the current screen,
 * dispose a screen, etc.
 *
 */
public final class ScreenManager implements Const {

    /**
     * This field is static while the pool belongs to the instance. dispose() drops the instance
     * but keeps game until initialize runs again.
     */
    private static Game game;
	private static ScreenManager instance;
    private IntMap<com.badlogic.gdx.Screen> screens;
	private GameEventListener gameEventListener;

	private ScreenManager() {

		screens = new IntMap<com.badlogic.gdx.Screen>();
		
	}

	public static ScreenManager getInstance() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * Destroys the screen stored for the given {@link Screen}
	 *
	 * @param screen screen type to destroy
	 */
	public void dispose(Screen screen) {
		// Does nothing when no instance of this type is pooled.
		if (!screens.containsKey(screen.ordinal()))
			return;

		screens.remove(screen.ordinal()).dispose();
	}

	/**
	 * Gets the game's current screen.
	 *
	 * @return the current screen
	 */
	public com.badlogic.gdx.Screen getCurrentScreen() {
		return game.getScreen();
	}

	public SmasherGame getGame() {
		// Assumes initialize received a SmasherGame. Any other type throws ClassCastException
		// here.
		return (SmasherGame) game;
	}
	
	public GameEventListener getGameEventListener() {
		return gameEventListener;
	}
	
	/**
	 * Creates a new screen instance for the given {@link Screen}. The instance
	 * is not stored in the screens pool.
	 *
	 * @param screen the type of screen to get
	 * @return the screen requested
	 */
	public com.badlogic.gdx.Screen getScreen(Screen screen) {
		return screen.getScreenInstance();
	}

	/**
	 * Initializes the screen manager with a certain libGDX game. This method
	 * must be called before any call to other methods on this class and after
	 * the actual game creation.
	 *
	 * @param game game instance
	 */
	public void initialize(Game game, GameEventListener gameEventListener) {
        ScreenManager.game = game;
		this.gameEventListener = gameEventListener;
	}

	/**
	 * Sets the current screen for the actual libGDX game.
	 *
	 * @param screen the new screen type
	 */
	public void show(Screen screen) {
        // Calls made before initialize are ignored.
        if (game == null)
			return;

		// The first show creates and pools the screen. Later shows reuse that instance and its
		// state until dispose(Screen) removes it.
		if (!screens.containsKey(screen.ordinal()))
			screens.put(screen.ordinal(), screen.getScreenInstance());
		game.setScreen(screens.get(screen.ordinal()));

	}

	public void dispose() {
		
		Gdx.app.log("smasher-shark", "Disposing all screens..");

		// Disposes every pooled screen and then drops the singleton, so the next getInstance
		// starts with an empty pool.
		IntMap.Values<com.badlogic.gdx.Screen> screenIterator = screens.values();
        for (com.badlogic.gdx.Screen screen : screenIterator) {
			screen.dispose();
		}
		screens.clear();
		instance = null;
	}

}
