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
 * Level-clear screen with a next button. Next opens a LoadingScreen for LEVEL_CLEAR.
 */
public class LevelClearFirstScreen implements o, Const {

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

	public LevelClearFirstScreen() {
		poinsInDigits = new ArrayList<>();
		splashes = new a<Splash>();
		sb = new l_2();
		camera = new OrthoCamera();
		camera.resize();
		background = Assets.assetManager.C("backgrounds/background_menu.jpg",
				m_2.class);
	}

	private void addSplashes() {
		// Starting the splashes
		splashCounter++;
		// One splash is added every fourth call: the counter runs 1 to 4, then goes back to 0.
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
		// True only for the last index. With 10 levels that is index 9.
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
		tapToStart.I(loading.A(), loading.B());
	}

	private void separatePointsIntoDigits() {
		poinsInDigits.clear();
		// Digits are stored least significant first: 305 gives [5, 0, 3]. Zero or a negative value
		// gives an empty list. points ends at 0.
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

		// Called from every render, so these objects and the handler below are created anew each
		// frame.
		k_2 scene = new k_2(Assets.assetManager.C(
				"level_clear.png", m_2.class));
		scene.I(setOnScreenCenter(scene), camera.viewportHeight * 0.65f);
		scene.K(0.8f);
		scene.q(sb);

		k_2 menuNext = new k_2(Assets.assetManager.C(
				"button_next.png", m_2.class));
		menuNext.I(setOnScreenCenter(menuNext),
				camera.viewportHeight * 0.3f);
		menuNext.q(sb);
	// The back key clears lastLevelClicked and returns to the level chooser.
	g.d.b(new j_2() {
			@Override
			public boolean keyUp(int keycode) {
				// 4 = back key
				if (keycode == 4) {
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
				// The touch is tested in unprojected camera coordinates.
				if (menuNext.r().a(touch.a, touch.b)) {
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
				return true;
			}

		});
	}

	private void showGameScreenWithDelay(float delay) {
		// gameStarted latches, so repeated calls schedule at most one switch to GAME. This class
		// never clears it.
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

			showElements(sb);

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
		// The level, points and score are re-read from prefs on each show.
		Assets.hideAdmobBanner();
		getCurrentPrefsData();
	}

}
