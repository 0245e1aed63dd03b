/*
 * Shows a loading image while Assets loads asset files over successive frames, then acts once. It
 * either starts the game or, when built with isAdLoading, asks the listener to show an
 * interstitial before the level-end screen for the given screen. render keeps running after
 * loading reports done, so actionStarted limits the action to the first time.
 */
package com.tellato.smasher.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.SmasherGame;
import com.tellato.smasher.camera.OrthoCamera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class LoadingScreen implements com.badlogic.gdx.Screen, Const {

	private OrthoCamera camera;
	private SpriteBatch sb = null;
	private TextureRegion loading;
	private Screen screen;
	private boolean actionStarted;
	private SmasherGame game;
	private boolean isAdLoading;

	public LoadingScreen(SmasherGame game, Screen screen, boolean isAdLoading){
        this.screen = screen;
        this.isAdLoading = isAdLoading;
        this.game = game;
		actionStarted = false;
		sb = new SpriteBatch();
		camera = new OrthoCamera();
		camera.resize();
		loading = Assets.loading;

	}

    private float setOnScreenCenter( TextureRegion image){
        return (camera.viewportWidth - image.getRegionWidth() )/ 2;
    }
	
	@Override
	public void dispose() {

		Gdx.app.log("smasher-shark", "Disposing loading screen..");
		sb.dispose();
	}

	@Override
	public void render(float delta) {


		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		sb.setProjectionMatrix(camera.combined);
		sb.begin();
		// The image is centred horizontally at 40% of viewport height, and Assets draws progress
		// at 25%. For example, a height of 800 puts the image at 320 and the progress at 200.
		sb.draw(loading, setOnScreenCenter(loading), camera.viewportHeight/2.5f);


		if( Assets.loadAssetsWithProgress(sb, camera.viewportHeight/4) ) {
			startAction();
		}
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
	public void show() {

		Assets.hideAdmobBanner();
	}

	private void startAction() {

		if( !actionStarted ) {
			if( isAdLoading ) {
				// Without a listener or a target screen nothing is shown, yet actionStarted is
				// still set below, so no later frame retries.
				if( ScreenManager.getInstance().getGameEventListener() != null && screen != null ) {
					ScreenManager.getInstance().getGameEventListener().loadInterstitialWithAction(game, screen );
					Gdx.app.log("smasher-shark", "Launching interstitial before " + screen.name());
				}
			} else {
				game.startGame();
			}
			actionStarted = true;
		}

	}

}
