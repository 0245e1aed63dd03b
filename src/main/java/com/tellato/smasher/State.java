package com.tellato.smasher;

/**
 * Whether the game screen is running or paused.
 */
public enum State {
    RUN,
    PAUSE
}
