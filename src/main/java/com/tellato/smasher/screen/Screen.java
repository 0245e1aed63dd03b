/*
 * Names the game's screens and gives each a factory. getScreenInstance builds a new screen object
 * on every call. ScreenManager uses a constant's ordinal as its cache key and calls the factory
 * only on the first show of that constant.
 */
package com.tellato.smasher.screen;


public enum Screen {

	GAME {
        protected com.badlogic.gdx.Screen getScreenInstance() {
            return new GameScreen();
        }
    },
	CHOOSE_LEVEL {
		protected com.badlogic.gdx.Screen getScreenInstance() {
			return new ChooseLevelScreen();
		}
	},
    LEVEL_FAILED {
        protected com.badlogic.gdx.Screen getScreenInstance() {
            return new LevelFailedScreen();
        }
    },
    LEVEL_CLEAR_FIRST {
        protected com.badlogic.gdx.Screen getScreenInstance() {
            return new LevelClearFirstScreen();
        }
    },
    LEVEL_CLEAR {
        protected com.badlogic.gdx.Screen getScreenInstance() {
            return new LevelClearScreen();
        }
    };


    /**
     * Protected, so code outside this package cannot build screen instances directly and must go
     * through ScreenManager.
     */
    protected abstract com.badlogic.gdx.Screen getScreenInstance();
}
