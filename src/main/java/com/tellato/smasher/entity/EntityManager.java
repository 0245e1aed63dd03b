/*
 * Runs one level of the boat game. It builds a shuffled queue of entity ids from the Level and
 * spawns them as Shark or Enemy objects from run() on a separate thread. It then drives them
 * through update(), render() and touch input on the render thread. The spawner and the render
 * thread share allEntitesCount, pause, entities.size, timerCount and lastTimerCount, and new
 * entities reach the array only through addEntity, which posts the add to the render thread. Taps
 * kill sharks for streak-based points, tapping an enemy costs a life, and entities that reach the
 * boat damage it and may cost a life; at zero lives the man sinks. handleLevelEnd, called from
 * update(), stores a passing score in prefs and switches screens, and reset() rebuilds everything
 * for the level stored in preferences.
 */
package com.tellato.smasher.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.State;
import com.tellato.smasher.action.FrameAnimation;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.level.Level;
import com.tellato.smasher.level.LevelsSettings;
import com.tellato.smasher.screen.GameScreen;
import com.tellato.smasher.screen.LoadingScreen;
import com.tellato.smasher.screen.Screen;
import com.tellato.smasher.screen.ScreenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class is used to manage all in game characters, sharks, mines, explosions etc..
 */
public class EntityManager extends Stage implements Runnable, Const, InputProcessor {

    /**
     * The damaged variants 1 to 13 are chosen in updateBoatState from the set of bite flags, and
     * image 13 serves two different combinations; BOAT_IMG comes back whenever initializeElements
     * builds a new boat sprite.
     */
    private static final String BOAT_IMG = "boat/boat.png";
    private static final String BOAT_DAMAGED_IMG1 = "boat/boat_damaged_01.png";
    private static final String BOAT_DAMAGED_IMG2 = "boat/boat_damaged_02.png";
    private static final String BOAT_DAMAGED_IMG3 = "boat/boat_damaged_03.png";
    private static final String BOAT_DAMAGED_IMG4 = "boat/boat_damaged_04.png";
    private static final String BOAT_DAMAGED_IMG5 = "boat/boat_damaged_05.png";
    private static final String BOAT_DAMAGED_IMG6 = "boat/boat_damaged_06.png";
    private static final String BOAT_DAMAGED_IMG7 = "boat/boat_damaged_07.png";
    private static final String BOAT_DAMAGED_IMG8 = "boat/boat_damaged_08.png";
    private static final String BOAT_DAMAGED_IMG9 = "boat/boat_damaged_09.png";
    private static final String BOAT_DAMAGED_IMG10 = "boat/boat_damaged_10.png";
    private static final String BOAT_DAMAGED_IMG11 = "boat/boat_damaged_11.png";
    private static final String BOAT_DAMAGED_IMG12 = "boat/boat_damaged_12.png";
    private static final String BOAT_DAMAGED_IMG13 = "boat/boat_damaged_13.png";
    private static final String MAN_DEAD_IMG = "boat/man_dead.png";
    private static final String PAUSE_ICO = "pause_ico.png";
    /**
     * Draw position of the man; manPosY follows the boat in waveBoat and, after death, is lowered
     * each update to sink manDead.
     */
    private float manPosX;
    private float manPosY;
    private OrthoCamera camera;
    /**
     * Id of the entity last popped by getEntityTextureAtlas; run() reads it right after that call
     * to choose between Shark and Enemy and to set the enemy factors, so the two must stay in that
     * order.
     */
    private int idx;
    private int backgroundId;
    private float screenWidth;
    private BitmapFont font = new BitmapFont();
    /**
     * Written by input handlers and setPause and read by the spawning thread in run(), hence
     * volatile; while true, render draws nothing and run takes no ids.
     */
    private volatile boolean pause;
    private boolean dead;
    private Rectangle boatRect;
    private TextureAtlas entityTextureAtlas;
    private Sprite boat;
    private Sprite boatMask;
    /**
     * Bobbing direction for waveBoat: true moves the boat down, false moves it up.
     */
    private boolean waveBoat;
    private Sprite manDead;
    /**
     * Set by showBoat on death so the boat is lowered and flipped only once; reset() clears it.
     */
    private boolean boatDown;
    private float boatPosX;
    private float boatPosY = 0;
    /**
     * Live entities on screen. Additions go through addEntity, while touchDown, update and render
     * remove from it on the render thread.
     */
    private final Array<Entity> entities = new Array<Entity>();
    /**
     * Scratch list refilled on each first-pointer touch with every entity under the touch point.
     */
    private final Array<Entity> hitEntities = new Array<Entity>();
    private Entity hitEntity;
    private final Array<Splash> splashes = new Array<Splash>();
    private final Array<Fall> falls = new Array<Fall>();
    private FrameAnimation backgroundAnimation;
    private FrameAnimation waterAnimation;
    private FrameAnimation manPanicAnimation;
    private FrameAnimation manAnimation;
    private TextureAtlas manTextureAtlas;
    private TextureAtlas manPanicTextureAtlas;
    /**
     * Which sides of the boat have been bitten; they are only set, never cleared, until reset, and
     * together they pick the damaged boat texture.
     */
    private boolean biteLeft;
    private boolean biteRight;
    private boolean biteBottomLeft;
    private boolean biteBottomRight;
    /**
     * Set by showLives when one life remains; showMan then alternates the panic animation with the
     * normal one.
     */
    private boolean panic;
    private float elapsedTime;
    private Level level;
    /**
     * Rows of fixed enemies from the level, each read as id at index 0 and count at index 1.
     */
    private int[][] enemies;
    /**
     * Pool of ids from which initializeEntitiesIds draws entitiesCount random entries, repeats
     * allowed.
     */
    private int[] entitiesForLevel;
    /**
     * Spawn queue, shuffled once and consumed from its end by getEntityTextureAtlas.
     */
    private ArrayList<Integer> entitiesIds = new ArrayList<Integer>();
    private float rotationAngle;
    /**
     * Number of sharks the spawner has released, counted after each one's sleep; showProgress
     * turns it into the indicator position.
     */
    private int timerCount;
    /**
     * Number of random entities for the level: level id times 4 plus 26 up to level 19, times 6
     * plus 26 above, so 46 at level 5 and 146 at level 20.
     */
    private int entitiesCount;
    /**
     * Ids still to spawn, fixed enemies included; run() loops while it is above 0, and render
     * zeroes it on death to stop spawning and meet the level end condition.
     */
    private int allEntitesCount;
    /**
     * Random-entity count used as the progress denominator; unlike allEntitesCount it excludes
     * fixed enemies and does not shrink during a level.
     */
    private int entitiesCountForProgress;
    private boolean wasSinkSound;
    /**
     * Sharks killed by taps this level; drawExtraPoints shows the streak award only while it is
     * above 0, and render zeroes it on death.
     */
    private int hitCount;
    private Sprite lives;
    private Sprite pauseIcon;
    /**
     * Sum of all awards from calculatePoints.
     */
    private int totalPoints;
    /**
     * Length of the current kill streak; a miss, an enemy tap or an entity costing a life at the
     * boat sets it back to 0.
     */
    private int extraPointCounter;
    private float currentBgX;
    private boolean levelEndLaunched = false;
    private boolean extraLifeLaunched;
    private ArrayList<Integer> pointsInDigits = new ArrayList<Integer>();
    private Sprite progressBar;
    private Sprite progressBarIndicator;
    /**
     * Distance the progress indicator may still creep before the next shark jump; refilled to one
     * unit on each jump.
     */
    private float progressUnit;
    /**
     * Set by the spawning thread after a shark's sleep and cleared by showProgress once it has
     * moved the indicator.
     */
    private boolean lastTimerCount;
    private float progress;
    private float progressBarIndicatorPosition;
    /**
     * Frame counter for showMan's panic cycle; starting at 5001 makes the panic animation show
     * from the first panic frame.
     */
    private long panicTime = 5001;
    /**
     * Lives, 3 at start; initializeElements and showLives pick the lives sprite from it, and a
     * value of 0 or less in render means death.
     */
    private int currentLivesCount = 3;
    private float screenHeight = 0;
    private int sharksLeftCount;
    private boolean mineExploded;
    /**
     * Counts handleLevelEnd calls while the end condition holds, so a cleared level waits about
     * 100 updates before the score is judged.
     */
    private int delay;

