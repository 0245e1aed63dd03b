/*
 * Draws and drives the level selection screen: a grid of level tiles spread over two screen
 * widths, a warning page for some levels, and a loading page that hands over to the game screen.
 * The constructor builds all sprites once, and refreshTiles rebuilds the tiles from preferences.
 * render runs each frame and picks one of three states from isLevelWithWarning and showLoading.
 * The input processor installed from the grid state changes those flags on taps and key releases.
 * Unlocking and tile art come from preferences: a level is playable when the previous level's
 * active key is true, and its score picks the tile texture.
 */
package com.tellato.smasher.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.screen.Screen;
import com.tellato.smasher.screen.ScreenManager;

public class LevelManager implements Const {

    private Sprite selectLevel, tapToStart;
    private Sprite instruction, loading, arrow;
    /**
     * Y of the loading progress bar, just below the loading sprite; passed to
     * Assets.loadAssetsWithProgress on each loading frame.
     */
    private int progressBarPosY;

    private Array<Sprite> levelTiles = new Array<Sprite>();
    /**
     * Label sprites for the tiles: levels 1 to 9 add one entry and later levels add two (ones,
     * then tens), so indices here do not line up with levelTiles.
     */
    private Array<Sprite> levelNumbers = new Array<Sprite>();

    private OrthoCamera camera;
    /**
     * True while the first screen width of tiles is in view; it sets the direction of the arrow
     * shift and whether the arrow is mirrored.
     */
    private boolean isFirstScreen = true;
    private boolean isLevelWithWarning = false;
    private boolean showLoading = false;
    /**
     * Guards showGameScreenWithDelay so the switch to the game screen is scheduled once, even
     * though render keeps calling it after loading ends.
     */
    private boolean gameStarted = false;

    // -------------------
    // Ads
    // -------------------
    private boolean isVideoAdReady = false;
    private Sprite showVideo = null;

    public LevelManager(final OrthoCamera camera) {
        this.camera = camera;
        createTiles();
        initializeInstructions();
    }

    private void createArrow() {
        arrow = new Sprite(Assets.assetManager.get("arrow.png", Texture.class));
        float gap = camera.viewportHeight * 0.002f;
        arrow.setPosition((camera.viewportWidth * 0.5f) - (arrow.getWidth() / 2.0f), gap);
        // The arrow is mirrored when it is built while the second screen is shown.
        arrow.setFlip(!isFirstScreen, false);
        arrow.setScale(0.9f);
    }

    private void createSelectLevel(){
        selectLevel = new Sprite(Assets.assetManager.get("select_level.png", Texture.class));

        // Placed above the vertical centre by a third of its own height.
        float gap = camera.viewportHeight * 0.5f + selectLevel.getHeight() / 3.0f;
        selectLevel.setPosition((camera.viewportWidth * 0.5f) - (selectLevel.getWidth() / 2.0f), gap);
        selectLevel.setScale(0.8f);
    }


