/*
 * Shows the end-of-level results, switching between two phases with showLoading. In the results
 * phase, showElements draws the cleared banner, the score table, three stars set by score
 * thresholds, the point digits and the levels, repeat and next buttons, and installs an
 * InputAdapter on every frame. Next on a level that is not the last stores the next level index,
 * picks that level's warning image and switches to the loading phase. There, render() waits for a
 * tap, then draws loading progress and schedules the GAME screen once Assets reports it is done.
 * On the last level, next swaps in the game-end background and draws nothing else. show() resets
 * the phase flags and reloads data from prefs.
 */
package com.tellato.smasher.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.entity.Splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

public class LevelClearScreen implements com.badlogic.gdx.Screen, Const {

    // Splash
    private ArrayList<Integer> poinsInDigits;
    private int splashCounter;
    private final Array<Splash> splashes;

    // Graphics
    private SpriteBatch sb = null;
    private OrthoCamera camera;
    private Texture background;

    private Sprite instruction;
    private Sprite loading;
    private Sprite tapToStart;

    private int progressBarPosY;

    private boolean isVideoAdReady;
    private boolean isTapped;
    private boolean showLoading;
    private boolean isLastLevel;
    private boolean lastLevelClicked;

    private float score;
    private int levelId;
    private int points;
    private boolean gameStarted = false;

    public LevelClearScreen() {
        poinsInDigits = new ArrayList<>();
        splashes = new Array<Splash>();
        sb = new SpriteBatch();
        camera = new OrthoCamera();
        camera.resize();
        background = Assets.assetManager.get("backgrounds/background_menu.jpg",
                Texture.class);

        // The instruction, loading and tap sprites are built once here, because touchDown later
        // replaces the instruction's region in place.
        initializeInstructions();
    }

    private void addSplashes() {
        // Starting the splashes
        splashCounter++;
        // A splash is spawned on every fourth call. The counter runs 1, 2, 3, 4, and at 4 it
        // resets to 0.
        if (splashCounter > 3) {
            splashCounter = 0;
            int type = MathUtils.random(0, 14);
            float x = camera.viewportWidth * MathUtils.random(0.0f, 1.0f);
            float y = camera.viewportHeight * MathUtils.random(0.0f, 1.0f);

            Splash splash = new Splash(type, x, y, false, camera);
            splashes.add(splash);
        }
    }

    private void getCurrentPrefsData() {
        levelId = prefs.getInteger("prefsCurrentLevel", 0);
        points = prefs.getInteger("prefsCurrentPoints", 0);
        score = prefs.getFloat("prefsCurrentScore", 0.0f);
        // The last level is the one at the final list index; this decides what the next button
        // does.
        isLastLevel = (levelId == Assets.levels.size() - 1);
    }

    private void initializeInstructions() {
        instruction = new Sprite(Assets.assetManager.get(
                "warn01.png", Texture.class));
        instruction.setPosition(camera.viewportWidth / 2
                - instruction.getWidth() / 2, camera.viewportHeight * 0.3f);

        loading = new Sprite(Assets.assetManager.get(
                "loading.png", Texture.class));
        loading.setPosition(camera.viewportWidth / 2 - loading.getWidth() / 2,
                instruction.getY() - loading.getHeight());

        // Sits below the loading image by Assets.loadingBarFull's getRegionHeight(), truncated to int.
        progressBarPosY = (int) (loading.getY() - Assets.loadingBarFull
                .getRegionHeight());

        tapToStart = new Sprite(Assets.assetManager
                .get("taptostart.png", Texture.class));
        tapToStart.setPosition(loading.getX(), loading.getY());
    }

    private void separatePointsIntoDigits() {
        poinsInDigits.clear();
        // Digits come out least significant first, so 305 gives [5, 0, 3]. Zero points gives an
        // empty list, so no digits are drawn. The loop consumes points and leaves it at 0.
        while (points > 0) {
            int digit = points % 10;
            poinsInDigits.add(digit);
            points = points / 10;
        }
    }

