package com.tellato.smasher.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

/**
 * Shows one frame at a time, each for its own length. By default it loops; with repeat off it
 * stops and keeps showing the last frame.
 */
public class FrameAnimation {

	ArrayList<Frame> frames;
	Frame activeFrame;
	int index;
	float time;
	boolean repeat;
	boolean done;
	
	private class Frame
	{
		TextureRegion image;
		float length;		
	}
	
	public FrameAnimation()
	{
		frames = new ArrayList<>();
		repeat = true;
	        
	}
	
	/**
	 * Add a frame to the animation.
	 * 
	 * @param image  The image for the frame.
	 * @param length The length of time the frame should be shown before switching to the next frame.
	 */
	public void addFrame(TextureRegion image, float length)
	{
		Frame frame = new Frame();
		frame.image = image;
		frame.length = length;
		// Only the first frame added becomes active and starts the countdown; later frames just
		// queue. Rendering before any addFrame would use a null activeFrame.
		if(frames.size() == 0)
		{
			index = 0;
			activeFrame = frame;
			time = length;
		}
		
		done = false;
		frames.add(frame);
	}
	
	// Return true if a non-looping animation is finished
	public boolean isAnimationDone()
	{
		return done;
	}

	public void render(SpriteBatch batch, float dx, float dy, float dWidth, float dHeight) {
		batch.draw(activeFrame.image, dx, dy, dWidth, dHeight);		
	}
	
	/**
	 * Draws the animation at the specified coordinates.
	 * 
	 * @param x The x position to draw the animation at.
	 * @param y the y position to draw the animation at.
	 */
	public void render(SpriteBatch batch, float x, float y)
	{
		batch.draw(activeFrame.image, x, y);
	}
	
	/**
	 * Set the animation to repeat.
	 * 
	 * @param repeat The repeat value for this animation
	 */
	public void setRepeat(boolean repeat)
	{
		this.repeat = repeat;
	}
	
	/**
	 * Update the animation
	 * 
	 * @param delta time in seconds since last animation update
	 */
	public void update(float delta)
	{
		// If the animation is done, don't update it.
		if(done)
		{
			return;
		}
		
		time -= delta;
		// At most one frame advances per update, and any time left over is dropped. With length
		// 0.1 and delta 0.25, it moves one frame and time resets to 0.1.
		if(time <= 0)
		{
			if(index == frames.size()-1)
			{
				// Reset to the first index if repeat is true.
				if(repeat)
				{
					index = 0;
				}
				
				// Otherwise, done is true.
				else
				{
					// The index stays on the last frame, which is reloaded below, so that frame
					// remains visible once done.
					done = true;
				}
			}
			else
			{
				index++;
			}
			
			activeFrame = frames.get(index);
			time = activeFrame.length;
		}
	}
}
