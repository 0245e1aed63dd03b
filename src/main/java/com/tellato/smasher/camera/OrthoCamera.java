package com.tellato.smasher.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * An orthographic camera over the 1280x720 virtual screen, stretched to the device's aspect ratio
 * through a VirtualViewport.
 */
public class OrthoCamera extends OrthographicCamera {

    private VirtualViewport virtualViewport;

    public OrthoCamera() {
        virtualViewport = new VirtualViewport(1280, 720);
    }

    /**
     * Takes the viewport size from the current screen size, centres the camera on it and updates
     * the matrices.
     */
    public void resize() {
        viewportWidth = virtualViewport.getWidth();
        viewportHeight = virtualViewport.getHeight();
        position.set(viewportWidth / 2, viewportHeight / 2, 0);
        update();
    }
}
