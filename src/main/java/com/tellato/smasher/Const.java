package com.tellato.smasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Shared by the game classes. prefs is set when the interface is first touched, so only code that
 * runs after Gdx.app exists may read it.
 */
public interface Const {

    /**
     * The game's preferences: the same "smasher-prefs" store that the settings screen and the
     * launcher write.
     */
    Preferences prefs = Gdx.app.getPreferences("smasher-prefs");
}
