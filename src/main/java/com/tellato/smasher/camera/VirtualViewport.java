package com.tellato.smasher.camera;

import com.badlogic.gdx.Gdx;

/**
 * Fits a fixed virtual size to the screen's aspect ratio by keeping one virtual dimension and
 * stretching the other.
 */
public class VirtualViewport
{
	/** The virtual width */
	float virtualWidth;
	
	/** The virtual height */
	float virtualHeight;
	
	/** Creates a new viewport with the given virtual size
	 * 
	 * @param virtualWidth The virtual width of the viewport
	 * @param virtualHeight The virtual height of the viewport */
	public VirtualViewport(float virtualWidth, float virtualHeight)
	{
		this(virtualWidth, virtualHeight, false);
	}
	
	/** Creates a new viewport with the given virtual size
	 * 
	 * @param virtualWidth The virtual width of the viewport
	 * @param virtualHeight The virtual height of the viewport
	 * @param fixedHeight Unused */
	public VirtualViewport(float virtualWidth, float virtualHeight, boolean fixedHeight)
	{
		this.virtualWidth = virtualWidth;
		this.virtualHeight = virtualHeight;
	}
	
	/** @return The height to use for the viewport */
	public float getHeight()
	{
		return getHeight(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	/** @param screenWidth
	 * @param screenHeight
	 * @return The height to use for the viewport */
	public float getHeight(float screenWidth, float screenHeight)
	{
		float aspectRatio = virtualWidth / virtualHeight;
		float currentAspectRatio = (screenWidth / screenHeight);
		
		// When the screen is wider than the virtual ratio, or within 0.01 of it, the virtual
		// height is kept. Otherwise the height grows: 1280x720 on a 1024x768 screen gives 1280 /
		// 1.333 = 960.
		return (currentAspectRatio > aspectRatio || Math.abs(currentAspectRatio - aspectRatio) < 0.01f) ? virtualHeight : virtualWidth / currentAspectRatio;
	}
	
	/** @return The virtual height that the viewport was created with */
	public float getVirtualHeight()
	{
		return virtualHeight;
	}
	
	/** @return The virtual width that the viewport was created with */
	public float getVirtualWidth()
	{
		return virtualWidth;
	}
	
	/** @return The width to use for the viewport */
	public float getWidth()
	{
		return getWidth(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	/** @param screenWidth
	 * @param screenHeight
	 * @return The width to use for the viewport */
	public float getWidth(float screenWidth, float screenHeight)
	{
		float aspectRatio = virtualWidth / virtualHeight;
		float currentAspectRatio = (screenWidth / screenHeight);
		
		// This mirrors getHeight. When the screen is wider, the width grows: 1280x720 on 2400x1080
		// gives 720 * 2.222 = 1600. Otherwise the virtual width is kept.
		return (currentAspectRatio > aspectRatio || Math.abs(currentAspectRatio - aspectRatio) < 0.01f) ? virtualHeight * currentAspectRatio : virtualWidth;
	}
}