    private void createTiles() {
        createSelectLevel();

        // The left margin is an eighth of the viewport width minus one tile width, and the same
        // value serves as the horizontal gap between tiles.
        float startX = (camera.viewportWidth / 8.0f) - Assets.assetManager.get("tile_active.png", Texture.class).getWidth();
        float startY = camera.viewportHeight * 0.45f;
        float gapX = startX;
        // The row gap is the horizontal gap scaled by the aspect ratio, then quartered.
        float gapY = (((camera.viewportWidth / camera.viewportHeight) * gapX) / 4.0f);
        float posX = startX;
        float posY = startY;

        for (int i = 0; i < Assets.levels.size(); i++) {
            // Stored score for this level, 0 if none; it picks the tile art below.
            float d = prefs.getFloat(Assets.levels.get(i).LevelScore, 0);
            boolean active = false;

            // Level 0 is always playable; any other level unlocks when the previous level's active
            // flag is stored as true.
            if (i <= 0) {
                active = true;
            } else {
                active = prefs.getBoolean(Assets.levels.get(i - 1).LevelActive, false);
            }
            Sprite s;
            if (active) {
                s = new Sprite(Assets.assetManager.get("tile_active.png", Texture.class));
                // The thresholds overwrite in turn, so the last one passed wins: a score of 60
                // passes 28 and 50 but not 75, and gets tile_active_2.
                if (d > 28) {
                    s = new Sprite(Assets.assetManager.get("tile_active_1.png", Texture.class));
                }
                if (d > 50) {
                    s = new Sprite(Assets.assetManager.get("tile_active_2.png", Texture.class));
                }
                if (d > 75) {
                    s = new Sprite(Assets.assetManager.get("tile_active_3.png", Texture.class));
                }
            } else {
                s = new Sprite(Assets.assetManager.get("tile_inactive.png", Texture.class));
            }

            // Y is scaled by 0.95, so each tile sits a little below posY.
            s.setPosition(posX, (posY) * 0.95f);
            s.setScale(0.9f);
            // The step always uses the active tile's width, so spacing does not depend on which
            // texture this tile got.
            posX += Assets.assetManager.get("tile_active.png", Texture.class).getWidth() + gapX;
            levelTiles.add(s);

            // Tiles 0 to 7 fill the first row and 8 to 15 the second. 16 to 23 fill the top row of
            // the second screen and 24 onward the row under it. The second screen starts one
            // viewport width to the right, out of view until the arrow shifts everything.
            if (i == 7) {
                posX = gapX;         // start at the left of the next row
                posY = posY - s.getHeight() - gapY;   // move down to the next row
            }

            if (i == 15) {
                posX = camera.viewportWidth + gapX;           // start at the left of the next screen
                // The quarter height taken off here is added back by the odd-index step at the end
                // of this pass (i is 15), so tile 16 starts exactly at startY.
                posY = startY - (s.getHeight() * 0.25f);  // back to the top row
            }

            if (i == 23) {
                posX = camera.viewportWidth + gapX;           // start at the left of the next row
                posY = posY - s.getHeight() - gapY;   // move down to the next row
            }

            // Labels show the index plus one; the first nine get a single digit set about a third
            // of the way into the tile.
            if (i < 9) {
                if (active) {
                    s = new Sprite(Assets.assetManager.get(Assets.Digits.get(i + 1), Texture.class));
                } else {
                    s = new Sprite(Assets.assetManager.get(Assets.DigitsGrey.get(i + 1), Texture.class));
                }
                s.setPosition(levelTiles.get(i).getX() + (levelTiles.get(i).getWidth() / 3.2f), levelTiles.get(i).getY() + (levelTiles.get(i).getHeight() / 2.4f));
                s.setScale(0.9f);
                levelNumbers.add(s);
            } else {
                // From level 10 on, the ones digit goes near the tile middle and the tens digit
                // one digit width to its left; index 11 is level 12, so ones 2 and tens 1.
                if (active) {
                    s = new Sprite(Assets.assetManager.get(Assets.Digits.get((i + 1) % 10), Texture.class));
                } else {
                    s = new Sprite(Assets.assetManager.get(Assets.DigitsGrey.get((i + 1) % 10), Texture.class));
                }
                s.setPosition(levelTiles.get(i).getX() + (levelTiles.get(i).getWidth() / 2.1f), levelTiles.get(i).getY() + (levelTiles.get(i).getHeight() / 2.3f));
                s.setScale(0.9f);
                levelNumbers.add(s);

                if (active) {
                    s = new Sprite(Assets.assetManager.get(Assets.Digits.get((i + 1) / 10), Texture.class));
                } else {
                    s = new Sprite(Assets.assetManager.get(Assets.DigitsGrey.get((i + 1) / 10), Texture.class));
                }
                s.setPosition(levelNumbers.get(levelNumbers.size - 1).getX() - levelNumbers.get(levelNumbers.size - 1).getWidth(), levelNumbers.get(levelNumbers.size - 1).getY());
                s.setScale(0.9f);
                levelNumbers.add(s);
            }

            // After an even index posY drops a quarter tile and after an odd one it rises again,
            // so odd-index tiles sit a quarter tile lower than their neighbours.
            if (i == 0 || i % 2 == 0) {
                posY -= (levelTiles.get(i).getHeight() * 0.25f);
            } else {
                posY += (levelTiles.get(i).getHeight() * 0.25f);
            }
        }

        // Built last so its mirroring follows isFirstScreen as currently set.
        createArrow();
    }

    private void handleOnArrowClick() {
        for (Sprite t : levelTiles) {
            if (t != null) {
                // From the first screen everything moves one viewport width left, bringing the
                // second screen's tiles into view; otherwise it moves back right. Labels move by
                // the same amount, so they stay on their tiles.
                t.setPosition(t.getX() + (camera.viewportWidth * (isFirstScreen ? -1 : 1)), t.getY());
            }
        }
        for (Sprite t : levelNumbers) {
            if (t != null) {
                t.setPosition(t.getX() + (camera.viewportWidth * (isFirstScreen ? -1 : 1)), t.getY());
            }
        }
        arrow.flip(true, false);
        isFirstScreen = !isFirstScreen;
    }

    private void initializeInstructions(){
        instruction = new Sprite(Assets.assetManager.get("warn01.png", Texture.class));
        // The instruction sits at 30% of the height, loading just under it and the progress bar
        // just under loading; tapToStart takes loading's place on the warning page.
        instruction.setPosition((camera.viewportWidth / 2) - instruction.getWidth() / 2 , camera.viewportHeight * 0.3f);

        loading = new Sprite(Assets.assetManager.get("loading.png", Texture.class));
        loading.setPosition((camera.viewportWidth / 2) - loading.getWidth() / 2,  instruction.getY() - loading.getHeight());

        progressBarPosY = (int)(loading.getY() - Assets.loadingBarFull.getRegionHeight());


        tapToStart = new Sprite(Assets.assetManager.get("taptostart.png", Texture.class));
        tapToStart.setPosition(loading.getX(), loading.getY());
    }

