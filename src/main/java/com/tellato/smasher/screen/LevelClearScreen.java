package com.tellato.smasher.screen;

import com.badlogic.gdx.graphics.g2d.k_2;
import com.badlogic.gdx.graphics.g2d.l_2;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.utils.a;
import com.badlogic.gdx.utils.o0;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.entity.Splash;

import i.b.a.g;
import i.b.a.j_2;
import i.b.a.o;
import i.b.a.t.m_2;

import java.util.ArrayList;

/**
 * Level result screen showing stars, point digits and repeat/levels/next buttons. After next it
 * turns into a loading view, then switches to GAME once assets are loaded.
 */
public class LevelClearScreen implements o, Const {

    // Splash
    private ArrayList<Integer> poinsInDigits;
    private int splashCounter;
    private final a<Splash> splashes;

    // Graphics
    private l_2 sb = null;
    private OrthoCamera camera;
    private m_2 background;

    private k_2 instruction;
    private k_2 loading;
    private k_2 tapToStart;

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
        splashes = new a<Splash>();
        sb = new l_2();
        camera = new OrthoCamera();
        camera.resize();
        background = Assets.assetManager.C("backgrounds/background_menu.jpg",
                m_2.class);

        // This must run after camera.resize(), because every position here comes from the viewport
        // size.
        initializeInstructions();
    }

    private void addSplashes() {
        // Starting the splashes
        splashCounter++;
        if (splashCounter > 3) {
            splashCounter = 0;
            int type = e.h(0, 14);
            float x = camera.viewportWidth * e.f(0.0f, 1.0f);
            float y = camera.viewportHeight * e.f(0.0f, 1.0f);

            Splash splash = new Splash(type, x, y, false, camera);
            splashes.a(splash);
        }
    }

    private void getCurrentPrefsData() {
        levelId = prefs.a("prefsCurrentLevel", 0);
        points = prefs.a("prefsCurrentPoints", 0);
        score = prefs.b("prefsCurrentScore", 0.0f);
        // True only for the last index of Assets.levels. With 10 levels that is index 9.
        isLastLevel = (levelId == Assets.levels.size() - 1);
    }

    private void initializeInstructions() {
        instruction = new k_2(Assets.assetManager.C(
                "warn01.png", m_2.class));
        instruction.I(camera.viewportWidth / 2
                - instruction.z() / 2, camera.viewportHeight * 0.3f);

        loading = new k_2(Assets.assetManager.C(
                "loading.png", m_2.class));
        loading.I(camera.viewportWidth / 2 - loading.z() / 2,
                instruction.B() - loading.t());

        // Sits below the loading image by Assets.loadingBarFull's t(), truncated to int.
        progressBarPosY = (int) (loading.B() - Assets.loadingBarFull
                .t());

        tapToStart = new k_2(Assets.assetManager
                .C("taptostart.png", m_2.class));
        // Tap-to-start takes the same spot as the loading image; render draws only one of them.
        tapToStart.I(loading.A(), loading.B());
    }

    private void separatePointsIntoDigits() {
        poinsInDigits.clear();
        // Digits are stored least significant first: 305 gives [5, 0, 3]. Zero gives an empty
        // list, so no digits are drawn. points is consumed to 0.
        while (points > 0) {
            int digit = points % 10;
            poinsInDigits.add(digit);
            points = points / 10;
        }
    }

    private float setOnScreenCenter(k_2 sprite) {
        return (camera.viewportWidth - sprite.z()) / 2;
    }

    private void showElements(l_2 sb) {

        // Score

        k_2 scene = new k_2(Assets.assetManager.C(
                "level_clear.png", m_2.class));
        scene.I(setOnScreenCenter(scene), camera.viewportHeight * 0.65f);
        scene.K(0.8f);
        scene.q(sb);
        k_2 table = new k_2(Assets.assetManager.C(
                "score_table.png", m_2.class));
        table.I(setOnScreenCenter(table), scene.B() - table.t() * 0.84f);
        table.K(0.8f);
        table.q(sb);
        k_2 menuRepeat = new k_2(Assets.assetManager.C(
                "button_repeat.png", m_2.class));
        menuRepeat.I(setOnScreenCenter(menuRepeat), table.B() - menuRepeat.t()
                * 0.88f);
        menuRepeat.q(sb);
        k_2 menuMenu = new k_2(Assets.assetManager.C(
                "button_levels.png", m_2.class));
        // The levels button sits left of repeat by 1.4 times repeat's z(). Next sits the same
        // distance to the right.
        menuMenu.I(menuRepeat.A() - menuRepeat.z() * 1.4f, menuRepeat.B());
        menuMenu.q(sb);
        k_2 menuNext = new k_2(Assets.assetManager.C(
                "button_next.png", m_2.class));
        menuNext.I(menuRepeat.A() + menuRepeat.z() * 1.4f, menuRepeat.B());
        menuNext.q(sb);
        // Strict thresholds: centre star over 50, left over 28, right over 75. A score of 60
        // lights left and centre. Exactly 50 lights only the left.
        k_2 star1 = new k_2(score > 50 ? Assets.assetManager.C("star_gold.png",
                m_2.class)
                : Assets.assetManager.C("star_grey.png", m_2.class));
        star1.I(setOnScreenCenter(star1), table.B() + table.t() * 0.45f);
        star1.K(0.7f);
        star1.q(sb);
        k_2 star2 = new k_2(score > 28 ? Assets.assetManager.C("star_gold.png",
                m_2.class)
                : Assets.assetManager.C("star_grey.png", m_2.class));
        // The side stars are offset from the centre star by 0.7 of its z().
        star2.I(star1.A() - star1.z() * 0.7f, star1.B());
        star2.K(0.7f);
        star2.q(sb);
        k_2 star3 = new k_2(score > 75 ? Assets.assetManager.C("star_gold.png",
                m_2.class)
                : Assets.assetManager.C("star_grey.png", m_2.class));
        star3.I(star1.A() + star1.z() * 0.7f, star1.B());
        star3.K(0.7f);
        star3.q(sb);

        for (int i = 0; i < poinsInDigits.size(); i++) {
            k_2 digit = new k_2(Assets.assetManager
                    .C(Assets.Digits.get(poinsInDigits.get(i)), m_2.class));
            // Digits are drawn right to left from 70% of the viewport width, units rightmost. For
            // 305 that is 5 at 0.7w, 0 at 0.7w minus z(), and 3 at 0.7w minus 2z().
            digit.I(camera.viewportWidth * 0.7f - digit.z()
                    * i, table.B() + table.t() * 0.16f);
            digit.K(0.9f);
            digit.q(sb);
        }
        //Check if it's the last level. If the last level button has been clicked then set the background to the game end image.
        g.d.b(new j_2() {
            @Override
            public boolean keyUp(int keycode) {
                // 4 = back key
                if (keycode == 4) {
                    // The back key clears lastLevelClicked so the result view draws again.
                    lastLevelClicked = false;
                    ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
                }
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer,
                                     int button) {

                // Checking the touch
                com.badlogic.gdx.math.l_2 touch = new com.badlogic.gdx.math.l_2(screenX, screenY, 0);
                camera.unproject(touch);
                // While the loading view is up, any touch counts as the start tap. The buttons are
                // not checked.
                if (showLoading) {
                    isTapped = true;
                } else if (menuMenu.r().a(touch.a, touch.b)) {
                    ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
                } else if (menuRepeat.r().a(touch.a, touch.b)) {
                    ScreenManager.getInstance().show(Screen.GAME);
                } else if (menuNext.r().a(touch.a, touch.b)) {
                    if (!isLastLevel) {
                        // Show loading screen instead of next level screen
                        prefs.c("prefsCurrentLevel", levelId + 1);
                        prefs.flush();
                        showLoading = true;
                        Assets.initializeBackgrounds();
                        // A level without a warning gets the empty warning image and is marked
                        // tapped, so loading starts without waiting for a tap.
                        if (Assets.levelsWithWarnings.contains(levelId+1)) {
                            instruction.p(Assets.getWarningTexture(levelId+1));
                        } else {
                            instruction.p(Assets.assetManager.C("warn_empty.png",
                                    m_2.class));
                            isTapped = true;
                        }
                        // The listener may be null. The event carries the next level's index.
                        if (ScreenManager.getInstance().getGameEventListener()!=null)
                            ScreenManager.getInstance().getGameEventListener().sendEvent(levelId+1);
                    } else {
                        lastLevelClicked = true;
                        // On the last level the saved score is reset to 0 and the background
                        // becomes the end image.
                        prefs.c("prefsCurrentScore", 0);
                        prefs.flush();
                        background = Assets.assetManager.C("game_end.jpg",
                                m_2.class);
                    }
                }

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
        if (!gameStarted) {
            o0.c(new o0.a() {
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
        sb.x(camera.combined);
        sb.begin();

        sb.z(background, 0, 0, camera.viewportWidth,
                camera.viewportHeight);

        // After the last level is finished only the background is drawn.
        if (!lastLevelClicked) {
            if (showLoading) {
                if (instruction!=null)
                    instruction.q(sb);
                if (isTapped) {
                    loading.q(sb);
                    // Once loading reports true, the switch to GAME is scheduled with a 0.1 delay.
                    // The latch keeps it from being scheduled again.
                    if (Assets.loadAssetsWithProgress(sb, progressBarPosY)) {
                        showGameScreenWithDelay(0.1f);
                    }
                } else {
                    tapToStart.q(sb);
                }
            } else {
                showElements(sb);
            }
        }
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
        Assets.hideAdmobBanner();
        getCurrentPrefsData();
        // Prefs must be read before splitting, since the split consumes points.
        separatePointsIntoDigits();
        // Resetting these flags shows the result view again on each visit, with loading not yet
        // started.
        showLoading = false;
        isTapped = false;
        gameStarted = false;
    }

}
