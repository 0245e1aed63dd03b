/*
 * Runs a level. The EntityManager runs on its own Thread, while render() updates and draws it in
 * RUN state, or pauses it and draws the pause overlay in PAUSE state. setState switches between
 * the two states. It toggles the AdMob banner and the manager's pause flag, restarts the thread if
 * it has ended, and on PAUSE makes this screen the input processor so touchDown can hit-test the
 * three board rows. hide() and pause() both enter PAUSE, and show() resets the manager and enters
 * RUN.
 */
package com.tellato.smasher.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.State;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.entity.EntityManager;
import com.tellato.smasher.level.Level;
import com.tellato.smasher.level.LevelsSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

public class GameScreen implements com.badlogic.gdx.Screen, Const, LevelsSettings, InputProcessor {

	// State
	private State state = State.RUN;

	// Elements
	private Level level;
	public EntityManager entityManager;

	// Multithreading
	private Thread thread;

	// Graphics
	private SpriteBatch sb = null;
	private OrthoCamera camera;
	
	// Pausing
	private Sprite pause;
	private Sprite pauseBoard;
	private Texture pauseBackground;
	private Rectangle pauseResume;
	private Rectangle pauseRestart;
	private Rectangle pauseMenu;

	public GameScreen() {
		// The level is picked by the stored current-level index, falling back to 0 when nothing is
		// stored.
		level = Assets.levels.get(prefs.getInteger("prefsCurrentLevel", 0));
		camera = new OrthoCamera();
		camera.resize();
		sb = new SpriteBatch();
		entityManager = new EntityManager(level, camera);

		initializePauseView();

		// Create a new thread for the entity manager
		thread = new Thread(entityManager);
		// The thread starts in the constructor, so the entity manager is already running before
		// the first show().
		thread.start();
	}

	private void initializePauseView() {
		pause = new Sprite(Assets.assetManager.get("pause.png", Texture.class));
		pause.setPosition(setOnScreenCenter(pause), camera.viewportHeight * 0.65f);
		pause.setScale(0.8f);
		
		pauseBoard = new Sprite(Assets.assetManager.get("pause_board.png", Texture.class));
		// The board is offset from the pause image by 2.7 times the pause image's getHeight().
		pauseBoard.setPosition(setOnScreenCenter(pauseBoard), pause.getY() - pause.getHeight() * 2.7f);
		pauseBoard.setScale(0.9f);
		
		// The board is split into three 1280-wide rows, each a third of its getHeight(): resume on top
		// (0.66), restart in the middle (0.33), menu at the base.
		pauseResume = new Rectangle(0, pauseBoard.getY() + pauseBoard.getHeight() * 0.66f, 1280,  pauseBoard.getHeight() * 0.33f);
		pauseRestart = new Rectangle(0, pauseBoard.getY() + pauseBoard.getHeight() * 0.33f, 1280,  pauseBoard.getHeight() * 0.33f);
		pauseMenu = new Rectangle(0, pauseBoard.getY(), 1280,  pauseBoard.getHeight() * 0.33f);
		
		pauseBackground = Assets.assetManager.get("backgrounds/background_pause.jpg",
				Texture.class);
	}

	private float setOnScreenCenter(Sprite sprite) {
		// Example: viewport width 720 and getWidth() 200 give 260.
		return (camera.viewportWidth - sprite.getWidth()) / 2;
	}
	
	private void showPause(SpriteBatch sb) {
		sb.setProjectionMatrix(camera.combined);
		sb.enableBlending();
		sb.begin();
		sb.draw(pauseBackground, 0, 0, camera.viewportWidth, camera.viewportHeight);
		pause.draw(sb);
		pauseBoard.draw(sb);
		sb.end();
	}

	@Override
	public void dispose() {
		sb.dispose();
		// Only the batch is released here; the manager and thread references are just cleared.
		entityManager = null;
		thread = null;
	}

	@Override
	public void hide() {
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
		// BACK resumes the game. Every key release returns true, so each one is reported as
		// handled.
		if (keycode == Keys.BACK) {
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
		// Clear screen
		Gdx.gl.glClearColor(255 / 255.0f, 255 / 255.0f, 255 / 255.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();

		switch (state) {
		case RUN:
			entityManager.update();
			sb.setProjectionMatrix(camera.combined);
			sb.enableBlending();
			sb.begin();
			entityManager.render(sb);	
			entityManager.showProgress(sb);	
			sb.end();
			break;
		case PAUSE:
			// In PAUSE the manager's pause flag is set again on every frame, not only on entry.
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
			// A finished Java Thread cannot be started again, so a new Thread around the same
			// entity manager is created when the old one has ended.
			if (!thread.isAlive()) {
				thread = new Thread(entityManager);
				thread.start();
			}
			break;
		case PAUSE:
			Assets.hideAdmobBanner();
			entityManager.setPause(true);		
			// Input is routed to this screen only when pausing; the RUN branch leaves the input
			// processor as it is.
			Gdx.input.setInputProcessor(this);
			break;
		}
		// The new state is stored after the side effects, so render() picks it up on the next
		// frame.
		this.state = state;
	}

	@Override
	public void show() {
		entityManager.reset();
		level = Assets.levels.get(prefs.getInteger("prefsCurrentLevel", 0));
		setState(State.RUN);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 touch = new Vector3(screenX, screenY, 0);
		// Unprojecting turns screen pixels, with y growing downward, into camera coordinates,
		// which is the space the pause rectangles were built in.
		camera.unproject(touch);
		
		// Rows are tested from the top. Rectangle.contains includes the edges, so a touch exactly
		// on the line shared by resume and restart resolves to resume.
		if (pauseResume.contains(touch.x, touch.y)) {
			entityManager.setPause(false);
			setState(State.RUN);
		} else if (pauseRestart.contains(touch.x, touch.y)) {
			entityManager.reset();
			setState(State.RUN);
		} else if (pauseMenu.contains(touch.x, touch.y)) {
			entityManager.reset();
			// The menu row resets the entities before navigating but leaves the state unchanged.
			ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
		}
		// Every touch is reported as handled, including touches outside all three rows.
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
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
}