    private void setOnLevelClickListener() {
        // Replaces the whole input processor; render calls this on every grid frame, and the last
        // one installed stays in effect through the warning and loading pages.
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean keyUp(int keycode) {

                // On the warning page any key release returns to a rebuilt grid; only on the grid
                // does Back exit the app.
                if (isLevelWithWarning) {
                    refreshTiles();
                } else if (keycode == Keys.BACK) {
                    Gdx.app.exit();
                }

                return false;
            }

            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                // Taps are ignored once loading has started.
                if (showLoading == false) {
                    Vector3 touch = new Vector3(x, y, 0);
                    // Converts screen coordinates (y down) into camera world coordinates so they
                    // can be tested against sprite bounds.
                    camera.unproject(touch);

                    if (isLevelWithWarning) {
                        // On the warning page a tap anywhere starts loading.
                        showLoading = true;
                        Assets.initializeBackgrounds();
                    } else {
                        // Same unlock rule as createTiles, read again from preferences; a tap on a
                        // locked tile does nothing.
                        for (int i = 0; i < levelTiles.size; i++) {
                            boolean active = false;
                            if (i <= 0) {
                                active = true;
                            } else {
                                active = prefs.getBoolean(Assets.levels.get(i - 1).LevelActive, false);
                            }

                            if (levelTiles.get(i).getBoundingRectangle().contains(touch.x, touch.y) && active) {
                                // Save current level
                                prefs.putInteger("prefsCurrentLevel", i);
                                prefs.flush();

                                // Levels listed in Assets.levelsWithWarnings first show their
                                // warning texture and wait for a tap; the rest go straight to
                                // loading.
                                isLevelWithWarning = Assets.levelsWithWarnings.contains(i);
                                if (isLevelWithWarning) {
                                    instruction.setRegion(Assets.getWarningTexture(i));
                                } else {
                                    showLoading = true;
                                    Assets.initializeBackgrounds();
                                }
                            }
                        }

                        if (arrow != null && arrow.getBoundingRectangle().contains(touch.x, touch.y)) {
                            handleOnArrowClick();
                        }
                    }
                }

                // Returning true reports the touch as handled.
                return true;
            }
        });
    }

    private void showGameScreenWithDelay(float delay){
        if (gameStarted == false) {
            Timer.schedule(new Task() {
                @Override
                public void run() {
                    ScreenManager.getInstance().show(Screen.GAME);
                }
            }, delay);

            gameStarted = true;
        }
    }

    /**
     * Rebuilds the tiles from current preferences so new unlocks and scores appear, on the first
     * screen. It then resets the flags back to the grid state.
     */
    public void refreshTiles() {
        // Set before createTiles so createArrow builds the arrow unmirrored, matching tiles laid
        // out from the first screen.
        isFirstScreen = true;
        levelTiles.clear();
        levelNumbers.clear();
        createTiles();
        showLoading = false;
        // Clearing gameStarted lets a later loading run schedule the game screen again.
        gameStarted = false;
        isLevelWithWarning = false;
    }

    public void render(SpriteBatch batch) {
        // Grid state has neither flag set. The loading state has showLoading set, and also draws
        // the instruction when the level has a warning. The warning state has the warning flag set
        // without loading and waits for a tap.
        if (isLevelWithWarning == false) {
            if (showLoading) {
                loading.draw(batch);

                // Polled every loading frame with the bar position; once it returns true the game
                // screen is scheduled 0.1 s later.
                boolean assetsLoaded = Assets.loadAssetsWithProgress(batch, progressBarPosY);
                if (assetsLoaded) {
                    showGameScreenWithDelay(0.1f);
                }
            } else {
                selectLevel.draw(batch);
                setOnLevelClickListener();

                for (Sprite t : levelTiles) {
                    if (t != null) {
                        t.draw(batch);
                    }
                }
                for (Sprite t : levelNumbers) {
                    if (t != null) {
                        t.draw(batch);
                    }
                }
                arrow.draw(batch);
            }
        } else if (showLoading) {
            instruction.draw(batch);
            loading.draw(batch);

            boolean assetsLoaded = Assets.loadAssetsWithProgress(batch, progressBarPosY);
            if (assetsLoaded) {
                showGameScreenWithDelay(0.1f);
            }
        }
        else {
            instruction.draw(batch);
            // tapToStart is drawn where loading would be, prompting the tap that touchDown turns
            // into loading.
            tapToStart.draw(batch);
        }
    }
}
