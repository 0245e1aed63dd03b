package com.tellato.smasher.screen;

import com.badlogic.gdx.graphics.g2d.l_2;
import com.badlogic.gdx.math.j_2;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.State;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.entity.EntityManager;
import com.tellato.smasher.level.Level;
import com.tellato.smasher.level.LevelsSettings;

import i.b.a.g;
import i.b.a.k_2;
import i.b.a.o;
import i.b.a.t.m_2;

/**
 * Runs a level. The entity manager runs on its own thread and is also updated once per frame in
 * RUN. PAUSE draws the pause board instead.
 */
public class GameScreen implements o, Const, LevelsSettings, k_2 {

	// State
	private State state = State.RUN;

	// Elements
	private Level level;
	public EntityManager entityManager;

	// Multithreading
	private Thread thread;

	// Graphics
	private l_2 sb = null;
	private OrthoCamera camera;
	
	// Pausing
	private com.badlogic.gdx.graphics.g2d.k_2 pause;
	private com.badlogic.gdx.graphics.g2d.k_2 pauseBoard;
	private m_2 pauseBackground;
	private j_2 pauseResume;
	private j_2 pauseRestart;
	private j_2 pauseMenu;

	public GameScreen() {
		// The saved level index defaults to 0 and must be a valid index into Assets.levels.
		level = Assets.levels.get(prefs.a("prefsCurrentLevel", 0));
		camera = new OrthoCamera();
		camera.resize();
		sb = new l_2();
		entityManager = new EntityManager(level, camera);

		initializePauseView();

		// Create a new thread for the entity manager
		thread = new Thread(entityManager);
		// The thread starts here, so entities run from construction on, alongside rendering.
		thread.start();
	}

	private void initializePauseView() {
		pause = new com.badlogic.gdx.graphics.g2d.k_2(Assets.assetManager.C("pause.png", m_2.class));
		// Centred horizontally, at 65% of the viewport height.
		pause.I(setOnScreenCenter(pause), camera.viewportHeight * 0.65f);
		pause.K(0.8f);
		
		pauseBoard = new com.badlogic.gdx.graphics.g2d.k_2(Assets.assetManager.C("pause_board.png", m_2.class));
		// The board is offset from the pause image by 2.7 times the pause image's t().
		pauseBoard.I(setOnScreenCenter(pauseBoard), pause.B() - pause.t() * 2.7f);
		pauseBoard.K(0.9f);
		
		// The board is split into three 1280-wide rows, each a third of its t(): resume on top
		// (0.66), restart in the middle (0.33), menu at the base.
		pauseResume = new j_2(0, pauseBoard.B() + pauseBoard.t() * 0.66f, 1280,  pauseBoard.t() * 0.33f);
		pauseRestart = new j_2(0, pauseBoard.B() + pauseBoard.t() * 0.33f, 1280,  pauseBoard.t() * 0.33f);
		pauseMenu = new j_2(0, pauseBoard.B(), 1280,  pauseBoard.t() * 0.33f);
		
		pauseBackground = Assets.assetManager.C("backgrounds/background_pause.jpg",
				m_2.class);
	}

	private float setOnScreenCenter(com.badlogic.gdx.graphics.g2d.k_2 sprite) {
		// Example: viewport width 720 and z() 200 give 260.
		return (camera.viewportWidth - sprite.z()) / 2;
	}
	
	private void showPause(l_2 sb) {
		sb.x(camera.combined);
		sb.C();
		sb.begin();
		sb.z(pauseBackground, 0, 0, camera.viewportWidth, camera.viewportHeight);
		pause.q(sb);
		pauseBoard.q(sb);
		sb.e();
	}

	@Override
	public void dispose() {
		sb.dispose();
		entityManager = null;
		thread = null;
	}

	@Override
	public void hide() {
		// Hiding the screen pauses it, so the entity manager is paused while the screen is hidden.
		setState(State.PAUSE);
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// 4 = back key
		if (keycode == 4) {
			// The back key resumes play. Returning true consumes the key.
			entityManager.setPause(false);
			setState(State.RUN);
		}
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public void pause() {
		setState(State.PAUSE);
	}

	@Override
	public void render(float delta) {
		// Clear screen (16384 = color buffer bit)
		g.f.c(255 / 255.0f, 255 / 255.0f, 255 / 255.0f, 1.0f);
		g.f.H(16384);

		// The camera is updated before its combined matrix is used below.
		camera.update();

		switch (state) {
		case RUN:
			entityManager.update();
			sb.x(camera.combined);
			sb.C();
			sb.begin();
			entityManager.render(sb);	
			entityManager.showProgress(sb);	
			sb.e();
			break;
		case PAUSE:
			// The pause flag is set again on every PAUSE frame.
			entityManager.setPause(true);		
			showPause(sb);
		}
	}

	@Override
	public void resize(int width, int height) {
		camera.resize();
	}

	@Override
	public void resume() {
	}

	public void setState(State state) {
		switch (state) {
		case RUN:
			Assets.showAdmobBanner();
			entityManager.setPause(false);		
			// A finished Thread cannot be started again, so a new one is created only when the old
			// one is no longer alive.
			if (!thread.isAlive()) {
				thread = new Thread(entityManager);
				thread.start();
			}
			break;
		case PAUSE:
			Assets.hideAdmobBanner();
			entityManager.setPause(true);		
			g.d.b(this);
			break;
		}
		// State is stored after the side effects. Setting RUN while already in RUN repeats them.
		this.state = state;
	}

	@Override
	public void show() {
		// Entities are reset before setState(RUN) unpauses them.
		entityManager.reset();
		level = Assets.levels.get(prefs.a("prefsCurrentLevel", 0));
		setState(State.RUN);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		com.badlogic.gdx.math.l_2 touch = new com.badlogic.gdx.math.l_2(screenX, screenY, 0);
		// Screen coordinates are unprojected so they match the rows laid out in viewport units.
		camera.unproject(touch);
		
		if (pauseResume.a(touch.a, touch.b)) {
			entityManager.setPause(false);
			setState(State.RUN);
		} else if (pauseRestart.a(touch.a, touch.b)) {
			entityManager.reset();
			setState(State.RUN);
		} else if (pauseMenu.a(touch.a, touch.b)) {
			entityManager.reset();
			ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
	
}
