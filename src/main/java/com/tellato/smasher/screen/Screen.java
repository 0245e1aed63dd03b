package com.tellato.smasher.screen;

import i.b.a.o;

/**
 * ScreenManager pools instances by ordinal(), so each constant owns exactly one slot.
 */
public enum Screen {

	GAME {
        protected o getScreenInstance() {
            return new GameScreen();
        }
    },
	CHOOSE_LEVEL {
		protected o getScreenInstance() {
			return new ChooseLevelScreen();
		}
	},
    LEVEL_FAILED {
        protected o getScreenInstance() {
            return new LevelFailedScreen();
        }
    },
    LEVEL_CLEAR_FIRST {
        protected o getScreenInstance() {
            return new LevelClearFirstScreen();
        }
    },
    LEVEL_CLEAR {
        protected o getScreenInstance() {
            return new LevelClearScreen();
        }
    };


    /**
     * Each call builds a new instance. Reuse happens only through ScreenManager.show.
     */
    protected abstract o getScreenInstance();
}
