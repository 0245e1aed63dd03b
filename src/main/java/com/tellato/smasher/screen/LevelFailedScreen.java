/*
 * Draws the level-failed screen: a full-viewport background, a heading and two buttons. Back or
 * the levels button goes to level selection, and the repeat button restarts the game. render draws
 * everything each frame, and showElements reinstalls the input handler each time, so touch areas
 * match the sprites just drawn. Textures come from Assets.assetManager and must be loaded before
 * this screen is built. show hides the banner.
 */
package com.tellato.smasher.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.camera.OrthoCamera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Texture;

public class LevelFailedScreen implements com.badlogic.gdx.Screen, Const{

	private OrthoCamera camera;
	private SpriteBatch sb = null;
	private Texture background;
	private boolean isVideoAdReady;

    public LevelFailedScreen(){
        isVideoAdReady = false;
        camera = new OrthoCamera();
        sb = new SpriteBatch();
        background = Assets.assetManager.get("backgrounds/background_fail.jpg", Texture.class);
    }

    /**
     * Returns the left offset that centres the image horizontally. For example, a viewport width
     * of 480 and getWidth() of 200 gives (480 - 200) / 2 = 140.
     */
    private float setOnScreenCenter( Sprite image){
        return (camera.viewportWidth - image.getWidth() )/ 2;
    }

	/**
	 * Called from render on every frame, so each frame builds new images and passes a new input
	 * handler to Gdx.input.setInputProcessor.
	 */
	private void showElements(final SpriteBatch sb) {

		final Sprite levelFailed = new Sprite(Assets.assetManager.get("level_failed.png", Texture.class));
		// The heading's bottom edge sits at 60% of viewport height; for example, a height of 800
		// puts it at 480.
		levelFailed.setPosition( setOnScreenCenter(levelFailed), camera.viewportHeight * 0.6f);
		levelFailed.draw(sb);

		final Sprite menuMenu = new Sprite(Assets.assetManager.get("button_levels.png", Texture.class));
		// Placed one own width left of centre and a quarter of its height above the bottom. For
		// example, viewport 480, width 100 and height 80 give x = (480 - 100) / 2 - 100 = 90 and y
		// = 20.
		menuMenu.setPosition(setOnScreenCenter(menuMenu) - menuMenu.getWidth(), menuMenu.getHeight() * 0.25f);
		menuMenu.draw(sb);


		final Sprite menuRepeat = new Sprite(Assets.assetManager.get("button_repeat.png", Texture.class));
		// The second coordinate comes from menuMenu.getY(), so menuMenu must be positioned before
		// this line.
		menuRepeat.setPosition( setOnScreenCenter(menuRepeat) + menuRepeat.getWidth()  , menuMenu.getY());
		menuRepeat.draw(sb);

		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyUp(int keycode) {

				// Reacts to back on key release; returning false leaves the event reported as
				// unhandled.
				if (keycode == Keys.BACK) {
					ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
				}
				return false;
			}

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// Touch coordinates have their origin at the top left, so unproject converts them
				// into camera world coordinates before the sprite rectangles are tested.
				Vector3 touchPoint = new Vector3(screenX, screenY, 0);
				camera.unproject(touchPoint);

				// Tested in order, so a touch inside both rectangles goes to level selection. A
				// touch on neither changes nothing but is still consumed by returning true.
				if( menuMenu.getBoundingRectangle().contains(touchPoint.x, touchPoint.y) ){
					ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
				}else if( menuRepeat.getBoundingRectangle().contains(touchPoint.x, touchPoint.y) ){
					ScreenManager.getInstance().show(Screen.GAME);
				}

				return true;
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				return true;
			}
		});

	}

	

	@Override
	public void render(float delta) {

		// The camera is updated before its matrix goes to the batch, so a resize takes effect in
		// the same frame.
		camera.update();
		sb.setProjectionMatrix(camera.combined);
		sb.begin();

		// The background is drawn first so the sprites from showElements appear on top of it.
		sb.draw(background, 0, 0 , camera.viewportWidth, camera.viewportHeight);
		showElements(sb);
		sb.end();

	}

	@Override
	public void resize(int width, int height) {
		camera.resize();
	}

	
	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	
	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		// Only the batch is disposed; the textures belong to Assets.assetManager.
		sb.dispose();
	}

	@Override
	public void show() {

		Assets.hideAdmobBanner();
		isVideoAdReady = false;

	}
}