    /**
     * The level id sets entitiesCount before initializeEntitiesIds fills the queue, and the queue
     * size then becomes allEntitesCount. sharksLeftCount starts from the level's quantity and is
     * later recounted from the live entities.
     */
    public EntityManager(Level level, OrthoCamera camera) {
        this.camera = camera;
        this.level = level;

        if (level.getLevelId() > 19) {
            entitiesCount = level.getLevelId() * 6 + 26;
        } else {
            entitiesCount = level.getLevelId() * 4 + 26;
        }

        enemies = level.getEnemies();
        entitiesForLevel = level.getEntities();
        initializeEntitiesIds();

        allEntitesCount = entitiesIds.size();
        entitiesCountForProgress = entitiesCount;
        sharksLeftCount = level.getEntityQuantity();

        screenWidth = camera.viewportWidth;
        screenHeight = camera.viewportHeight;

        // initializeAnimations must run before initializeElements, which centers the man with the
        // width of the first man atlas region, and entitiesCountForProgress must be set before
        // initializeProgressBar divides by it.
        initializeAnimations();
        initializeBackgrounds();
        initializeElements();
        initializeProgressBar();
        setInputProcessor();
        delay = 0;

    }

    private void scrollBackground() {
    }

    /**
     * Ids up to Shark07pos get no animation here. Above it, ids beyond OctopusPos and the seahorse
     * get a Fall, while both mines and the octopus get a Splash; render forces the lives to 0
     * while any Splash is listed, so tapping one of these ends the game.
     */
    private void addEnemyHitAnimation(int id, float touchX, float touchY) {
        if (id > LevelsSettings.Shark07pos) {
            if (id > LevelsSettings.OctopusPos) {
                addFall(new Fall(id, touchX, touchY));
            } else {
                switch (id) {
                    case LevelsSettings.SeahorsePos:
                        addFall(new Fall(id, touchX, touchY));
                        break;
                    case LevelsSettings.Mine01pos:
                    case LevelsSettings.Mine02pos:
                        addSplash(new Splash(id, touchX, touchY, true, camera));
                        break;
                    case LevelsSettings.OctopusPos:
                        addSplash(new Splash(id, touchX, touchY, true, camera));
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Awards 10 plus the streak value before it grows, so three kills in a row give 10, 11 and 12
     * for 33 points.
     */
    private void calculatePoints() {

        int points = (extraPointCounter++);
        points += 10;
        totalPoints += points;

    }

    /**
     * maxScore is the total for killing every random entity in one unbroken streak: 10n plus
     * n(n-1)/2. With n of 46 that is 460 plus 1035, or 1495, and 748 points give about 50 percent.
     */
    private float calculateScore() {
        float maxScore = 10 * entitiesCount + ((entitiesCount - 1) * entitiesCount) / 2;
        float procent = totalPoints / maxScore * 100;

        // Below 50 percent the score snaps to 29 when the points exceed 10 per random entity, else
        // to 0; handleLevelEnd passes the level above 28. With n of 46, 600 points give 40
        // percent, which becomes 29 and passes, while 400 points give 0.
        if (procent < 50) {
            if (totalPoints > entitiesCount * 10) {
                procent = 29;
            } else {
                procent = 0;
            }
        }

        return procent;
    }

    /**
     * Recounts live Shark instances and stores the result in sharksLeftCount as well as returning
     * it.
     */
    private int calculateSharksLeft() {
        sharksLeftCount = 0;
        for (Entity entity : entities) {
            if (entity instanceof Shark) {
                sharksLeftCount++;
            }
        }

        return sharksLeftCount;
    }

    /**
     * Shows the award of the latest kill: after a kill the streak counter has grown by one, so
     * counter plus 9 equals the 10 plus old streak that calculatePoints gave. A counter of 3 shows
     * 12.
     */
    private void drawExtraPoints(SpriteBatch spriteBatch) {
        int points = (extraPointCounter);
        points += 10;
        points -= 1;
        pointsInDigits.clear();

        // Digits are collected least significant first; points is at least 10 here because render
        // calls this only with a positive counter.
        while (points > 0) {
            int digit = points % 10;
            points /= 10;
            pointsInDigits.add(digit);
        }

        Sprite digitTxt = null;
        if (hitCount > 0) {
            // Digit i is placed i sprite widths left of 0.9 of the screen width, so the least
            // significant digit sits rightmost and the number reads correctly.
            for (int i = 0; i < pointsInDigits.size(); i++) {
                digitTxt = new Sprite(Assets.assetManager.get(Assets.Digits.get(pointsInDigits.get(i)), Texture.class));
                digitTxt.setPosition(screenWidth * 0.9f - digitTxt.getWidth() * i, screenHeight * 0.65f);
                digitTxt.setSize(digitTxt.getTexture().getWidth() * 0.9f, digitTxt.getTexture().getHeight() * 0.9f);
                digitTxt.draw(spriteBatch);
            }

            // After the loop digitTxt holds the leftmost digit, and the sign image at Digits index
            // 10 is placed one digit width to its left.
            if (digitTxt != null) {
                Sprite signTxt = new Sprite(Assets.assetManager.get(Assets.Digits.get(10), Texture.class));
                digitTxt.setSize(digitTxt.getTexture().getWidth() * 0.9f, digitTxt.getTexture().getHeight() * 0.9f);
                signTxt.setPosition(digitTxt.getX() - digitTxt.getWidth(), digitTxt.getY());
                signTxt.setSize(signTxt.getTexture().getWidth() * 0.9f, signTxt.getTexture().getHeight() * 0.9f);
                signTxt.draw(spriteBatch);

            }

        }

    }

    /**
     * Draws totalPoints at 75 percent of the screen height with the same right-to-left layout as
     * drawExtraPoints.
     */
    private void drawPoints(SpriteBatch spriteBatch) {
        int points = totalPoints;
        pointsInDigits.clear();

        // The digit loop adds nothing for 0, so a single zero digit is drawn here instead.
        if (points == 0) {
            Sprite cyfraTxt = new Sprite(Assets.assetManager.get(Assets.Digits.get(0), Texture.class));
            cyfraTxt.setPosition(screenWidth * 0.9f, screenHeight * 0.75f);
            cyfraTxt.setSize(cyfraTxt.getTexture().getWidth() * 0.9f, cyfraTxt.getTexture().getHeight() * 0.9f);
            cyfraTxt.draw(spriteBatch);
        }
        while (points > 0) {
            int digit = points % 10;
            points /= 10;
            pointsInDigits.add(digit);
        }

        for (int i = 0; i < pointsInDigits.size(); i++) {
            Sprite cyfraTxt = new Sprite(Assets.assetManager.get(Assets.Digits.get(pointsInDigits.get(i)), Texture.class));

            cyfraTxt.setPosition(screenWidth * 0.9f - cyfraTxt.getWidth() * i, screenHeight * 0.75f);
            cyfraTxt.setSize(cyfraTxt.getTexture().getWidth() * 0.9f, cyfraTxt.getTexture().getHeight() * 0.9f);
            cyfraTxt.draw(spriteBatch);
        }

    }

    /**
     * Shared penalty for tapping an enemy and for an entity reaching the boat: one life lost and
     * the streak broken; the device vibrates for 1000 milliseconds.
     */
    private void enemyIsHit(int id, Integer x) {
        currentLivesCount--;
        extraPointCounter = 0;

        // vibrate the device
        Gdx.input.vibrate(1000);

    }

    /**
     * Pops the last id of the shuffled queue into idx and returns its atlas from Assets; returns
     * null, leaving idx unchanged, when the queue is empty.
     */
    private TextureAtlas getEntityTextureAtlas() {
        if (entitiesIds != null && entitiesIds.size() > 0) {
            idx = entitiesIds.get(entitiesIds.size() - 1);
            entitiesIds.remove(entitiesIds.size() - 1);
            return Assets.getEntityTextureAtlas(Assets.Entities.get(idx));
        } else {
            return null;
        }
    }

    private float getRotationAngle() {
        if (boatDown) {
            rotationAngle += 1f;
            if (rotationAngle >= 5f) {
                boatDown = false;
            }
        } else {
            rotationAngle -= 1f;
            if (rotationAngle <= -5f) {
                boatDown = false;
            }
        }

        return rotationAngle;
    }

    /**
     * Runs from update each frame. The end condition needs an empty spawn queue and either no
     * entities or no sharks among them; by short-circuit, calculateSharksLeft is only called when
     * entities is not empty.
     */
    private void handleLevelEnd() {


        // end level events handler
        if (allEntitesCount == 0 && (entities.size == 0 || calculateSharksLeft() == 0)) {
            if (dead) {
                // After death, this waits until manDead has sunk below minus its own height, or a
                // mine has exploded, before it shows the failed screen.
                if (manDead.getY() < -manDead.getHeight() || mineExploded) {
                    if (!levelEndLaunched) {
                        ScreenManager.getInstance().getGame().setScreen(new LoadingScreen(ScreenManager.getInstance().getGame(), Screen.LEVEL_FAILED, true));
                        levelEndLaunched = true;
                    }
                }

            } else {
                // For a surviving player the score is judged once delay passes 100, then delay
                // restarts; a score of 28 or less leaves the screen as it is and is judged again
                // about 101 calls later.
                if (delay > 100) {
                    float score = calculateScore();
                    float prefsLevelSore = prefs.getFloat(level.LevelScore, 0f);

                    if (score > 28) {
                        if (!levelEndLaunched) {
                            // Only a better score replaces the stored best for this level; the
                            // current points and score go under fixed keys, and flush writes them
                            // before the clear screen is shown.
                            if (score > prefsLevelSore) {
                                prefsLevelSore = score;
                            }

                            prefs.putFloat(level.LevelScore, prefsLevelSore);
                            prefs.putBoolean(level.LevelActive, true);
                            prefs.putInteger("prefsCurrentPoints", totalPoints);
                            prefs.putFloat("prefsCurrentScore", score);
                            prefs.flush();
                            ScreenManager.getInstance().show(Screen.LEVEL_CLEAR_FIRST);
                        }

                        // Once set, the preferences and screen switch above are skipped until
                        // reset clears the flag.
                        levelEndLaunched = true;
                    }

                    delay = 0;
                }
            }

            // delay grows only while the end condition holds.
            delay++;
        }
    }

    /**
     * Toggles pause and mirrors it into the GameScreen state; the current screen is cast to
     * GameScreen, which keyUp checks before calling this.
     */
    private void handlePauseEvent() {
        if (pause) {
            pause = false;
            ((GameScreen) ScreenManager.getInstance().getCurrentScreen()).setState(State.RUN);

        } else {
            pause = true;
            ((GameScreen) ScreenManager.getInstance().getCurrentScreen()).setState(State.PAUSE);
        }
    }

    // inicjalizacja wszystkich animacji wewnątrzgrowych.
    private void initializeAnimations() {
        manTextureAtlas = Assets.assetManager.get("boat/man_anim.pack", TextureAtlas.class);
        manPanicTextureAtlas = Assets.assetManager.get("boat/man_panic_anim.pack", TextureAtlas.class);

        manAnimation = new FrameAnimation();
        manAnimation.addFrame(manTextureAtlas.getRegions().get(0), 0.5f);
        manAnimation.addFrame(manTextureAtlas.getRegions().get(1), 1.0f);
        manAnimation.addFrame(manTextureAtlas.getRegions().get(2), 0.1f);
        manAnimation.addFrame(manTextureAtlas.getRegions().get(3), 1.0f);
        manAnimation.addFrame(manTextureAtlas.getRegions().get(4), 1.0f);
        manAnimation.addFrame(manTextureAtlas.getRegions().get(5), 0.2f);

        manPanicAnimation = new FrameAnimation();
        manPanicAnimation.addFrame(manPanicTextureAtlas.getRegions().get(0), 0.5f);
        manPanicAnimation.addFrame(manPanicTextureAtlas.getRegions().get(1), 0.1f);
        manPanicAnimation.addFrame(manPanicTextureAtlas.getRegions().get(2), 0.1f);
        manPanicAnimation.addFrame(manPanicTextureAtlas.getRegions().get(3), 0.2f);
        manPanicAnimation.addFrame(manPanicTextureAtlas.getRegions().get(4), 0.2f);
        manPanicAnimation.addFrame(manPanicTextureAtlas.getRegions().get(5), 0.2f);
    }

    // inicjalizacja tła
    private void initializeBackgrounds() {
        backgroundId = prefs.getInteger("prefsCurrentBackGround", 0);
        backgroundAnimation = new FrameAnimation();
        waterAnimation = new FrameAnimation();

        for (TextureRegion frame : Assets.getBackgroundTextureAtlas(false, 0, backgroundId).getRegions()) {
            backgroundAnimation.addFrame(frame, 0.1F);
        }

        for (TextureRegion frame : Assets.getWaterTextureAtlas(false, 0, backgroundId).getRegions()) {
            waterAnimation.addFrame(frame, 0.1F);
        }
    }

    /**
     * Centers the boat horizontally at 55 percent of the screen height and lays the mask over it
     * at the same spot. manPosY is the boat y minus boat height / 1.8: with the boat at 440 and
     * 100 high the man is at about 384.4. The lives sprite matches currentLivesCount, which is 3
     * here both from the constructor and from reset.
     */
    private void initializeElements() {
        boat = new Sprite(Assets.assetManager.get(BOAT_IMG, Texture.class));
        boatMask = new Sprite(Assets.assetManager.get("boat/boat_mask.png", Texture.class));
        boatPosX = screenWidth / 2 - boat.getWidth() / 2;
        boatPosY = screenHeight * 0.55f;
        boat.setPosition(boatPosX, boatPosY);
        boatMask.setPosition(boatPosX, boatPosY);
        boat.setOrigin(boat.getWidth() / 2, boat.getHeight() / 2);
        float originX = boatPosX + boat.getWidth() * 0.2f;
        float originY = boatPosY + boat.getHeight() * 0.2f;
        // Hit box offset by 0.2 and sized 0.8 of boat.getWidth() and boat.getHeight(). With 200 and 100, it
        // starts 40 and 20 in and is 160 by 80. Every entity gets this rectangle when created.
        boatRect = new Rectangle(originX, originY, boat.getWidth() * 0.8f, boat.getHeight() * 0.8f);
        manPosX = screenWidth / 2 - manTextureAtlas.getRegions().get(0).getRegionWidth() / 2;
        manPosY = boat.getY() - boat.getHeight() / 1.8f;

        manDead = new Sprite(Assets.assetManager.get(MAN_DEAD_IMG, Texture.class));
        manDead.setPosition(manPosX, manPosY);
        switch (currentLivesCount) {
            case 3:
                lives = new Sprite(Assets.assetManager.get("lives3.png", Texture.class));
                break;
            case 2:
                lives = new Sprite(Assets.assetManager.get("lives2.png", Texture.class));
                break;

            case 1:
                lives = new Sprite(Assets.assetManager.get("lives1.png", Texture.class));
                break;
        }
        lives.setPosition(screenWidth * 0.05f, (screenHeight * 0.78f));

        pauseIcon = new Sprite(Assets.assetManager.get(PAUSE_ICO, Texture.class));
        // The pause icon sits half its width to the right of the lives sprite, its top at 84
        // percent of the screen height.
        pauseIcon.setPosition(lives.getX() + lives.getWidth() + pauseIcon.getWidth() * 0.5f, (screenHeight * 0.84f) - pauseIcon.getHeight());
    }

    // inicjalizacja wszystkich id potwórów które wystąpią podczas poziomu.
    private void initializeEntitiesIds() {
        int eId;
        int eCount;

        for (int i = 0; i < enemies.length; i++) {
            eId = (enemies[i][0]);
            eCount = enemies[i][1];
            for (int j = 0; j < eCount; j++) {
                entitiesIds.add(eId);
            }
        }

        for (int i = 0; i < entitiesCount; i++) {
            int entitiesIdx = entitiesForLevel[MathUtils.random(0, entitiesForLevel.length - 1)];
            entitiesIds.add(entitiesIdx);
        }


        Collections.shuffle(entitiesIds);
    }

    /**
     * The bar starts at 3 percent of the screen height and is scaled to 0.9 of its height; the
     * indicator's tracked y starts one indicator height below the bar's bottom and moves upward in
     * showProgress.
     */
    private void initializeProgressBar() {
        progressBarIndicator = new Sprite(Assets.assetManager.get("progress_bar_indicator.png", Texture.class));
        progressBar = new Sprite(Assets.assetManager.get("progress_bar.png", Texture.class));
        progressBar.setSize(progressBar.getWidth(), progressBar.getHeight() * 0.9f);
        progressBar.setPosition(progressBarIndicator.getWidth() / 2 - progressBar.getWidth() / 2.1f, screenHeight * 0.03f);
        progressBarIndicator.setPosition(0, progressBar.getY() - progressBarIndicator.getHeight() / 2);
        // Progress counts only the random entities, not the fixed enemies. One unit is
        // progressBar.getHeight() / entitiesCountForProgress.
        progressUnit = (1f / entitiesCountForProgress) * progressBar.getHeight();
        progressBarIndicatorPosition = progressBar.getY() - progressBarIndicator.getHeight();

    }

    /**
     * Swaps a non-enemy spawn for an extra-life balloon, at most once per level, when lives are
     * below 3, the level id is at least 22 and the ids left are under half the random-entity
     * count. At level 22 that count is 158, so fewer than 79 ids must remain. The balloon copies
     * direction, energy and acceleration; null means keep the original entity.
     */
    private Entity launchExtraLifeBalloon(Entity entity) {
        float percNotLaunchedEntities = (float) allEntitesCount / entitiesCountForProgress;
        if (currentLivesCount < 3 && !extraLifeLaunched && !entity.isEnemy()) {
            if (percNotLaunchedEntities < 0.5f && level.getLevelId() >= 22) {
                Entity entityExtraLife = new Enemy(LevelsSettings.ExtraLifePos, Assets.assetManager.get("enemies/extra_life.pack", TextureAtlas.class), entity.direction, entity.energy, entity.acceleration, boatRect, camera);
                entityExtraLife.setCamera(camera);
                entityExtraLife.setExtraLifeBalloon(true);
                entity = entityExtraLife;
                extraLifeLaunched = true;
                return entity;
            }

        }

        return null;

    }

    /**
     * update calls this every frame while the man sinks; wasSinkSound limits it to one play until
     * reset.
     */
    private void playSinkSound() {
        if (!wasSinkSound) {
            Sound sound = Assets.assetManager.get("sound/sink.mp3");
            sound.play(Assets.Volume);

            wasSinkSound = true;
        }

    }

    /**
     * The sprite is drawn before it moves, so each change shows on the next frame. On death
     * bobbing stops, and the boat drops by a third of its height and flips vertically once,
     * guarded by boatDown.
     */
    private void showBoat(SpriteBatch spriteBatch) {
        boat.draw(spriteBatch);

        if (!dead) {
            waveBoat();
        }

        if (dead) {
            if (!boatDown) {
                boatDown = true;
                boat.setPosition(boatPosX, boatPosY - boat.getHeight() / 3f);
                boat.flip(false, true);
            }
        }

    }

    private void showFps(SpriteBatch spriteBatch) {
        font.draw(spriteBatch, "FPS: " + Gdx.graphics.getFramesPerSecond(), 100, 100);
    }

    private void showFrontMask(SpriteBatch spriteBatch) {
        boatMask.draw(spriteBatch);
    }

    /**
     * render calls this only with a positive count. One life turns panic on and two or three turn
     * it off; after setRegion the sprite is sized to its new texture.
     */
    private void showLives(SpriteBatch spriteBatch, int currentLivesCount) {
        switch (currentLivesCount) {
            case 0:
                lives = null;
                panic = true;
                lives.setRegion(Assets.assetManager.get("lives1.png", Texture.class));
                break;
            case 1:
                panic = true;
                lives.setRegion(Assets.assetManager.get("lives1.png", Texture.class));
                break;
            case 2:
                panic = false;
                lives.setRegion(Assets.assetManager.get("lives2.png", Texture.class));
                break;
            case 3:
                panic = false;
                lives.setRegion(Assets.assetManager.get("lives3.png", Texture.class));
                break;

        }
        if (lives != null) {
            lives.setSize(lives.getTexture().getWidth(), lives.getTexture().getHeight());
            lives.draw(spriteBatch);
        }
    }

    /**
     * With panic on, the panic animation plays while panicTime goes from 5001 past 5300, then
     * panicTime drops to 4400 and the normal animation plays until it climbs back to 5001: about
     * 300 panic frames, then about 600 normal ones.
     */
    private void showMan(SpriteBatch spriteBatch) {
        if (!panic || panicTime < 5001) {
            manAnimation.update(Gdx.graphics.getDeltaTime());
            manAnimation.render(spriteBatch, manPosX, manPosY);
            if (panic) {
                panicTime++;
            }
        } else {
            panicTime++;
            manPanicAnimation.update(Gdx.graphics.getDeltaTime());
            manPanicAnimation.render(spriteBatch, manPosX, manPosY);
            if (panicTime > 5300) {
                panicTime = 4400;
            }
        }

    }

    private void showPauseIcon(SpriteBatch spriteBatch) {
        pauseIcon.draw(spriteBatch);
    }

    private void updateBoatState(Entity entity) {

        // Bite flags accumulate and are cleared only by reset(). Each hit adds a side, and the
        // texture below is picked from the full set of flags. Ids 2, 4 and 5 choose the side from
        // getBounds().getX(); ids 3 and 6 use getX() plus getWidth(). Both are compared with half
        // the screen width.
        switch (entity.getId()) {
            case LevelsSettings.Shark01pos:
                biteLeft = true;
                break;
            case LevelsSettings.Shark02pos:
                biteRight = true;
                break;
            case LevelsSettings.Shark03pos:
            case LevelsSettings.Shark06pos:
                if (entity.getBounds().getX() >= screenWidth / 2) {
                    biteBottomRight = true;
                } else {
                    biteBottomLeft = true;
                }
                break;
            case LevelsSettings.Shark04pos:
            case LevelsSettings.Shark07pos:
                if ((entity.getBounds().getX() + entity.getBounds().getWidth()) >= screenWidth / 2) {
                    biteBottomRight = true;
                } else {
                    biteBottomLeft = true;
                }
                break;
            case LevelsSettings.Shark05pos:
                if (entity.getBounds().getX() >= screenWidth / 2) {
                    biteBottomRight = true;
                } else {
                    biteBottomLeft = true;
                }
                break;

        }

        // Each combination of flags maps to one damaged image; a left bite plus a bottom-right
        // bite gives image 5, for example. With all four flags set no branch matches and the boat
        // keeps its current texture.
        if (!biteLeft && !biteRight && !biteBottomRight && !biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_IMG, Texture.class));

        } else if (biteLeft && !biteRight && !biteBottomRight && !biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG1, Texture.class));
        } else if (!biteLeft && biteRight && !biteBottomRight && !biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG3, Texture.class));
        } else if (!biteLeft && !biteRight && biteBottomRight && !biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG4, Texture.class));
        } else if (biteLeft && biteRight && !biteBottomRight && !biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG2, Texture.class));
        } else if (biteLeft && !biteRight && biteBottomRight && !biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG5, Texture.class));
        } else if (!biteLeft && biteRight && biteBottomRight && !biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG6, Texture.class));
        } else if (biteLeft && biteRight && biteBottomRight && !biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG7, Texture.class));
        } else if (!biteLeft && !biteRight && !biteBottomRight && biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG8, Texture.class));
        } else if (biteLeft && !biteRight && !biteBottomRight && biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG9, Texture.class));
        } else if (biteLeft && biteRight && !biteBottomRight && biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG10, Texture.class));
        } else if (!biteLeft && biteRight && !biteBottomRight && biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG11, Texture.class));
        } else if (!biteLeft && !biteRight && biteBottomRight && biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG12, Texture.class));
        } else if (biteLeft && !biteRight && biteBottomRight && biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG13, Texture.class));
        } else if (!biteLeft && biteRight && biteBottomRight && biteBottomLeft) {
            boat.setRegion(Assets.assetManager.get(BOAT_DAMAGED_IMG13, Texture.class));
        }

    }

    /**
     * Moves the boat 0.2 per frame between 52 and 55 percent of the screen height; on an 800 high
     * screen that is 416 to 440, 120 frames each way. boatRect is not moved, so the hit box stays
     * where initializeElements put it.
     */
    private void waveBoat() {
        if (waveBoat) {
            boatPosY -= 0.2f;
            if (boatPosY <= screenHeight * 0.52f) {
                waveBoat = false;
            }
        } else {
            boatPosY += 0.2f;
            if (boatPosY >= screenHeight * 0.55f) {
                waveBoat = true;
            }

        }

        boat.setPosition(boatPosX, boatPosY);
        boatMask.setPosition(boatPosX, boatPosY);
        // The man follows the boat, offset by boatRect height / 1.8.
        manPosY = boatPosY - boatRect.getHeight() / 1.8f;
    }

    /**
     * The spawning thread calls this too: the entity joins on the render thread, which alone
     * iterates and changes the list.
     */
    public void addEntity(final Entity e) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                entities.add(e);
            }
        });
    }

    /**
     * Falls and splashes are added on the render thread from touchDown and are drawn, then dropped
     * when finished, in render.
     */
    public void addFall(Fall fall) {
        falls.add(fall);
    }

    public void addSplash(Splash splash) {
        splashes.add(splash);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Back outside a GameScreen resets this manager and returns to level choice; inside one it
        // toggles pause. The event is always reported as unhandled.
        if (keycode == Keys.BACK) {
            if (!(ScreenManager.getInstance().getCurrentScreen() instanceof GameScreen)) {
                reset();
                ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
            } else {
                handlePauseEvent();
            }
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    // main render method
    public void render(SpriteBatch spriteBatch) {
        if (!pause) {
            backgroundAnimation.render(spriteBatch, 0, 0, screenWidth, screenHeight);
            showBoat(spriteBatch);
            if (!dead) {
                showMan(spriteBatch);
                showFrontMask(spriteBatch);
            }

            if (dead) {
                manDead.draw(spriteBatch);
            }

            // Finished falls are removed as they are met.
            for (Fall f : falls) {
                f.render(spriteBatch);
                if (f.isFallFinish()) {
                    falls.removeValue(f, false);
                }
            }


            for (Entity entity : entities) {
                if (entity != null) {
                    entity.render(spriteBatch);
                }

            }

            waterAnimation.render(spriteBatch, 0, 0, screenWidth, screenHeight);

            for (Splash s : splashes) {
                s.render(spriteBatch);
                // While any splash exists lives are forced to 0, so the check below marks the man
                // dead on the same frame.
                currentLivesCount = 0;
                if (s.isAnimationFinished()) {
                    if (s.isMineExplosion()) {
                        // A finished mine explosion stops the sinking in update and lets
                        // handleLevelEnd show the failed screen without waiting for manDead to
                        // sink.
                        mineExploded = true;
                    }
                    splashes.removeValue(s, false);
                }

            }

            // On death the entities go and allEntitesCount is zeroed, which ends run()'s loop and
            // meets handleLevelEnd's queue condition; hitCount 0 hides the streak award.
            if (currentLivesCount > 0) {
                showLives(spriteBatch, currentLivesCount);
            } else {
                dead = true;
                entities.clear();
                allEntitesCount = 0;
                hitCount = 0;
            }

            drawPoints(spriteBatch);
            if (extraPointCounter > 0) {
                drawExtraPoints(spriteBatch);
            }

            showPauseIcon(spriteBatch);
        }


    }

    // prepare entity creator for reuse
    public void reset() {
        setInputProcessor();

        level = Assets.levels.get(prefs.getInteger("prefsCurrentLevel", 0));
        initializeBackgrounds();
        if (level.getLevelId() > 19) {
            entitiesCount = level.getLevelId() * 6 + 26;
        } else {
            entitiesCount = level.getLevelId() * 4 + 26;
        }
        enemies = level.getEnemies();
        entitiesForLevel = level.getEntities();

        hitCount = 0;
        timerCount = 0;
        lastTimerCount = false;
        extraLifeLaunched = false;
        currentLivesCount = 3;
        totalPoints = 0;
        extraPointCounter = 0;
        entities.clear();
        splashes.clear();
        falls.clear();
        entitiesIds.clear();
        entitiesCountForProgress = entitiesCount;
        initializeEntitiesIds();

        allEntitesCount = entitiesIds.size();
        initializeProgressBar();
        initializeElements();
        pause = false;
        dead = false;
        boatDown = false;
        biteBottomRight = false;
        biteBottomLeft = false;
        biteRight = false;
        biteLeft = false;
        mineExploded = false;
        wasSinkSound = false;
        levelEndLaunched = false;
    }

    @Override
    public void run() {
        // Spawning loop for the worker thread. It ends only when allEntitesCount reaches 0, either
        // after every queued id has been taken or when render() zeroes the count on death. While
        // paused, or while entities.size is at the cap of level id plus 4, it loops without taking an
        // id.
        while (allEntitesCount > 0) {
            if (!pause && entities.size < level.getLevelId() + 4) {
                entityTextureAtlas = getEntityTextureAtlas();

                if (entityTextureAtlas != null) {
                    float factor = level.getLevelId() < 10 ? 0.05f : 0.03f;
                    float randSpeed = (MathUtils.random(300, 400) / 100f);
                    // Speed is MathUtils.random(300, 400) / 100 scaled by 1 + factor * level id. That is 1.25
                    // times at level 5 and 1.36 times at level 12, and above level 15 another 2
                    // percent is added.
                    randSpeed = randSpeed * (1 + factor * level.getLevelId());
                    if (level.getLevelId() > 15) {
                        randSpeed = randSpeed * 1.02f;
                    }
                    // Energy is drawn from the level's inclusive range; acceleration is always 0.
                    int randEnergy = MathUtils.random(level.getMinEntityEnergy(), level.getMaxEntityEnergy());
                    int randAcc = MathUtils.random(0, 0);


                    Entity entity;
                    // idx was set by getEntityTextureAtlas above; ids beyond Shark07pos become
                    // Enemy objects, all others Shark.
                    if (idx > LevelsSettings.Shark07pos) {
                        entity = new Enemy(idx, entityTextureAtlas, new Vector2(0, randSpeed), randEnergy, randAcc, boatRect, camera);
                    } else {
                        entity = new Shark(idx, entityTextureAtlas, new Vector2(0, randSpeed), randEnergy, randAcc, boatRect, camera);
                    }

                    entity.setCamera(camera);
                    entity.setEnemyFactors(idx, level.getLevelId());

                    // Either the balloon or the entity is queued, never both; the sleep below
                    // still tests the original entity for being a Shark.
                    Entity entityExtraLife = launchExtraLifeBalloon(entity);
                    if (entityExtraLife != null) {
                        addEntity(entityExtraLife);
                    } else {
                        addEntity(entity);
                    }

                    allEntitesCount--;

                    // The pause before the next spawn is 1000 to 2000 ms divided by 1 plus
                    // TIME_FACTOR times the level id: 571 to 1142 ms at level 5, about 454 to 909
                    // ms at level 12.
                    final float TIME_FACTOR = level.getLevelId() < 10 ? 0.15f : 0.1f;

                    long threadSleep = (long) (MathUtils.random(1000, 2000) / (1 + TIME_FACTOR * level.getLevelId()));
                    try {
                        Thread.sleep(threadSleep);
                        // timerCount rises only after the sleep, so the progress jump for a shark
                        // comes one pause after it appears; an interrupted sleep skips the count.
                        if (entity instanceof Shark) {
                            timerCount++;
                            lastTimerCount = true;
                        }
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                } else {
                    // A null atlas still uses up one count, so an empty queue runs the count down
                    // to 0 and the loop ends.
                    allEntitesCount--;
                }
            }
        }

    }

    public void setInputProcessor() {
        Gdx.input.setInputProcessor(this);
    }

    /**
     * When resuming, this manager also becomes the input processor again.
     */
    public void setPause(boolean pause) {
        if (!pause) {
            Gdx.input.setInputProcessor(this);
        }
        this.pause = pause;

    }

    public void showProgress(SpriteBatch spriteBatch) {

        progressBar.draw(spriteBatch);
        if (!lastTimerCount) {
            // Between shark spawns the indicator creeps 0.35 per frame until one unit is used up.
            // With progressBar.getHeight() of 400 and 46 entities a unit is about 8.7, or about 25 frames.
            if (progressUnit > 0) {
                progressBarIndicatorPosition += 0.35f;
                progressUnit -= 0.35f;
            }

        } else {

            // On each shark spawn the indicator jumps to timerCount / entitiesCountForProgress of
            // progressBar.getHeight(), capped at the full length.
            progress = (float) timerCount / entitiesCountForProgress;
            lastTimerCount = false;
            // After a jump the creep allowance is refilled to one unit, so the indicator can creep
            // at most one unit ahead before the next jump resets it.
            float newUnit = 1f / entitiesCountForProgress;
            progressUnit = newUnit * progressBar.getHeight();
            // With 23 of 46 sharks and a bar 400 high, the indicator sits at the bar's y minus the
            // indicator height plus 200.
            if (progress < 1) {
                progressBarIndicatorPosition = progressBar.getY() - progressBarIndicator.getHeight() + progress * progressBar.getHeight();
            } else {
                progressBarIndicatorPosition = progressBar.getY() - progressBarIndicator.getHeight() + progressBar.getHeight();
            }


        }
        // Only y changes; x stays at the 0 set in initializeProgressBar.
        progressBarIndicator.setPosition(progressBarIndicator.getX(), progressBarIndicatorPosition);
        progressBarIndicator.draw(spriteBatch);
    }

    /**
     * The touch is unprojected into world coordinates first. A tap on the pause icon toggles pause
     * but still goes on to the hit test below.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 touchPos = new Vector3(screenX, screenY, 0);
        camera.unproject(touchPos);

        if (pauseIcon.getBoundingRectangle().contains(touchPos.x, touchPos.y)) {
            handlePauseEvent();
        }

        // Only the first pointer can hit entities.
        if (pointer == 0) {
            // clear entities for last hit
            hitEntities.clear();
            hitEntity = null;
            // find entities on the screen
            for (Entity entity : entities) {
                Rectangle entityBounds = entity.getBounds();
                // The test box is the entity bounds moved down by a tenth of their height.
                entityBounds.setPosition(entity.getBounds().getX(), entity.getBounds().getY() - entity.getBounds().getHeight() * 0.1f);
                if (entityBounds.contains(touchPos.x, touchPos.y)) {
                    hitEntities.add(entity);
                }
            }

            // pick the most recently created of the hit entities
            for (Entity e : hitEntities) {
                if (hitEntity == null) {
                    hitEntity = e;
                }

                if (e.creationTime > hitEntity.creationTime) {
                    hitEntity = e;
                }
            }

            boolean miss = false;
            if (hitEntity != null) {
                // energy is read right after isHit, so a shark counts as killed when this tap
                // leaves it below 1.
                hitEntity.isHit();
                // the first touch to the enemy kills it and you lose life
                // a shark is removed once its energy drops below 1
                if (hitEntity.isEnemy) {
                    int id = hitEntity.getId();
                    entities.removeValue(hitEntity, false);
                    enemyIsHit(id, screenX);
                    addEnemyHitAnimation(id, touchPos.x, touchPos.y);

                } else {
                    if (hitEntity.energy < 1) {
                        hitCount++;

                        calculatePoints();
                        int id = hitEntity.getId();
                        entities.removeValue(hitEntity, false);
                        // A balloon popped with fewer than 3 lives gives one back and leaves no
                        // fall; with 3 lives it falls like a shark.
                        if (hitEntity.isExtraLifeBalloon() && currentLivesCount < 3) {
                            currentLivesCount++;
                        } else {
                            addFall(new Fall(id, touchPos.x, touchPos.y));
                        }


                    } else {
                        // A tap on a shark that survives breaks the streak just like an empty tap.
                        miss = true;
                    }
                }
            } else {
                miss = true;
            }

            if (miss) {
                extraPointCounter = 0;

            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * Advances both animations by the frame time, then each entity.
     */
    public void update() {
        waterAnimation.update(Gdx.graphics.getDeltaTime());
        backgroundAnimation.update(Gdx.graphics.getDeltaTime());

        for (Entity entity : entities) {
            if (entity != null) {
                entity.update();
            }
            if (entity != null && entity.isBoatHit()) {
                updateBoatState(entity);
                // An entity that reports a boat hit has already updated the bite flags and
                // texture; it costs a life unless it is an enemy or a balloon, and is then
                // removed.
                if (!entity.isEnemy && !entity.isExtraLifeBalloon()) {
                    enemyIsHit(entity.getId(), null);
                }

                entities.removeValue(entity, false);
            }

        }

        if (dead && !mineExploded) {
            // manPosY is used, then lowered by 1, so manDead sinks one unit per update while no
            // mine has exploded.
            manDead.setPosition(manDead.getX(), manPosY--);
            playSinkSound();
        }

        handleLevelEnd();
    }

}
