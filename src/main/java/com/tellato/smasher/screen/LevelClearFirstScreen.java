/*
 * Shows a level-cleared banner and a next button over the menu background. Next replaces the
 * screen with a LoadingScreen for LEVEL_CLEAR, and BACK goes to the level chooser. show() hides
 * the AdMob banner and reads the current level, points and score from prefs. render() draws the
 * background and then calls showElements(), which builds new sprites and installs a new
 * InputAdapter on every frame.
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

public class LevelClearFirstScreen implements com.badlogic.gdx.Screen, Const {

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

	public LevelClearFirstScreen() {
		poinsInDigits = new ArrayList<>();
		splashes = new Array<Splash>();
		sb = new SpriteBatch();
		camera = new OrthoCamera();
		camera.resize();
		background = Assets.assetManager.get("backgrounds/background_menu.jpg",
				Texture.class);
	}

	private void addSplashes() {
		// Starting the splashes
		splashCounter++;
		// A splash is spawned on every fourth call. The counter runs 1, 2, 3, 4, and at 4 it
		// resets to 0 and adds one splash.
		if (splashCounter > 3) {
			splashCounter = 0;
			// MathUtils.random(int, int) includes both ends, so the type is one of 15 values from
			// 0 to 14. The position is uniform over the viewport.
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
		// The last level is the one at the final list index, for example index 9 when there are 10
		// levels.
		isLastLevel = (levelId == Assets.levels.size() - 1);
	}

	private void initializeInstructions() {
		instruction = new Sprite(Assets.assetManager.get(
				"warn01.png", Texture.class));
		instruction.setPosition(camera.viewportWidth / 2
				- instruction.getWidth() / 2, camera.viewportHeight * 0.3f);

		loading = new Sprite(Assets.assetManager.get(
				"loading.png", Texture.class));
		// Loading is centred horizontally and sits directly under the instruction image.
		loading.setPosition(camera.viewportWidth / 2 - loading.getWidth() / 2,
				instruction.getY() - loading.getHeight());

		// Sits below the loading image by Assets.loadingBarFull's getRegionHeight(), truncated to int.
		progressBarPosY = (int) (loading.getY() - Assets.loadingBarFull
				.getRegionHeight());

		tapToStart = new Sprite(Assets.assetManager
				.get("taptostart.png", Texture.class));
		// Tap-to-start shares loading's position, so only one of the two is meant to occupy that
		// spot at a time.
		tapToStart.setPosition(loading.getX(), loading.getY());
	}

	private void separatePointsIntoDigits() {
		// Digits are stored least significant first, so 305 becomes [5, 0, 3]. Points of zero or
		// less give an empty list, and the loop consumes the points field, leaving it at 0.
		poinsInDigits.clear();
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

		Sprite scene = new Sprite(Assets.assetManager.get(
				"level_clear.png", Texture.class));
		// The banner is centred by its unscaled width at 65% of the viewport height and then
		// scaled to 0.8.
		scene.setPosition(setOnScreenCenter(scene), camera.viewportHeight * 0.65f);
		scene.setScale(0.8f);
		scene.draw(sb);

		Sprite menuNext = new Sprite(Assets.assetManager.get(
				"button_next.png", Texture.class));
		menuNext.setPosition(setOnScreenCenter(menuNext),
				camera.viewportHeight * 0.3f);
		menuNext.draw(sb);
	// A new adapter is installed on each frame, so its touchDown always tests the menuNext sprite
	// built in that same frame.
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
				// The hit test uses the sprite's bounding rectangle at its unscaled size.
				if (menuNext.getBoundingRectangle().contains(touch.x, touch.y)) {
					// The LoadingScreen is set on the game directly with LEVEL_CLEAR and true,
					// rather than through ScreenManager.show.
					ScreenManager.getInstance().getGame()
							.setScreen(
									new LoadingScreen(ScreenManager
											.getInstance().getGame(),
											Screen.LEVEL_CLEAR, true));
				}

				return false;
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer,
					int button) {
				// Every touch release is reported as handled.
				return true;
			}

		});
	}

	private void showGameScreenWithDelay(float delay) {
		// Only the first call schedules the switch; later calls do nothing, because gameStarted is
		// never cleared in this class.
		if (!gameStarted) {
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					// The task runs on the libGDX Timer after the given delay, in seconds.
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

		// The screen is not cleared first; the background covers the whole viewport before the
		// elements are drawn over it.
		sb.draw(background, 0, 0, camera.viewportWidth,
				camera.viewportHeight);

			showElements(sb);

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
		// show() only refreshes the prefs values; the points are not split into digits here.
		getCurrentPrefsData();
	}

}
