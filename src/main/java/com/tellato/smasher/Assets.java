/*
 * Keeps the game's asset paths and a single shared libGDX AssetManager, and manages loading and
 * unloading of its assets through static state. Path constants are grouped into index-ordered
 * lists: digits, creatures and their death animations, sounds, and day or night background and
 * water atlases. Callers must run beforeInit first, then init to fill the lists and queue loads,
 * then loadAssetsWithProgress each frame until it returns true. After that the get methods fetch
 * assets. The background and water helpers choose a day or night atlas from the current hour and
 * swap atlases in and out of the manager. The id of the chosen background is kept in the prefs
 * store inherited from Const, under prefsCurrentBackGround.
 */
package com.tellato.smasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.tellato.smasher.level.Level;
import com.tellato.smasher.level.LevelsSettings;
import com.tellato.smasher.screen.ScreenManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Assets implements Const {
	/**
	 * Paths are relative to the internal files root. Entries ending in .pack are loaded as
	 * TextureAtlas, .png and .jpg as Texture, and .mp3 as Sound, except Music, which is loaded as
	 * Music.
	 */
	public static final String Arrow = "arrow.png";
	public static final String BackgroundFail = "backgrounds/background_fail.jpg";
	public static final String BackgroundMenu = "backgrounds/background_menu.jpg";
	public static final String BackgroundPause = "backgrounds/background_pause.jpg";
	public static final String Background_Anim = "backgrounds_anim/background_anim.pack";
	public static final String Background_Anim_01 = "backgrounds_anim/background_anim01.pack";
	public static final String Background_Anim_01_night = "backgrounds_anim/background_anim01_night.pack";
	public static final String Background_Anim_02 = "backgrounds_anim/background_anim02.pack";
	public static final String Background_Anim_02_night = "backgrounds_anim/background_anim02_night.pack";
	public static final String Background_Anim_03 = "backgrounds_anim/background_anim03.pack";
	public static final String Background_Anim_03_night = "backgrounds_anim/background_anim03_night.pack";
	public static final String Background_Anim_04 = "backgrounds_anim/background_anim04.pack";
	public static final String Background_Anim_05 = "backgrounds_anim/background_anim05.pack";
	public static final String Boat = "boat/boat.png";
	public static final String BoatDamagedBottomLeftBottomRight = "boat/boat_damaged_12.png";
	public static final String BoatDamagedBottomLeftBottomRightTopLeft = "boat/boat_damaged_13.png";
	public static final String BoatDamagedBottomLeftBottomRightTopRight = "boat/boat_damaged_13.png";
	public static final String BoatDamagedBottomLeftTopRight = "boat/boat_damaged_11.png";
	public static final String BoatDamagedBottomLeftToptLeft = "boat/boat_damaged_09.png";
	public static final String BoatDamagedBottomLeftToptLeftTopRight = "boat/boat_damaged_10.png";
	public static final String BoatDamagedBottomRight = "boat/boat_damaged_04.png";
	public static final String BoatDamagedBottomTopLeft = "boat/boat_damaged_05.png";
	public static final String BoatDamagedBottomTopRight = "boat/boat_damaged_06.png";
	public static final String BoatDamagedBottomTopRightLeft = "boat/boat_damaged_07.png";
	public static final String BoatDamagedBottomtLeft = "boat/boat_damaged_08.png";
	public static final String BoatDamagedTopLeft = "boat/boat_damaged_01.png";
	public static final String BoatDamagedTopLeftRight = "boat/boat_damaged_02.png";
	public static final String BoatDamagedTopRight = "boat/boat_damaged_03.png";
	public static final String BoatMask = "boat/boat_mask.png";
	public static final String ButtonLevels = "button_levels.png";
	public static final String ButtonNext = "button_next.png";
	public static final String ButtonRepeat = "button_repeat.png";
	public static final String ButtonVideo = "video.png";
	public static final String Digit0 = "digits/0.png";
	public static final String Digit0g = "digits/grey/0.png";
	public static final String Digit1 = "digits/1.png";
	public static final String Digit1g = "digits/grey/1.png";
	public static final String Digit2 = "digits/2.png";
	public static final String Digit2g = "digits/grey/2.png";
	public static final String Digit3 = "digits/3.png";
	public static final String Digit3g = "digits/grey/3.png";
	public static final String Digit4 = "digits/4.png";
	public static final String Digit4g = "digits/grey/4.png";
	public static final String Digit5 = "digits/5.png";
	public static final String Digit5g = "digits/grey/5.png";
	public static final String Digit6 = "digits/6.png";
	public static final String Digit6g = "digits/grey/6.png";
	public static final String Digit7 = "digits/7.png";
	public static final String Digit7g = "digits/grey/7.png";
	public static final String Digit8 = "digits/8.png";
	public static final String Digit8g = "digits/grey/8.png";
	public static final String Digit9 = "digits/9.png";
	public static final String Digit9g = "digits/grey/9.png";
	public static final String DigitPlus = "digits/plus.png";
	public static final String ExtraLife = "enemies/extra_life.pack";
	public static final String Fish01 = "enemies/fish01.pack";
	public static final String Fish01Dead = "enemies/fish01dead.pack";
	public static final String Fish02 = "enemies/fish02.pack";
	public static final String Fish02Dead = "enemies/fish02dead.pack";
	public static final String Fish03 = "enemies/fish03.pack";
	public static final String Fish03Dead = "enemies/fish03dead.pack";
	public static final String Fish04 = "enemies/fish04.pack";
	public static final String Fish04Dead = "enemies/fish04dead.pack";
	public static final String Fish05 = "enemies/fish05.pack";
	public static final String Fish05Dead = "enemies/fish05dead.pack";
	public static final String GameEnd = "game_end.jpg";
	public static final String Instruction = "instruction.jpg";
	public static final String LevelActive = "tile_active.png";
	public static final String LevelClear = "level_clear.png";
	public static final String LevelFailed = "level_failed.png";
	public static final String LevelInactive = "tile_inactive.png";
	public static final String LevelStar1 = "tile_active_1.png";
	public static final String LevelStar2 = "tile_active_2.png";
	public static final String LevelStar3 = "tile_active_3.png";
	public static final String Lives1 = "lives1.png";
	public static final String Lives2 = "lives2.png";
	public static final String Lives3 = "lives3.png";
	public static final String Loading = "loading.png";
	public static final String ManAnimation = "boat/man_anim.pack";
	public static final String ManDead = "boat/man_dead.png";
	public static final String ManPanicAnimation = "boat/man_panic_anim.pack";
	public static final String Medusa = "enemies/medusa.pack";
	public static final String MedusaDead = "enemies/medusa_dead.pack";
	public static final String Mine01 = "enemies/mine01.pack";
	public static final String Mine02 = "enemies/mine02.pack";
	public static final String MineExplosion = "enemies/mine01_explosion.pack";
	public static final String Music = "sound/music.mp3";
	public static final String Octopus = "enemies/octopus.pack";
	public static final String OctopusDead = "enemies/octopus_dead.pack";
	public static final String OctopusInk = "enemies/octopus_ink.pack";
	public static final String Pause = "pause.png";
	public static final String PauseBoard = "pause_board.png";
	public static final String PauseIcon = "pause_ico.png";
	public static final String ProgressBar = "progress_bar.png";
	public static final String ProgressBarIndicator = "progress_bar_indicator.png";
	public static final String ScoreTable = "score_table.png";
	public static final String Seahorse = "enemies/seahorse.pack";
	public static final String SeahorseDead = "enemies/seahorse_dead.pack";
	public static final String SelectLevel = "select_level.png";
	public static final String Shark01 = "sharks/shark01.pack";
	public static final String Shark02 = "sharks/shark02.pack";
	public static final String Shark03 = "sharks/shark03.pack";
	public static final String Shark04 = "sharks/shark04.pack";
	public static final String Shark05 = "sharks/shark05.pack";
	public static final String Shark06 = "sharks/shark06.pack";
	public static final String Shark07 = "sharks/shark07.pack";
	public static final String SharkDead01 = "sharks/dead01.pack";
	public static final String SharkDead02 = "sharks/dead02.pack";
	public static final String SharkDead03 = "sharks/dead03.pack";
	public static final String SharkDead04 = "sharks/dead04.pack";
	public static final String SharkDead05 = "sharks/dead05.pack";
	public static final String SoundExplode01 = "sound/explode01.mp3";
	public static final String SoundExplode02 = "sound/explode02.mp3";
	public static final String SoundInk = "sound/ink.mp3";
	public static final String SoundSink = "sound/sink.mp3";
	public static final String SoundSplash01 = "sound/splash01.mp3";
	public static final String SoundSplash02 = "sound/splash02.mp3";
	public static final String SoundSplash03 = "sound/splash03.mp3";
	public static final String StarGold = "star_gold.png";
	public static final String StarGrey = "star_grey.png";
	public static final String TapToStart = "taptostart.png";
	public static final String Turtle = "enemies/turtle.pack";
	public static final String TurtleDead = "enemies/turtle_dead.pack";
	public static final String Warn01 = "warn01.png";
	public static final String Warn02 = "warn02.png";
	public static final String Warn03 = "warn03.png";
	public static final String Warn04 = "warn04.png";
	public static final String Warn05 = "warn05.png";
	public static final String Warn06 = "warn06.png";
	public static final String Warn07 = "warn07.png";
	public static final String Warn08 = "warn08.png";
	public static final String Warn09 = "warn09.png";
	public static final String Warn10 = "warn10.png";
	public static final String WarnEmpty = "warn_empty.png";
	public static final String Water_Anim = "backgrounds_anim/water_anim.pack";
	public static final String Water_Anim_01 = "backgrounds_anim/water_anim01.pack";
	public static final String Water_Anim_01_night = "backgrounds_anim/water_anim01_night.pack";
	public static final String Water_Anim_02030405 = "backgrounds_anim/water_anim02030405.pack";
	public static final String Water_Anim_02_night = "backgrounds_anim/water_anim02_night.pack";
	public static final String Water_Anim_03_night = "backgrounds_anim/water_anim03_night.pack";

	/**
	 * Created in beforeInit. Every other method here uses it without a null check, so beforeInit
	 * must run before any of them.
	 */
	public static AssetManager assetManager;
	/**
	 * init sets this to exactly 1.0 or 0.0, depending on the prefsSound preference.
	 */
	public static float Volume;
	public static boolean LowDensity;
	/**
	 * Filled by loadImages. Every entry is queued as a Texture, so the manager can fetch these by
	 * path once loading is done.
	 */
	public static final List<String> Images = new ArrayList<String>();
	/**
	 * The index equals the digit shown, so index 7 holds digits/7.png. Index 10 holds the plus
	 * sign. DigitsGrey holds only indices 0 to 9.
	 */
	public static final List<String> Digits = new ArrayList<String>();
	public static final List<String> DigitsGrey = new ArrayList<String>();
	/**
	 * Entities and Anims run in parallel: the same index gives a creature's atlas and its death
	 * atlas. For example, index 11 gives turtle.pack and turtle_dead.pack.
	 */
	public static final List<String> Entities = new ArrayList<String>();
	public static final List<String> Anims = new ArrayList<String>();
	public static final List<String> Sounds = new ArrayList<String>();
	/**
	 * The four day and night background and water lists all use the same index, called the
	 * background id, from 0 to 5. That id is what prefsCurrentBackGround stores.
	 */
	public static final List<String> DayBackgrounds = new ArrayList<String>();
	public static final List<String> DayWaters = new ArrayList<String>();
	public static final List<String> NightBackgrounds = new ArrayList<String>();
	public static final List<String> NightWaters = new ArrayList<String>();
	/**
	 * levels holds the level settings, so index n holds LEVEL_(n+1). levelsWithWarnings holds
	 * level indices that have a warning picture; they are the same keys that getWarningTexture
	 * switches on.
	 */
	public static final List<Level> levels = new ArrayList<Level>();
	public static final List<Integer> levelsWithWarnings = new ArrayList<Integer>();

	/**
	 * Both values are read from the empty bar image. The full bar is drawn with these same
	 * dimensions, not with its own size.
	 */
	public static float loadingBarWidth;
	public static float loadingBarHeight;
	public static TextureRegion loading;
	public static TextureRegion loadingBarEmpty;
	public static TextureRegion loadingBarFull;

	/**
	 * The loading-screen textures are made directly rather than through the manager, so they can
	 * be drawn while the manager's queue is being filled. Because the manager does not own them,
	 * dispose() releases them itself.
	 */
	public static void beforeInit() {
		// Loading is also added to Images, so the manager later loads its own, second texture from
		// the same file, separate from this one.
		loading = new TextureRegion(new Texture(Gdx.files.internal(Loading)));
		loadingBarEmpty = new TextureRegion(new Texture(Gdx.files.internal("empty.png")));
		loadingBarFull = new TextureRegion(new Texture(Gdx.files.internal("full.png")));
		loadingBarWidth = loadingBarEmpty.getRegionWidth();
		loadingBarHeight = loadingBarEmpty.getRegionHeight();

		assetManager = new AssetManager();
		// The queue of a newly created manager is empty, so this call returns at once.
		assetManager.finishLoading();
	}

	/**
	 * This only queues loads. Nothing from the queue can be fetched until loadAssetsWithProgress
	 * returns true. The lists are emptied first, so a game started again in the same process fills
	 * them anew.
	 */
	public static void init() {
		for (List<?> list : Arrays.asList(Images, Digits, DigitsGrey, Entities, Anims, Sounds, DayBackgrounds,
				DayWaters, NightBackgrounds, NightWaters, levels, levelsWithWarnings)) {
			list.clear();
		}
		// initLevels must run before initializeBackgrounds indexes levels. loadBackgrounds queues
		// nothing: it only fills the four background lists and resets the stored background id to
		// 0.
		initLevels();
		loadImages();
		loadDigits();
		loadBackgrounds();
		loadBugs();
		loadSplashes();
		loadSounds();

		// set sound volume
		if (prefs.getBoolean("prefsSound", true)) {
			Volume = 1.0f; // full volume
		} else {
			Volume = 0.0f; // mute
		}
		LowDensity = prefs.getBoolean("prefsDensity", false); // low density device indicator
		Gdx.app.log("smasher-shark", "Low density device: " + LowDensity);
	}

	/**
	 * Picks a background id different from the stored one and queues that id's background and
	 * water atlases for the current time of day. They are only queued, so they can be fetched only
	 * after the manager has processed its queue. The lists and levels must already be filled by
	 * init.
	 */
	public static void initializeBackgrounds() {
		// load or reload random backgrounds
		int i = MathUtils.random(0, DayBackgrounds.size() - 1);
		// Right after init this is always 0, because loadBackgrounds writes 0. So for levels other
		// than 1 and 2, the first call never chooses id 0.
		int currentBG = prefs.getInteger("prefsCurrentBackGround", 0);
		// choose another BG
		while (i == currentBG) {
			i = MathUtils.random(0, DayBackgrounds.size() - 1);
		}

		int newBG = 0;
		// prefsCurrentLevel is an index into levels, defaulting to 0. The level's id, not the
		// index, is compared with 1 and 2.
		if (levels.get(prefs.getInteger("prefsCurrentLevel", 0)).getLevelId() != 1
				&& levels.get(prefs.getInteger("prefsCurrentLevel", 0)).getLevelId() != 2) {
			// With doDispose true, the atlas of the old id is unloaded only when the new one is
			// not already loaded. Passing the same list to both the background and the water
			// helper keeps the pair at the same id.
			loadBackgroundTextureAtlas(true, currentBG, i);
			// load water animation texture atlas
			loadWaterTextureAtlas(true, currentBG, i);
			newBG = i;
		} else // levels 1 and 2 always use the first background
		{
			// When the stored id is already 0 and its atlas is loaded, the helper returns at once
			// and nothing is unloaded or queued.
			loadBackgroundTextureAtlas(true, currentBG, 0);
			loadWaterTextureAtlas(true, currentBG, 0);
		}
		// newBG stays 0 in the level 1 and 2 branch, so the stored id always matches the atlases
		// just queued.
		prefs.putInteger("prefsCurrentBackGround", newBG);

		// Flushing writes the new id to storage, so the next call, or setNewRandomBackground,
		// reads it back as the old id.
		prefs.flush();
	}

	/**
	 * Uses explicit indices, so the list order is fixed: 32 levels, LEVEL_1 at 0 through LEVEL_32
	 * at 31. init clears the list first, so a second call does not append past 31.
	 */
	public static void initLevels() {
		levels.add(0, LevelsSettings.LEVEL_1);
		levels.add(1, LevelsSettings.LEVEL_2);
		levels.add(2, LevelsSettings.LEVEL_3);
		levels.add(3, LevelsSettings.LEVEL_4);
		levels.add(4, LevelsSettings.LEVEL_5);
		levels.add(5, LevelsSettings.LEVEL_6);
		levels.add(6, LevelsSettings.LEVEL_7);
		levels.add(7, LevelsSettings.LEVEL_8);
		levels.add(8, LevelsSettings.LEVEL_9);
		levels.add(9, LevelsSettings.LEVEL_10);
		levels.add(10, LevelsSettings.LEVEL_11);
		levels.add(11, LevelsSettings.LEVEL_12);
		levels.add(12, LevelsSettings.LEVEL_13);
		levels.add(13, LevelsSettings.LEVEL_14);
		levels.add(14, LevelsSettings.LEVEL_15);
		levels.add(15, LevelsSettings.LEVEL_16);
		levels.add(16, LevelsSettings.LEVEL_17);
		levels.add(17, LevelsSettings.LEVEL_18);
		levels.add(18, LevelsSettings.LEVEL_19);
		levels.add(19, LevelsSettings.LEVEL_20);
		levels.add(20, LevelsSettings.LEVEL_21);
		levels.add(21, LevelsSettings.LEVEL_22);
		levels.add(22, LevelsSettings.LEVEL_23);
		levels.add(23, LevelsSettings.LEVEL_24);
		levels.add(24, LevelsSettings.LEVEL_25);
		levels.add(25, LevelsSettings.LEVEL_26);
		levels.add(26, LevelsSettings.LEVEL_27);
		levels.add(27, LevelsSettings.LEVEL_28);
		levels.add(28, LevelsSettings.LEVEL_29);
		levels.add(29, LevelsSettings.LEVEL_30);
		levels.add(30, LevelsSettings.LEVEL_31);
		levels.add(31, LevelsSettings.LEVEL_32);

		// Level indices 0, 1, 4, 6, 9, 12, 15, 17, 19 and 21 map in order to Warn01 through Warn10
		// in getWarningTexture.
		levelsWithWarnings.add(0);
		levelsWithWarnings.add(1);
		levelsWithWarnings.add(4);
		levelsWithWarnings.add(6);
		levelsWithWarnings.add(9);
		levelsWithWarnings.add(12);
		levelsWithWarnings.add(15);
		levelsWithWarnings.add(17);
		levelsWithWarnings.add(19);
		levelsWithWarnings.add(21);
	}

	/**
	 * Fills Images with interface pictures, static backgrounds, the boat's damage states, and the
	 * warnings, then queues every entry as a Texture.
	 */
	private static void loadImages() {
		/* game interface */
		Images.add(LevelActive);
		Images.add(LevelInactive);
		Images.add(LevelStar1);
		Images.add(LevelStar2);
		Images.add(LevelStar3);
		Images.add(Arrow);
		Images.add(StarGold);
		Images.add(StarGrey);

		Images.add(LevelClear);
		Images.add(LevelFailed);
		Images.add(ScoreTable);
		Images.add(ButtonRepeat);
		Images.add(ButtonLevels);
		Images.add(ButtonNext);
		Images.add(ButtonVideo);
		Images.add(Lives1);
		Images.add(Lives2);
		Images.add(Lives3);
		Images.add(ProgressBar);
		Images.add(ProgressBarIndicator);
		Images.add(PauseIcon);
		Images.add(Pause);
		Images.add(PauseBoard);
		Images.add(SelectLevel);

		/* backgrounds */
		Images.add(BackgroundMenu);
		Images.add(BackgroundPause);
		Images.add(BackgroundFail);
		Images.add(GameEnd);
		Images.add(Instruction);

		/* boat */
		Images.add(Boat);
		Images.add(BoatDamagedTopLeft);
		Images.add(BoatDamagedTopLeftRight);
		Images.add(BoatDamagedTopRight);
		Images.add(BoatDamagedBottomRight);
		Images.add(BoatDamagedBottomTopLeft);
		Images.add(BoatDamagedBottomTopRight);
		Images.add(BoatDamagedBottomTopRightLeft);
		Images.add(BoatDamagedBottomtLeft);
		Images.add(BoatDamagedBottomLeftToptLeft);
		Images.add(BoatDamagedBottomLeftToptLeftTopRight);
		Images.add(BoatDamagedBottomLeftTopRight);
		Images.add(BoatDamagedBottomLeftBottomRight);
		Images.add(BoatDamagedBottomLeftBottomRightTopLeft);
		Images.add(BoatDamagedBottomLeftBottomRightTopRight);
		Images.add(ManDead);
		Images.add(BoatMask);

		Images.add(Loading);
		Images.add(TapToStart);

		Images.add(Warn01);
		Images.add(Warn02);
		Images.add(Warn03);
		Images.add(Warn04);
		Images.add(Warn05);
		Images.add(Warn06);
		Images.add(Warn07);
		Images.add(Warn08);
		Images.add(Warn09);
		Images.add(Warn10);
		Images.add(WarnEmpty);

		/* load all images */
		for (String s : Images) {
			assetManager.load(s, Texture.class);
		}
	}

	/**
	 * Queues eleven coloured digit textures (0 to 9 plus the sign) and ten grey ones. Both lists
	 * are queued as Texture.
	 */
	private static void loadDigits() {
		/* digits */
		Digits.add(0, Digit0);
		Digits.add(1, Digit1);
		Digits.add(2, Digit2);
		Digits.add(3, Digit3);
		Digits.add(4, Digit4);
		Digits.add(5, Digit5);
		Digits.add(6, Digit6);
		Digits.add(7, Digit7);
		Digits.add(8, Digit8);
		Digits.add(9, Digit9);
		Digits.add(10, DigitPlus);
		for (String s : Digits) {
			assetManager.load(s, Texture.class);
		}
		/* grey digits */
		DigitsGrey.add(0, Digit0g);
		DigitsGrey.add(1, Digit1g);
		DigitsGrey.add(2, Digit2g);
		DigitsGrey.add(3, Digit3g);
		DigitsGrey.add(4, Digit4g);
		DigitsGrey.add(5, Digit5g);
		DigitsGrey.add(6, Digit6g);
		DigitsGrey.add(7, Digit7g);
		DigitsGrey.add(8, Digit8g);
		DigitsGrey.add(9, Digit9g);

		for (String s : DigitsGrey) {
			assetManager.load(s, Texture.class);
		}
	}

	/**
	 * Fills only the lookup lists. None of these atlases is queued here; they are queued or loaded
	 * on demand by the background and water helpers.
	 */
	private static void loadBackgrounds() {
		/* WARNING: sequential list */
		DayBackgrounds.add(0, Background_Anim);
		DayBackgrounds.add(1, Background_Anim_01);
		DayBackgrounds.add(2, Background_Anim_02);
		DayBackgrounds.add(3, Background_Anim_03);
		DayBackgrounds.add(4, Background_Anim_04);
		DayBackgrounds.add(5, Background_Anim_05);

		DayWaters.add(0, Water_Anim);
		DayWaters.add(1, Water_Anim_01);
		// Ids 2 to 5 all use the same water file. For example, with old id 2 and new id 4, the
		// water helpers find the file already loaded and return without unloading anything.
		DayWaters.add(2, Water_Anim_02030405);
		DayWaters.add(3, Water_Anim_02030405);
		DayWaters.add(4, Water_Anim_02030405);
		DayWaters.add(5, Water_Anim_02030405);

		// The night lists repeat three atlases, so ids 3, 4 and 5 give the same files as ids 0, 1
		// and 2.
		NightBackgrounds.add(0, Background_Anim_01_night);
		NightBackgrounds.add(1, Background_Anim_02_night);
		NightBackgrounds.add(2, Background_Anim_03_night);
		NightBackgrounds.add(3, Background_Anim_01_night);
		NightBackgrounds.add(4, Background_Anim_02_night);
		NightBackgrounds.add(5, Background_Anim_03_night);

		NightWaters.add(0, Water_Anim_01_night);
		NightWaters.add(1, Water_Anim_02_night);
		NightWaters.add(2, Water_Anim_03_night);
		NightWaters.add(3, Water_Anim_01_night);
		NightWaters.add(4, Water_Anim_02_night);
		NightWaters.add(5, Water_Anim_03_night);

		// Resets the stored background id every time init runs, so initializeBackgrounds starts
		// from 0.
		prefs.putInteger("prefsCurrentBackGround", 0);
		prefs.flush();
	}

	/**
	 * Queues every creature atlas. The list positions are fixed, so the positions of Anims must
	 * stay aligned with these.
	 */
	private static void loadBugs() {
		/* WARNING: sequential list */
		/* sharks */
		Entities.add(0, Shark01);
		Entities.add(1, Shark02);
		Entities.add(2, Shark03);
		Entities.add(3, Shark04);
		Entities.add(4, Shark05);
		Entities.add(5, Shark06);
		Entities.add(6, Shark07);
		/* other creatures */
		Entities.add(7, Seahorse);
		Entities.add(8, Mine01);
		Entities.add(9, Mine02);
		Entities.add(10, Octopus);
		Entities.add(11, Turtle);
		Entities.add(12, Fish01);
		Entities.add(13, Fish02);
		Entities.add(14, Fish03);
		Entities.add(15, Fish04);
		Entities.add(16, Fish05);
		Entities.add(17, Medusa);
		Entities.add(18, ExtraLife);

		for (String s : Entities) {
			assetManager.load(s, TextureAtlas.class);
		}
	}

	/**
	 * Several entries are shared. Index 5 reuses SharkDead01 and index 6 reuses SharkDead03.
	 * Indices 8 and 9 both use MineExplosion. Index 18 reuses the ExtraLife atlas from Entities.
	 * The two man animations are queued separately and are not in any list.
	 */
	private static void loadSplashes() {
		// death animations, indexed like the entities
		Anims.add(0, SharkDead01);
		Anims.add(1, SharkDead02);
		Anims.add(2, SharkDead03);
		Anims.add(3, SharkDead04);
		Anims.add(4, SharkDead05);
		Anims.add(5, SharkDead01);
		Anims.add(6, SharkDead03);
		Anims.add(7, SeahorseDead);
		Anims.add(8, MineExplosion);
		Anims.add(9, MineExplosion);
		Anims.add(10, OctopusInk);
		Anims.add(11, TurtleDead);
		Anims.add(12, Fish01Dead);
		Anims.add(13, Fish02Dead);
		Anims.add(14, Fish03Dead);
		Anims.add(15, Fish04Dead);
		Anims.add(16, Fish05Dead);
		Anims.add(17, MedusaDead);
		Anims.add(18, ExtraLife);

		for (String s : Anims) {
			assetManager.load(s, TextureAtlas.class);
		}

		assetManager.load(ManAnimation, TextureAtlas.class);
		assetManager.load(ManPanicAnimation, TextureAtlas.class);
	}

	/**
	 * The index order is splashes 0 to 2, explosions 3 and 4, ink 5, and sink 6. The music file is
	 * queued as Music, not Sound.
	 */
	private static void loadSounds() {
		Sounds.add(0, SoundSplash01);
		Sounds.add(1, SoundSplash02);
		Sounds.add(2, SoundSplash03);
		Sounds.add(3, SoundExplode01);
		Sounds.add(4, SoundExplode02);
		Sounds.add(5, SoundInk);
		Sounds.add(6, SoundSink);

		for (String s : Sounds) {
			assetManager.load(s, Sound.class);
		}

		assetManager.load(Music, Music.class);
	}

	/**
	 * Each call advances the manager by one update step and draws the bar, so it is meant to be
	 * called once per frame inside an active SpriteBatch begin and end. It returns false until
	 * every queued asset is loaded. amountY is the bar's bottom edge.
	 */
	public static boolean loadAssetsWithProgress(SpriteBatch batch, float amountY) {
		if (!assetManager.update()) // asset loading isn't finished yet
		{
			// The bar is centred in a 1280-unit-wide layout. For example, an empty bar 600 wide is
			// drawn at x = round(680 / 2) = 340.
			batch.draw(loadingBarEmpty.getTexture(), MathUtils.round((1280.0f - loadingBarWidth) / 2), MathUtils
					.round(amountY));

			// Both the destination width and the source width are the bar width times the
			// progress. So at progress 0.25 with a width of 600, the left 150 pixels of the full
			// image are drawn unstretched. Scale is 1 and rotation is 0, so the origin values have
			// no effect.
			batch.draw(loadingBarFull.getTexture(), MathUtils.round((1280.0f - loadingBarWidth) / 2), MathUtils
					.round(amountY), MathUtils.round(loadingBarWidth / 2), MathUtils.round(loadingBarHeight / 2),
					MathUtils.round(loadingBarWidth * assetManager.getProgress()), MathUtils.round(loadingBarHeight),
					1.0f, 1.0f, 0.0f, loadingBarFull.getRegionX(),
					loadingBarFull.getRegionY(),
					MathUtils.round(loadingBarWidth * assetManager.getProgress()), MathUtils.round(loadingBarHeight),
					false, false);
			return false; // Assets.assetManager.update() false - loading
							// upcoming
		} else {
			// Once loading is done, only the full bar is drawn, at its whole size, using unrounded
			// coordinates.
			batch.draw(loadingBarFull.getTexture(), (1280.0f - loadingBarWidth) / 2, amountY);
			return true; // Assets.assetManager.update() true - all assets have
							// been loaded
		}
	}

	/**
	 * Does nothing when no game event listener is registered with the ScreenManager.
	 * hideAdmobBanner uses the same guard.
	 */
	public static void showAdmobBanner() {
		if (ScreenManager.getInstance().getGameEventListener() != null) {
			ScreenManager.getInstance().getGameEventListener().enableAdMobBanner();
		}
	}

	public static void hideAdmobBanner() {
		if (ScreenManager.getInstance().getGameEventListener() != null) {
			ScreenManager.getInstance().getGameEventListener().disableAdMobBanner();
		}
	}

	/**
	 * Releases everything the manager loaded and the loading-screen textures; the null check
	 * covers a dispose before beforeInit has run.
	 */
	public static void dispose() {
		Gdx.app.log("smasher-shark", "Disposing all assets..");
		if (assetManager != null) {
			assetManager.dispose();
			loading.getTexture().dispose();
			loadingBarEmpty.getTexture().dispose();
			loadingBarFull.getTexture().dispose();
		}
	}

	/*************************************************************************************************
	 * load / reload texture atlases depending on the time of day
	 ***********************************************************************************************/

	public static TextureAtlas getBackgroundTextureAtlas(boolean doDispose, int oldAtlas, int newAtlas) {
		Date curTime = new Date();
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(curTime);
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		// Hours 7 to 20 inclusive count as day. So 20:59 uses the day list, while 21:00 and 06:59
		// use the night list.
		if (hourOfDay <= 20 && hourOfDay >= 7) {
			if (Assets.assetManager.isLoaded(DayBackgrounds.get(newAtlas)))
				return Assets.assetManager.get(DayBackgrounds.get(newAtlas), TextureAtlas.class);
			else {
				// This is reached only when the new atlas is not loaded, so with oldAtlas equal to
				// newAtlas nothing is ever unloaded. The isLoaded check keeps unload from being
				// called for an asset the manager does not hold.
				if (doDispose) {
					if (Assets.assetManager.isLoaded(DayBackgrounds.get(oldAtlas))) {
						Gdx.app.log("smasher-shark",
								"getBackgroundTextureAtlas: unloading background assets.." + DayBackgrounds.get(oldAtlas));
						Assets.assetManager.unload(DayBackgrounds.get(oldAtlas));
					}
				}
				Gdx.app.log("smasher-shark",
						"getBackgroundTextureAtlas: loading background assets.." + DayBackgrounds.get(newAtlas));
				Assets.assetManager.load(DayBackgrounds.get(newAtlas), TextureAtlas.class);
				// finishLoadingAsset blocks until this one asset has loaded, then returns it, so
				// the caller gets a usable atlas on return.
				return Assets.assetManager.finishLoadingAsset(DayBackgrounds.get(newAtlas));
			}
		} else {
			if (Assets.assetManager.isLoaded(NightBackgrounds.get(newAtlas)))
				return Assets.assetManager.get(NightBackgrounds.get(newAtlas), TextureAtlas.class);
			else {
				if (doDispose) {
					if (Assets.assetManager.isLoaded(NightBackgrounds.get(oldAtlas))) {
						Gdx.app.log("smasher-shark",
								"getBackgroundTextureAtlas: unloading background assets.."
										+ NightBackgrounds.get(oldAtlas));
						Assets.assetManager.unload(NightBackgrounds.get(oldAtlas));
					}
				}
				Gdx.app.log("smasher-shark",
						"getBackgroundTextureAtlas: loading background assets.." + NightBackgrounds.get(newAtlas));
				Assets.assetManager.load(NightBackgrounds.get(newAtlas), TextureAtlas.class);
				return Assets.assetManager.finishLoadingAsset(NightBackgrounds.get(newAtlas));
			}
		}
	}

	/**
	 * Works the same way as getBackgroundTextureAtlas but uses the water lists. Because ids 2 to 5
	 * share one day water file, switching among them returns the loaded atlas without unloading
	 * it.
	 */
	public static TextureAtlas getWaterTextureAtlas(boolean doDispose, int oldAtlas, int newAtlas) {
		Date curTime = new Date();
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(curTime);
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		if (hourOfDay <= 20 && hourOfDay >= 7) {
			if (Assets.assetManager.isLoaded(DayWaters.get(newAtlas)))
				return Assets.assetManager.get(DayWaters.get(newAtlas), TextureAtlas.class);
			else {
				if (doDispose) {
					if (Assets.assetManager.isLoaded(DayWaters.get(oldAtlas))) {
						Gdx.app.log("smasher-shark",
								"getWaterTextureAtlas: unloading background assets.." + DayWaters.get(oldAtlas));
						Assets.assetManager.unload(DayWaters.get(oldAtlas));
					}
				}
				Gdx.app.log("smasher-shark",
						"getWaterTextureAtlas: loading background assets.." + DayWaters.get(newAtlas));
				Assets.assetManager.load(DayWaters.get(newAtlas), TextureAtlas.class);
				return Assets.assetManager.finishLoadingAsset(DayWaters.get(newAtlas));
			}
		} else {
			if (Assets.assetManager.isLoaded(NightWaters.get(newAtlas)))
				return Assets.assetManager.get(NightWaters.get(newAtlas), TextureAtlas.class);
			else {
				if (doDispose) {
					if (Assets.assetManager.isLoaded(NightWaters.get(oldAtlas))) {
						Gdx.app.log("smasher-shark",
								"getWaterTextureAtlas: unloading background assets.." + NightWaters.get(oldAtlas));
						Assets.assetManager.unload(NightWaters.get(oldAtlas));
					}
				}
				Gdx.app.log("smasher-shark",
						"getWaterTextureAtlas: loading background assets.." + NightWaters.get(newAtlas));
				Assets.assetManager.load(NightWaters.get(newAtlas), TextureAtlas.class);
				return Assets.assetManager.finishLoadingAsset(NightWaters.get(newAtlas));
			}
		}
	}

	/**
	 * When the atlas is missing, finishLoading blocks until the manager's whole queue is empty,
	 * including anything queued earlier elsewhere, such as background atlases. Only then does it
	 * return the requested atlas.
	 */
	public static TextureAtlas getEntityTextureAtlas(String entityTextur) {
		if (assetManager.isLoaded(entityTextur)) {
			return assetManager.get(entityTextur);
		} else {
			assetManager.load(entityTextur, TextureAtlas.class);
			assetManager.finishLoading();
			return assetManager.get(entityTextur);
		}
	}

	/**
	 * Returns null for any level index not listed in levelsWithWarnings. The warning textures come
	 * from the Images queue, so they can be fetched only after the initial loading has finished.
	 */
	public static Texture getWarningTexture(int levelId) {
		switch (levelId) {
		case 0:
			return assetManager.get(Warn01, Texture.class);
		case 1:
			return assetManager.get(Warn02, Texture.class);
		case 4:
			return assetManager.get(Warn03, Texture.class);
		case 6:
			return assetManager.get(Warn04, Texture.class);
		case 9:
			return assetManager.get(Warn05, Texture.class);
		case 12:
			return assetManager.get(Warn06, Texture.class);
		case 15:
			return assetManager.get(Warn07, Texture.class);
		case 17:
			return assetManager.get(Warn08, Texture.class);
		case 19:
			return assetManager.get(Warn09, Texture.class);
		case 21:
			return assetManager.get(Warn10, Texture.class);
		default:
			return null;
		}
	}

	/**
	 * Flips every region of the atlas in place. The manager hands the same atlas object to every
	 * caller, so the flip is seen everywhere the atlas is used. A second call with the same flags
	 * undoes it.
	 */
	public static void flipTextureAtlas(TextureAtlas t, boolean flipX, boolean flipY) {
		Array<AtlasRegion> list = t.getRegions();
		for (int i = 0; i < list.size; i++) {
			list.get(i).flip(flipX, flipY);
		}
	}

	/**
	 * Does the same day or night choice and old-atlas unload as getBackgroundTextureAtlas but only
	 * queues the new atlas and returns nothing. The atlas becomes available after the manager has
	 * finished its queue, for example once loadAssetsWithProgress returns true.
	 */
	public static void loadBackgroundTextureAtlas(boolean doDispose, int oldAtlas, int newAtlas) {
		Date curTime = new Date();
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(curTime);
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		if (hourOfDay <= 20 && hourOfDay >= 7) {
			if (Assets.assetManager.isLoaded(DayBackgrounds.get(newAtlas)))
				return;
			else {
				if (doDispose) {
					if (Assets.assetManager.isLoaded(DayBackgrounds.get(oldAtlas))) {
						Gdx.app.log("smasher-shark", "loadBackgroundTextureAtlas: unloading background assets.."
								+ DayBackgrounds.get(oldAtlas));
						Assets.assetManager.unload(DayBackgrounds.get(oldAtlas));
					}
				}
				Gdx.app.log("smasher-shark", "loadBackgroundTextureAtlas: loading background assets.."
						+ DayBackgrounds.get(newAtlas));
				Assets.assetManager.load(DayBackgrounds.get(newAtlas), TextureAtlas.class);
			}
		} else {
			if (Assets.assetManager.isLoaded(NightBackgrounds.get(newAtlas)))
				return;
			else {
				if (doDispose) {
					if (Assets.assetManager.isLoaded(NightBackgrounds.get(oldAtlas))) {
						Gdx.app.log("smasher-shark", "loadBackgroundTextureAtlas: unloading background assets.."
								+ NightBackgrounds.get(oldAtlas));
						Assets.assetManager.unload(NightBackgrounds.get(oldAtlas));
					}
				}
				Gdx.app.log("smasher-shark", "loadBackgroundTextureAtlas: loading background assets.."
						+ NightBackgrounds.get(newAtlas));
				Assets.assetManager.load(NightBackgrounds.get(newAtlas), TextureAtlas.class);
			}
		}
	}

	/**
	 * The queue-only counterpart of getWaterTextureAtlas, using the water lists. It returns early
	 * when the new id's atlas is already loaded.
	 */
	public static void loadWaterTextureAtlas(boolean doDispose, int oldAtlas, int newAtlas) {
		Date curTime = new Date();
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(curTime);
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		if (hourOfDay <= 20 && hourOfDay >= 7) {
			if (Assets.assetManager.isLoaded(DayWaters.get(newAtlas)))
				return;
			else {
				if (doDispose) {
					if (Assets.assetManager.isLoaded(DayWaters.get(oldAtlas))) {
						Gdx.app.log("smasher-shark", "loadWaterTextureAtlas: unloading background assets.."
								+ DayWaters.get(oldAtlas));
						Assets.assetManager.unload(DayWaters.get(oldAtlas));
					}
				}
				Gdx.app.log("smasher-shark",
						"loadWaterTextureAtlas: loading background assets.." + DayWaters.get(newAtlas));
				Assets.assetManager.load(DayWaters.get(newAtlas), TextureAtlas.class);
			}
		} else {
			if (Assets.assetManager.isLoaded(NightWaters.get(newAtlas)))
				return;
			else {
				if (doDispose) {
					if (Assets.assetManager.isLoaded(NightWaters.get(oldAtlas))) {
						Gdx.app.log("smasher-shark", "loadWaterTextureAtlas: unloading background assets.."
								+ NightWaters.get(oldAtlas));
						Assets.assetManager.unload(NightWaters.get(oldAtlas));
					}
				}
				Gdx.app.log("smasher-shark",
						"loadWaterTextureAtlas: loading background assets.." + NightWaters.get(newAtlas));
				Assets.assetManager.load(NightWaters.get(newAtlas), TextureAtlas.class);
			}
		}
	}

	/*************************************************************************************************
	 * set new random background texture atlas ***************
	 ***********************************************************************************************/
	public static void setNewRandomBackground() {
		// Those of the four atlases of the old id that are loaded are unloaded before a new id is
		// drawn.
		int oldId = prefs.getInteger("prefsCurrentBackGround", 0);
		for (List<String> atlases : Arrays.asList(DayBackgrounds, NightBackgrounds, DayWaters, NightWaters)) {
			if (assetManager.isLoaded(atlases.get(oldId)))
				assetManager.unload(atlases.get(oldId));
		}
		// The draw happens after the unload, and the redraw loop works as in
		// initializeBackgrounds, so the new id always differs from the old one.
		int i = MathUtils.random(0, DayBackgrounds.size() - 1);
		while (i == oldId) // choose another BG
		{
			i = MathUtils.random(0, DayBackgrounds.size() - 1);
		}
		prefs.putInteger("prefsCurrentBackGround", i);
		// Only the day background of the new id is queued. finishLoading blocks until the entire
		// queue drains, so that atlas is loaded on return. The night background and both water
		// atlases of the new id are not loaded here; the get methods load them on first request.
		assetManager.load(DayBackgrounds.get(i), TextureAtlas.class);
		assetManager.finishLoading();
		// Flushing after loading persists the new id, which the next call then reads as the one to
		// unload.
		prefs.flush();
	}
}
