package com.tellato.smasher.screen;

import com.badlogic.gdx.graphics.g2d.k_2;
import com.badlogic.gdx.graphics.g2d.l_2;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.SmasherGame;
import com.tellato.smasher.camera.OrthoCamera;

import i.b.a.g;
import i.b.a.o;

/**
 * Draws the loading image and asset progress each frame until Assets.loadAssetsWithProgress
 * reports completion, then runs startAction.
 */
public class LoadingScreen implements o, Const {

	private OrthoCamera camera;
	private l_2 sb = null;
	private k_2 loading;
	private Screen screen;
	private boolean actionStarted;
	private SmasherGame game;
	private boolean isAdLoading;

	public LoadingScreen(SmasherGame game, Screen screen, boolean isAdLoading){
        this.screen = screen;
        this.isAdLoading = isAdLoading;
        this.game = game;
		actionStarted = false;
		sb = new l_2();
		camera = new OrthoCamera();
		// Resize here so the viewport sizes are set on the first render, before any resize
		// callback arrives.
		camera.resize();
		loading = Assets.loading;

	}

    private float setOnScreenCenter( k_2 image){
        return (camera.viewportWidth - image.z() )/ 2;
    }
	
	@Override
	public void dispose() {

		g.a.log("smasher-shark", "Disposing loading screen..");
		sb.dispose();
	}

	@Override
	public void render(float delta) {


		g.f.c(0, 0, 0, 1);
		// 16384 is the color buffer bit
		g.f.H(16384);

		sb.x(camera.combined);
		sb.begin();
		sb.B(loading, setOnScreenCenter(loading), camera.viewportHeight/2.5f);


		// Progress is drawn inside the open batch at a quarter of the viewport height. For
		// example, a height of 800 gives 200, while the loading image sits at 800 / 2.5 = 320.
		if( Assets.loadAssetsWithProgress(sb, camera.viewportHeight/4) ) {
			startAction();
		}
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
	public void show() {

		Assets.hideAdmobBanner();
	}

	/**
	 * Runs at most once, although render keeps calling it while loading reports complete. When an
	 * ad is wanted but there is no listener or screen, nothing is launched, and the flag still
	 * blocks any retry.
	 */
	private void startAction() {

		if( !actionStarted ) {
			if( isAdLoading ) {
				if( ScreenManager.getInstance().getGameEventListener() != null && screen != null ) {
					ScreenManager.getInstance().getGameEventListener().loadInterstitialWithAction(game, screen );
					g.a.log("smasher-shark", "Launching interstitial before " + screen.name());
				}
			} else {
				game.startGame();
			}
			actionStarted = true;
		}

	}

}
