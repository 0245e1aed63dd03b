package com.tellato.smasher.screen;

import com.badlogic.gdx.graphics.g2d.k_2;
import com.badlogic.gdx.graphics.g2d.l_2;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.camera.OrthoCamera;

import i.b.a.g;
import i.b.a.j_2;
import i.b.a.o;
import i.b.a.t.m_2;

/**
 * Shown after a level fails. The levels button and the Android back key both lead to CHOOSE_LEVEL,
 * and the repeat button leads to GAME.
 */
public class LevelFailedScreen implements o, Const{

	private OrthoCamera camera;
	private l_2 sb = null;
	private m_2 background;
	private boolean isVideoAdReady;

    public LevelFailedScreen(){
        isVideoAdReady = false;
        camera = new OrthoCamera();
        sb = new l_2();
        background = Assets.assetManager.C("backgrounds/background_fail.jpg", m_2.class);
    }

    /**
     * Returns the left offset that centres the image horizontally. For example, a viewport width
     * of 480 and z() of 200 gives (480 - 200) / 2 = 140.
     */
    private float setOnScreenCenter( k_2 image){
        return (camera.viewportWidth - image.z() )/ 2;
    }

	/**
	 * Called from render on every frame, so each frame builds new images and passes a new input
	 * handler to g.d.b.
	 */
	private void showElements(final l_2 sb) {

		final k_2 levelFailed = new k_2(Assets.assetManager.C("level_failed.png", m_2.class));
		levelFailed.I( setOnScreenCenter(levelFailed), camera.viewportHeight * 0.6f);
		levelFailed.q(sb);

		final k_2 menuMenu = new k_2(Assets.assetManager.C("button_levels.png", m_2.class));
		menuMenu.I(setOnScreenCenter(menuMenu) - menuMenu.z(), menuMenu.t() * 0.25f);
		menuMenu.q(sb);


		final k_2 menuRepeat = new k_2(Assets.assetManager.C("button_repeat.png", m_2.class));
		// The second coordinate comes from menuMenu.B(), so menuMenu must be positioned before
		// this line.
		menuRepeat.I( setOnScreenCenter(menuRepeat) + menuRepeat.t()  , menuMenu.B());
		menuRepeat.q(sb);

		g.d.b(new j_2() {
			@Override
			public boolean keyUp(int keycode) {

				// 4 is the Android back key
				if (keycode == 4 ) {
					ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
				}
				// Returns false for every key, so the key event is reported as not handled.
				return false;
			}

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				com.badlogic.gdx.math.l_2 touchPoint = new com.badlogic.gdx.math.l_2(screenX, screenY, 0);
				// Turns the screen-space touch into camera coordinates before the hit tests
				// compare it with the button bounds.
				camera.unproject(touchPoint);

				if( menuMenu.r().a(touchPoint.a, touchPoint.b) ){
					ScreenManager.getInstance().show(Screen.CHOOSE_LEVEL);
				}else if( menuRepeat.r().a(touchPoint.a, touchPoint.b) ){
					ScreenManager.getInstance().show(Screen.GAME);
				}

				// Returns true for every touch, including touches outside both buttons.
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

		// Update the camera before combined is read, so the batch uses the matrix from the latest
		// resize.
		camera.update();
		sb.x(camera.combined);
		sb.begin();

		// The background is drawn first and stretched to the full viewport, so the elements drawn
		// after it sit on top.
		sb.z(background, 0, 0 , camera.viewportWidth, camera.viewportHeight);
		showElements(sb);
		sb.e();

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


	}

	@Override
	public void show() {

		Assets.hideAdmobBanner();
		// The flag is reset to false each time this screen is shown.
		isVideoAdReady = false;

	}
}