    private float setOnScreenCenter(Sprite sprite) {
        return (camera.viewportWidth - sprite.getWidth()) / 2;
    }

    private void showElements(SpriteBatch sb) {

        // Score

        Sprite scene = new Sprite(Assets.assetManager.get(
                "level_clear.png", Texture.class));
        scene.setPosition(setOnScreenCenter(scene), camera.viewportHeight * 0.65f);
        scene.setScale(0.8f);
        scene.draw(sb);
        Sprite table = new Sprite(Assets.assetManager.get(
                "score_table.png", Texture.class));
        // The table's top area overlaps the banner, because the offset below it is 0.84 of the
        // table's own height.
        table.setPosition(setOnScreenCenter(table), scene.getY() - table.getHeight() * 0.84f);
        table.setScale(0.8f);
        table.draw(sb);
        Sprite menuRepeat = new Sprite(Assets.assetManager.get(
                "button_repeat.png", Texture.class));
        // Repeat sits below the table by 0.88 of repeat's own height; levels and next are
        // positioned from repeat.
        menuRepeat.setPosition(setOnScreenCenter(menuRepeat), table.getY() - menuRepeat.getHeight()
                * 0.88f);
        menuRepeat.draw(sb);
        Sprite menuMenu = new Sprite(Assets.assetManager.get(
                "button_levels.png", Texture.class));
        // The levels button sits left of repeat by 1.4 times repeat's getWidth(). Next sits the same
        // distance to the right.
        menuMenu.setPosition(menuRepeat.getX() - menuRepeat.getWidth() * 1.4f, menuRepeat.getY());
        menuMenu.draw(sb);
        Sprite menuNext = new Sprite(Assets.assetManager.get(
                "button_next.png", Texture.class));
        menuNext.setPosition(menuRepeat.getX() + menuRepeat.getWidth() * 1.4f, menuRepeat.getY());
        menuNext.draw(sb);
        // Star thresholds use a strict greater-than: centre above 50, left above 28, right above
        // 75. A score of 60 lights left and centre and leaves right grey, and exactly 50 leaves
        // the centre grey.
        Sprite star1 = new Sprite(score > 50 ? Assets.assetManager.get("star_gold.png",
                Texture.class)
                : Assets.assetManager.get("star_grey.png", Texture.class));
        // The centre star sits at 45% of the table's height, above the digit row, which is at 16%.
        star1.setPosition(setOnScreenCenter(star1), table.getY() + table.getHeight() * 0.45f);
        star1.setScale(0.7f);
        star1.draw(sb);
        Sprite star2 = new Sprite(score > 28 ? Assets.assetManager.get("star_gold.png",
                Texture.class)
                : Assets.assetManager.get("star_grey.png", Texture.class));
        // The side stars are offset from the centre star by 0.7 of its getWidth().
        star2.setPosition(star1.getX() - star1.getWidth() * 0.7f, star1.getY());
        star2.setScale(0.7f);
        star2.draw(sb);
        Sprite star3 = new Sprite(score > 75 ? Assets.assetManager.get("star_gold.png",
                Texture.class)
                : Assets.assetManager.get("star_grey.png", Texture.class));
        star3.setPosition(star1.getX() + star1.getWidth() * 0.7f, star1.getY());
        star3.setScale(0.7f);
        star3.draw(sb);

        for (int i = 0; i < poinsInDigits.size(); i++) {
            Sprite digit = new Sprite(Assets.assetManager
                    .get(Assets.Digits.get(poinsInDigits.get(i)), Texture.class));
            // Digits are drawn right to left from 70% of the viewport width, units rightmost. For
            // 305 that is 5 at 0.7w, 0 at 0.7w minus getWidth(), and 3 at 0.7w minus 2 getWidth().
            digit.setPosition(camera.viewportWidth * 0.7f - digit.getWidth()
                    * i, table.getY() + table.getHeight() * 0.16f);
            // The scale is applied after positioning, so the spacing between digits still uses the
            // full unscaled width.
            digit.setScale(0.9f);
            digit.draw(sb);
        }
        //Check if it's the last level. If the last level button has been clicked then set the background to the game end image.
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean keyUp(int keycode) {
                if (keycode == Keys.BACK) {
                    lastLevelClicked = false;
                    ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
                }
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer,
                                     int button) {

                // Checking the touch
                Vector3 touch = new Vector3(screenX, screenY, 0);
                camera.unproject(touch);
                // Once the loading phase starts, render() stops calling showElements, so the
                // adapter installed last stays active. Here, any touch counts as the tap that
                // starts loading, before any button test.
                if (showLoading) {
                    isTapped = true;
                } else if (menuMenu.getBoundingRectangle().contains(touch.x, touch.y)) {
                    ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
                } else if (menuRepeat.getBoundingRectangle().contains(touch.x, touch.y)) {
                    ScreenManager.getInstance().show(Screen.GAME);
                } else if (menuNext.getBoundingRectangle().contains(touch.x, touch.y)) {
                    if (!isLastLevel) {
                        // Show loading screen instead of next level screen
                        prefs.putInteger("prefsCurrentLevel", levelId + 1);
                        prefs.flush();
                        showLoading = true;
                        Assets.initializeBackgrounds();
                        // A level with a warning shows that warning and waits for a tap. Otherwise
                        // an empty warning is shown and isTapped is set at once, so loading starts
                        // with no tap-to-start step.
                        if (Assets.levelsWithWarnings.contains(levelId+1)) {
                            instruction.setRegion(Assets.getWarningTexture(levelId+1));
                        } else {
                            instruction.setRegion(Assets.assetManager.get("warn_empty.png",
                                    Texture.class));
                            isTapped = true;
                        }
                        // The event carries the next level's index and is sent only when a
                        // listener is registered.
                        if (ScreenManager.getInstance().getGameEventListener()!=null)
                            ScreenManager.getInstance().getGameEventListener().sendEvent(levelId+1);
                    } else {
                        // On the last level, render() draws only the background once
                        // lastLevelClicked is set, and that background is now the game-end image.
                        // BACK clears the flag before going to the chooser.
                        lastLevelClicked = true;
                        prefs.putInteger("prefsCurrentScore", 0);
                        prefs.flush();
                        background = Assets.assetManager.get("game_end.jpg",
                                Texture.class);
                    }
                }

                // Touches are reported as not handled.
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer,
                                   int button) {
                return true;
            }

        });
    }

    private void showGameScreenWithDelay(float delay) {
        // render() calls this on every frame after loading completes. The flag limits it to one
        // scheduled switch per visit, because show() clears it.
        if (!gameStarted) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    ScreenManager.getInstance().show(Screen.GAME);
                }
            }, delay);
            gameStarted = true;
        }
    }

    @Override
    public void dispose() {
        sb.dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        camera.update();
        sb.setProjectionMatrix(camera.combined);
        sb.begin();

        sb.draw(background, 0, 0, camera.viewportWidth,
                camera.viewportHeight);

        // render() has three outcomes: nothing over the background after the last level, the
        // loading phase, or the results elements.
        if (!lastLevelClicked) {
            if (showLoading) {
                if (instruction!=null)
                    instruction.draw(sb);
                if (isTapped) {
                    loading.draw(sb);
                    // Loading advances a step on each frame with the bar drawn at progressBarPosY.
                    // When it returns true, the GAME screen is scheduled 0.1 seconds later.
                    if (Assets.loadAssetsWithProgress(sb, progressBarPosY)) {
                        showGameScreenWithDelay(0.1f);
                    }
                } else {
                    tapToStart.draw(sb);
                }
            } else {
                showElements(sb);
            }
        }
        sb.end();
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
        Assets.hideAdmobBanner();
        getCurrentPrefsData();
        // This must follow getCurrentPrefsData, because it consumes the points value read there.
        separatePointsIntoDigits();
        // Resetting these flags makes every visit start in the results phase with loading
        // unstarted.
        showLoading = false;
        isTapped = false;
        gameStarted = false;
    }

}
