package com.tellato.smasher;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;
import com.jalbeza.game.shark_smasher.AndroidLauncher;
import com.jalbeza.game.shark_smasher.Start;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.entity.EntityManager;
import com.tellato.smasher.entity.Enemy;
import com.tellato.smasher.entity.Entity;
import com.tellato.smasher.entity.Shark;
import com.tellato.smasher.screen.ChooseLevelScreen;
import com.tellato.smasher.screen.GameScreen;
import com.tellato.smasher.screen.ScreenManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import gpu.RenderThread;

/**
 * Test helper: runs the game in AndroidLauncher as a device does, with frames on the render
 * thread stand-in, touches and keys as events on the game view.
 */
public class GameHost {

    public final AndroidLauncher launcher;
    public final RenderThread gpu;
    public final SmasherGame game;
    private static GameHost last;

    private GameHost() {
        launcher = Start.launch(new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class));
        gpu = new RenderThread(launcher, 1280, 720);
        gpu.start();
        game = (SmasherGame) launcher.getApplicationListener();
    }

    /**
     * Starts the game and waits for the level chooser.
     */
    public static GameHost start() throws Exception {
        if (last != null) {
            last.finish(); // a failed test left its frames running
        }
        freshProcess();
        GameHost host = new GameHost();
        host.runUntil(() -> host.game.getScreen() instanceof ChooseLevelScreen);
        host.frames(2); // the chooser's first frame sets its input processor
        last = host;
        return host;
    }

    /**
     * Starts the game and level 1 from the chooser: its tile, then a tap on its warning; waits for
     * the level's first frames, which set its input processor.
     */
    public static GameHost startLevel1() throws Exception {
        GameHost host = start();
        host.tap(100, 360);
        host.tap(640, 360);
        host.runUntil(() -> host.screen() instanceof GameScreen);
        host.frames(2);
        return host;
    }

    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        Start.runUntil(gpu, condition);
    }

    public void frames(int count) throws InterruptedException {
        long end = gpu.frames() + count;
        runUntil(() -> gpu.frames() >= end);
    }

    /**
     * Runs the action on the render thread, between frames, and returns what it gives.
     */
    public <T> T onGameThread(Supplier<T> action) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        boolean[] done = {false};
        Gdx.app.postRunnable(() -> {
            result.set(action.get());
            done[0] = true;
        });
        runUntil(() -> done[0]);
        return result.get();
    }

    public com.badlogic.gdx.Screen screen() {
        return game.getScreen();
    }

    public View view() {
        return ((AndroidGraphics) launcher.getGraphics()).getView();
    }

    /**
     * Taps the game at a point of the 1280x720 virtual screen (y up) and waits for the frame that
     * hands the touch to the game.
     */
    public void tap(float x, float y) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        view().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 720 - y, 0));
        view().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 720 - y, 0));
        frames(2);
    }

    public void key(int keyCode) throws InterruptedException {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(2);
    }

    /**
     * Ends each level's spawning thread, which otherwise runs on after the test, then the frames.
     */
    public void finish() throws Exception {
        java.lang.reflect.Field pool = ScreenManager.class.getDeclaredField("screens");
        pool.setAccessible(true);
        java.lang.reflect.Field count = EntityManager.class.getDeclaredField("allEntitesCount");
        count.setAccessible(true);
        for (Object screen : ((IntMap<?>) pool.get(ScreenManager.getInstance())).values()) {
            if (screen instanceof GameScreen && ((GameScreen) screen).entityManager != null) {
                count.setInt(((GameScreen) screen).entityManager, 0);
            }
        }
        gpu.finish();
    }

    /**
     * Each test starts the app as in a new process: Robolectric keeps one JVM, so the ScreenManager
     * singleton is dropped first.
     */
    private static void freshProcess() throws Exception {
        ReflectionHelpers.setStaticField(ScreenManager.class, "instance", null);
        if (Gdx.app != null) {
            // Const.prefs was set once, from an earlier test's app: point it at this test's store.
            ReflectionHelpers.setField(Const.prefs, "sharedPrefs", RuntimeEnvironment.getApplication().getSharedPreferences("smasher-prefs", 0));
        }
    }

    /**
     * Puts a batch that notes what it draws in place of the current screen's own batch (field sb).
     */
    public Drawn record() throws InterruptedException {
        return onGameThread(() -> {
            Drawn batch = new Drawn();
            ReflectionHelpers.setField(screen(), "sb", batch);
            return batch;
        });
    }

    /**
     * Adds a still entity of the kind id (a Shark up to 6, else an Enemy) of energy 1 at x, y, made
     * as the level's spawning thread makes one.
     */
    public void addEntity(int id, float x, float y) throws InterruptedException {
        onGameThread(() -> {
            OrthoCamera camera = new OrthoCamera();
            camera.resize();
            TextureAtlas atlas = Assets.getEntityTextureAtlas(Assets.Entities.get(id));
            Entity entity = id > 6 ? new Enemy(id, atlas, new Vector2(), 1, 0, new Rectangle(), camera)
                    : new Shark(id, atlas, new Vector2(), 1, 0, new Rectangle(), camera);
            entity.setEnemyFactors(id, 1);
            entity.getPosition().set(x, y);
            ((GameScreen) screen()).entityManager.addEntity(entity);
            return null;
        });
    }

    /**
     * Shortcut for time (reflection): empties the level's queue of entities to spawn, so the
     * spawning thread counts the rest off at once and ends.
     */
    public void emptySpawnQueue() throws InterruptedException {
        onGameThread(() -> {
            ReflectionHelpers.<List<?>>getField(((GameScreen) screen()).entityManager, "entitiesIds").clear();
            return null;
        });
    }

    /**
     * Notes, per frame, the file of each texture drawn; the loading bar's partial draws carry the
     * size they cover ("full.png 120x40").
     */
    public static class Drawn extends SpriteBatch {
        public final List<String> all = new java.util.concurrent.CopyOnWriteArrayList<>();
        public volatile List<String> frame = new ArrayList<>();
        private List<String> drawing = new ArrayList<>();

        private void note(Object name) {
            drawing.add(name.toString());
            all.add(name.toString());
        }

        @Override
        public void begin() {
            super.begin();
            drawing = new ArrayList<>();
        }

        @Override
        public void end() {
            super.end();
            frame = drawing;
        }

        @Override
        public void draw(Texture t, float[] vertices, int offset, int count) {
            note(t);
            super.draw(t, vertices, offset, count);
        }

        @Override
        public void draw(Texture t, float x, float y, float width, float height) {
            note(t);
            super.draw(t, x, y, width, height);
        }

        @Override
        public void draw(TextureRegion r, float x, float y, float width, float height) {
            note(r.getTexture());
            super.draw(r, x, y, width, height);
        }

        @Override
        public void draw(Texture t, float x, float y, float originX, float originY, float width, float height,
                         float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
                         boolean flipX, boolean flipY) {
            note(t + " " + Math.round(width * scaleX) + "x" + Math.round(height * scaleY));
            super.draw(t, x, y, originX, originY, width, height, scaleX, scaleY, rotation, srcX, srcY, srcWidth,
                    srcHeight, flipX, flipY);
        }
    }
}
